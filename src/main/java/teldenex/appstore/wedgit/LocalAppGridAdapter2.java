/*
 * Supplies grid cells for a list of ChannelDetail objects, each showing the logo bitmap and, as
 * its label, the url field. Positions serve as item ids and as view ids, and getView uses the view
 * id to tell whether a recycled cell already shows the requested position. Inner sizes come from
 * DisplayUtil scaling of fixed design values, while each cell itself gets itemWidth by itemHeight.
 */
package teldenex.appstore.wedgit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.MarqueeTextView;

public final class LocalAppGridAdapter2 extends BaseAdapter {

    private List items;
    private int itemHeight;
    private int itemWidth;
    /**
     * The host supplies the Context used to inflate each cell.
     */
    final PageWheelAdapter host;

    public LocalAppGridAdapter2(PageWheelAdapter pageWheelAdapter1, List datas, int itemWidth, int itemHeight) {
        super();
        host = pageWheelAdapter1;
        items = datas;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        View view1;
        if (view == null) {
            view1 = LayoutInflater.from(host.context).inflate(R.layout.localapp_grid_item, null);
            view1.setId(position);
        } else if (view.getId() == position) {
            // the recycled view already shows this position
            return view;
        } else {
            // A recycled view from another position takes the new position as its id and is bound
            // again below.
            view1 = view;
            view1.setId(position);
        }
        ChannelDetail channelDetail;
        ImageView channelIcon;
        MarqueeTextView channelName;
        channelDetail = (ChannelDetail) items.get(position);
        channelIcon = (ImageView) view1.findViewById(R.id.local_grid_item_icon);
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) channelIcon.getLayoutParams();
        // The icon is 132 by 132 design units with a 50-unit top margin, scaled per axis; the
        // label below gets the same 132-unit width with a 10-unit gap.
        iconLp.width = (int) DisplayUtil.scaleWidth(132.0f);
        iconLp.height = (int) DisplayUtil.scaleHeight(132.0f);
        iconLp.topMargin = (int) DisplayUtil.scaleHeight(50.0f);
        channelIcon.setLayoutParams(iconLp);
        channelIcon.setImageBitmap(channelDetail.logoBitmap);
        channelName = (MarqueeTextView) view1.findViewById(R.id.local_grid_item_name);
        channelName.setText(channelDetail.url);
        // setTextSize with a bare float uses scaled pixels, so 21 follows the user's font scale
        // rather than DisplayUtil.
        channelName.setTextSize(21.0f);
        RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) channelName.getLayoutParams();
        textLp.width = (int) DisplayUtil.scaleWidth(132.0f);
        textLp.topMargin = (int) DisplayUtil.scaleHeight(10.0f);
        channelName.setLayoutParams(textLp);
        view1.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        return view1;
    }
}
