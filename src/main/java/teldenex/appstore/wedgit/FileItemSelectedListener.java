/*
 * Moves the selection frame to each newly selected file row. On the first selection the frame is
 * sized to that row, and the slide runs from the row to itself, so the frame stays put. After that
 * it slides from the last selected row to the new one.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

final class FileItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final FileDialog dialog;
    
    FileItemSelectedListener(final FileDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		//首次选中时设置选框的大小
		if (dialog.selectedView == null) {
			dialog.selectedView = view;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialog.indexImage.getLayoutParams();
			params.width = view.getWidth();
			params.height = view.getHeight();
			dialog.indexImage.setLayoutParams(params);
		}
		dialog.animateIndexTo(dialog.selectedView.getX(), view.getX(), dialog.selectedView.getY(), view.getY());
		dialog.selectedView = view;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
