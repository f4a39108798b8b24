/*
 * Holds one dialog builder so it can be queued and shown later, and the builder can be read or
 * replaced.
 */
package com.github.elleria.zixuetang.common.utilcode.widget.dialog;

public class YNDialogWrapper {

	private YNDialog.Builder dialog;

	public YNDialogWrapper(YNDialog.Builder builder) {
		this.dialog = builder;
	}

	public YNDialog.Builder getDialog() {
		return dialog;
	}

	public void setDialog(YNDialog.Builder dialog) {
		this.dialog = dialog;
	}
}
