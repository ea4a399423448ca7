/*
 * Adapter that renders DetailActivity.relatedApps as related-app cards, filling each
 * DetailAboutItem from one ChannelInfo. Thumbnails load through the activity's imageLoader. Each
 * card gets the activity as its focus listener and an AboutItemClickListener bound to its
 * position. It also gets a key listener chosen by position, so the first and last cards can handle
 * the D-pad edges of the list.
 */
package teldenex.appstore;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelvania.store.R;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.DetailAboutItem;

/**
 * 相关推荐adapter
 */
public final class DetailAboutAdapter extends BaseAdapter {
  /**
   * 持有外部类
   */
  final DetailActivity detailActivity;

  /**
   * 构造
   *
   * @param activity 详情页
   */
  public DetailAboutAdapter(final DetailActivity activity) {
    detailActivity = activity;
  }

  @Override
  public final int getCount() {
    // The count follows relatedApps directly, so the list must be refreshed whenever that list
    // changes.
    return detailActivity.relatedApps.size();
  }

  @Override
  public final Object getItem(final int position) {
    // Returns the position itself, not the ChannelInfo. Click handling reads relatedApps by
    // position instead.
    return position;
  }

  @Override
  public final long getItemId(final int position) {
    return position;
  }

  @Override
  public final View getView(final int position, View view, final ViewGroup parent) {

    if (view == null) {
      view = LayoutInflater.from(detailActivity.context).inflate(R.layout.item_detail_about, parent, false);
    }
    view.setBackgroundDrawable(new BitmapDrawable(detailActivity.context.getResources(),
                                   CommonUtils.decodeRawBitmap(detailActivity.context, R.drawable.about_bg_icon)));
    if (view != null) {
      DetailAboutItem aboutItem = (DetailAboutItem) view;
      ChannelInfo node = (ChannelInfo) detailActivity.relatedApps.get(position);
      String thumb = node.thumbnail;
      // The thumbnail load is skipped when the URL is null or empty. The image is requested at
      // scaled 140 x 140.
      if (thumb != null && !thumb.equals("")) {
        detailActivity.imageLoader.load(thumb, aboutItem.getIconView(),
            (int) DisplayUtil.scaleWidth(140), (int) DisplayUtil.scaleHeight(140));
      }
      // The card fields come from ChannelInfo as they stand: id is the title, remark plus the
      // download suffix is the info line, userName is the size and sortOrder is the rating.
      aboutItem.setTitle(node.id);
      aboutItem.setInfo(node.remark + "下载");
      aboutItem.setSize(node.userName);
      aboutItem.setRating(node.sortOrder);
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // 第一项的上边距与其余项不同
    if (position!=0){
      // Negative top margins pull the cards up so they overlap. The first card is pulled up by
      // scaled 30 and every later card by scaled 40.
      layoutParams.topMargin = -(int) DisplayUtil.scaleHeight(40);
    }else {
      layoutParams.topMargin = -(int) DisplayUtil.scaleHeight(30);
    }
    view.setLayoutParams(layoutParams);
    // The position tag lets the shared focus listener in DetailActivity tell the cards apart.
    view.setTag(Integer.valueOf(position));
    view.setOnFocusChangeListener(detailActivity);
    view.setOnClickListener(new AboutItemClickListener(this, position));
    // With a single item, position 0 takes the first branch, so the last-item listener is never
    // attached.
    if (position == 0) {
      view.setOnKeyListener(new AboutFirstItemKeyListener(this));
    } else if (position == getCount() - 1) {
      view.setOnKeyListener(new AboutLastItemKeyListener(this));
    } else {
      // The listener is cleared on middle cards because a recycled view may still hold an edge
      // listener from an earlier position.
      view.setOnKeyListener(null);
    }
    view.setFocusable(true);
    return view;
  }

}
