/*
 * Dialog contract with one dismiss method and listener callbacks for building child views, clicks
 * and dismissal, each of which is handed the dialog.
 */
package com.github.elleria.zixuetang.common.utilcode.widget.dialog;

import android.view.View;

/**
 * 对话框接口
 */

public interface IDialog {
	void dismiss();

	/**
	 * 视图构造事件监听器。
	 */
	public interface OnBuildListener {
		void onBuildChildView(IDialog dialog, View view, int layoutResId);
	}

	/**
	 * 点击事件监听器。
	 */
	public interface OnClickListener {
		void onClick(IDialog dialog);
	}

	/**
	 * 隐藏事件监听器。
	 */
	public interface OnDismissListener {
		void onDismiss(IDialog dialog);
	}


}
