/*
 * Reacts when one of the search result grids gains focus; losing focus does nothing. The grid's
 * tag is its page index, and comparing it with focusIndex decides whether the scroll layout slides
 * one page, 1700 scaled units, forward or back. A move back also selects position 5. Neighbouring
 * pages are then made focusable, and the hover image animates from its stored position and size to
 * the grid's selected cell. focusIndex, leftGrid and rightGrid hold this state on the activity
 * from one call to the next.
 */
package teldenex.appstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvania.store.R;

import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;

final class VideoSearchFocusListener implements View.OnFocusChangeListener {

    final VideoSearchActivity activity;

    VideoSearchFocusListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int tag = (Integer) view.getTag();
            this.activity.rightGrid = (GridView) view;
            // Equal tags, as when the same grid is focused again, slide nothing.
            if (tag > this.activity.focusIndex) {
                this.activity.scrollLayout.slide((int) DisplayUtil.scaleWidth(1700));
            } else if (tag < this.activity.focusIndex) {
                this.activity.scrollLayout
                        .slide(-(int) DisplayUtil.scaleWidth(1700));
                // Coming back from the next page always lands on position 5, whatever was selected
                // there before.
                if (this.activity.rightGrid.getSelectedItemPosition() != 5) {
                    this.activity.rightGrid.setSelection(5);
                }
            }
            // make the neighbouring pages focusable
            int pos = this.activity
                    .scrollLayout.getWindowPosition();
            // pos - 1 is guarded on the first page. A pos + 1 past the last page is covered by the
            // null check and the try block.
            if (pos > 0) {
                ViewGroup group = (ViewGroup) this.activity.scrollLayout
                        .getChildAt(pos - 1);
                if (group != null) {
                    group.getChildAt(0).setFocusable(true);
                }
            }
            try {
                ViewGroup group = (ViewGroup) this.activity.scrollLayout
                        .getChildAt(pos + 1);
                if (group != null) {
                    group.getChildAt(0).setFocusable(true);
                }
            } catch (Exception e) {
            }
            GridView grid = (GridView) view;
            // getChildAt takes an index among the visible children, so the adapter position is
            // shifted by the first visible one: selected 8 with first visible 6 reads child 2.
            View selected = grid.getChildAt(grid.getSelectedItemPosition() - grid.getFirstVisiblePosition());
            ViewGroup.LayoutParams params = this.activity.hoverImage
                    .getLayoutParams();
            // The old size is read before params is changed, because animateView needs both the
            // start size and the end size.
            int width = params.width;
            int height = params.height;
            this.activity.hoverImage
                    .setImageResource(R.drawable.videopage_starvideo_hover);
            // With no selected cell, the hover, focusIndex and leftGrid all stay unchanged, so
            // the next focus compares against the old index.
            if (selected != null) {
                // The hover target is the cell's position within its grid plus a fixed scaled
                // offset of 82 by 136.
                float offsetX = selected.getX()
                        + DisplayUtil.scaleWidth(82);
                float offsetY = selected.getY()
                        + DisplayUtil.scaleHeight(136);
                // The view is pinned at 0,0 so the animation's coordinates act as absolute
                // positions. currentX and currentY then store the end point as the next start.
                this.activity.hoverImage.setX(0);
                this.activity.hoverImage.setY(0);
                params.width = selected.getWidth();
                params.height = selected.getHeight();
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
                        .setFocusView(selected);
                // focusIndex only changes once the hover has moved.
                this.activity.focusIndex = tag;
                this.activity.leftGrid = this.activity.rightGrid;
            }
        }
    }
}
