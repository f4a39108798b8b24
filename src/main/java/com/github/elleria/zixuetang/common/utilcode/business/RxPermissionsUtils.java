package com.github.elleria.zixuetang.common.utilcode.business;

import com.github.elleria.zixuetang.common.utilcode.callback.TCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 运行时权限
 */
public class RxPermissionsUtils {

    /**
     * Asks for all the permissions at once; the callback gets true only when every one is granted.
     */
    public static void requestPermissions(RxPermissions rxPermissions, final TCallback<Boolean> callback, String... permissions) {
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                callback.callback(granted);
            }
        });
    }
}
