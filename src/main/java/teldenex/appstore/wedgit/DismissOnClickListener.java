/*
 * Click listener that closes the OneKeyOptimizeDialog it was built with; that dialog attaches it
 * to its complete button.
 */
package teldenex.appstore.wedgit;

import android.view.View;

/**
 * 监听事件 点击后关闭对话框
 * 
 * */
final class DismissOnClickListener implements View.OnClickListener {
	
	private final OneKeyOptimizeDialog dialog;

	DismissOnClickListener(final OneKeyOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
