/*
 * Creates an ApiService implementation from the shared Retrofit instance.
 */
package com.github.elleria.zixuetang.utils.net;

import com.github.elleria.zixuetang.api.ApiService;
import com.brasaza.retrofit.RetrofitUtil;

public class HttpUtil {

    /**
     * Retrofit builds a new proxy on every call, so callers may keep the result instead of calling
     * repeatedly.
     */
    public static ApiService request() {
        return RetrofitUtil.getRetrofit().create(ApiService.class);
    }


}
