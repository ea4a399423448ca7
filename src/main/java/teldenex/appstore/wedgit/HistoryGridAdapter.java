/*
 * Fills one page's grid with poster cells built from MovieItem entries: a poster image inset in a
 * framed outline, a small corner icon and a scrolling title. The owning AppPageAdapter supplies
 * the context for inflating and decoding, and the shared image loader. The constructor fixes each
 * cell's overall width and height. Inner sizes pass through DisplayUtil scaling so they follow the
 * screen.
 */
package teldenex.appstore.wedgit;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.model.MovieItem;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.MarqueeTextView;

public final class HistoryGridAdapter extends BaseAdapter {
    final AppPageAdapter parent;

    private List items;
    /**
     * Decoded once per adapter from a raw resource and set as the frame background of every cell
     * this adapter binds.
     */
    private BitmapDrawable placeholder;

    private int itemHeight;
    private int itemWidth;

    public HistoryGridAdapter(AppPageAdapter parent, List items, int itemWidth, int itemHeight) {
        this.parent = parent;
        this.items = items;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.placeholder = new BitmapDrawable(CommonUtils.decodeRawBitmap(parent.context, R.drawable.history_outside_image));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Elements must be MovieItem instances, since getView casts them.
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, final ViewGroup parent) {
        ImageView insideIcon;
        ImageView outsideIcon;
        ImageView icon;
        MarqueeTextView texttitle;
        // The view id doubles as a record of the last bound position. A recycled view whose id
        // already equals the position is returned unchanged and skips all rebinding. Any other
        // view is restamped with the new position and rebound.
        if (view == null) {
            view = LayoutInflater.from(this.parent.context).inflate(R.layout.history_grid_item, null);
            view.setId(position);
        } else if (view.getId() == position) {
            return view;
        } else {
            view.setId(position);
        }
        MovieItem item = (MovieItem) this.items.get(position);

        insideIcon = (ImageView) view.findViewById(R.id.film_grid_item_inside_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) insideIcon.getLayoutParams();
        layoutParams.width = (int) DisplayUtil.scaleWidth(260.0f);
        layoutParams.height = (int) DisplayUtil.scaleHeight(340.0f);
        layoutParams.topMargin = (int) DisplayUtil.scaleHeight(32.0f);
        insideIcon.setLayoutParams(layoutParams);
        // Images load only for a non-empty URL; otherwise the reused cell's image is cleared.
        if (!(item.thumbUrl == null || item.thumbUrl.equals(""))) {
            this.parent.imageLoader.load(item.thumbUrl, insideIcon, (int) DisplayUtil.scaleWidth(260.0f), (int) DisplayUtil.scaleHeight(340.0f));
        } else {
            insideIcon.setImageDrawable(null);
        }
        outsideIcon = (ImageView) view.findViewById(R.id.film_grid_item_outside_image);
        layoutParams = (RelativeLayout.LayoutParams) outsideIcon.getLayoutParams();
        layoutParams.width = (int) DisplayUtil.scaleWidth(324.0f);
        layoutParams.height = (int) DisplayUtil.scaleHeight(404.0f);
        outsideIcon.setLayoutParams(layoutParams);
        outsideIcon.setBackgroundDrawable(this.placeholder);
        icon = (ImageView) view.findViewById(R.id.film_grid_item_icon);
        layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.height = (int) DisplayUtil.scaleHeight(60.0f);
        // Both sides scale by height, so the icon stays square whatever the screen's proportions.
        layoutParams.width = (int) DisplayUtil.scaleHeight(60.0f);
        layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(5.0f);
        layoutParams.rightMargin = (int) DisplayUtil.scaleWidth(5.0f);
        icon.setLayoutParams(layoutParams);
        if (!(item.iconUrl == null || item.iconUrl.equals(""))) {
            // The icon is requested at 80 by 80 scaled pixels, although its view is laid out at 60
            // by 60.
            this.parent.imageLoader.load(item.iconUrl, icon, (int) DisplayUtil.scaleHeight(80.0f), (int) DisplayUtil.scaleHeight(80.0f));
        } else {
            icon.setImageDrawable(null);
        }
        texttitle = (MarqueeTextView) view.findViewById(R.id.film_grid_item_name_text);
        texttitle.setText(item.title);
        // The one-argument setTextSize takes scaled pixels, so the title follows the system font
        // size setting.
        texttitle.setTextSize(21);
        layoutParams = (RelativeLayout.LayoutParams) texttitle.getLayoutParams();
        layoutParams.width = (int) DisplayUtil.scaleWidth(250.0f);
        texttitle.setLayoutParams(layoutParams);
        // Replaces the inflated root's params with the cell size given to the constructor, which
        // the GridView uses to lay out each cell.
        view.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, this.itemHeight));
        return view;
    }
}
