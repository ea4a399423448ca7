/*
 * Moves the search hover image onto each newly selected grid cell. It takes the same steps as the
 * focus listener's hover move: keep the old size, compute the cell position plus a scaled 82 by
 * 136 offset, and animate from the stored point and size to the new ones. It then stores the end
 * point and the focused view. Unlike the focus listener, it leaves focusIndex and the grids
 * unchanged.
 */
package teldenex.appstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvania.store.R;

import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;

final class VideoSearchItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final VideoSearchActivity activity;

    VideoSearchItemSelectedListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // With a null view, the hover stays where it was.
        if (view != null) {
            ViewGroup.LayoutParams params = this.activity.hoverImage
                    .getLayoutParams();
            int width = params.width;
            int height = params.height;
            this.activity.hoverImage
                    .setImageResource(R.drawable.videopage_starvideo_hover);
            float offsetX = view.getX()
                    + DisplayUtil.scaleWidth(82);
            float offsetY = view.getY()
                    + DisplayUtil.scaleHeight(136);
            this.activity.hoverImage.setX(0);
            this.activity.hoverImage.setY(0);
            // The hover takes the cell's size; width and height above keep the old size as the
            // animation's start.
            params.width = view.getWidth();
            params.height = view.getHeight();
            AppUtils.animateView(
                    this.activity.hoverImage.getCurrentX(), this.activity.hoverImage.getCurrentY(),
                    offsetX, offsetY, width, height,
                    params.width, params.height,
                    this.activity.hoverImage);
            this.activity.hoverImage.setLayoutParams(params);
            this.activity.hoverImage.setCurrentX(offsetX);
            this.activity.hoverImage
                    .setCurrentY(offsetY);
            this.activity.hoverImage
                    .setFocusView(view);
        }
    }

    /**
     * Losing the selection leaves the hover where it was.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
