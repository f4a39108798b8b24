package com.github.elleria.zixuetang.common.utilcode.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that YNDialogsManager shows from its queue. Closing it tells the manager to show the
 * next one.
 */
public class YNDialog extends Dialog implements IDialog {

    public YNDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public YNDialog show() {
            YNDialog dialog = new YNDialog(context);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    YNDialogsManager.getInstance().over();
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
