/*
 * Supplies grid cells for a list of ChannelDetail entries. getView inflates localapp_grid_item,
 * sizes its icon and label through DisplayUtil scaling, and shows the entry's logo bitmap and url.
 * It then gives the whole cell the fixed itemWidth by itemHeight passed to the constructor. The
 * owner PageWheelAdapter2 is used only for its context when inflating. Each view's id is set to
 * the position it shows, so a recycled view that comes back for the same position is reused
 * without being bound again.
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

public final class LocalAppAdapter
  extends BaseAdapter
{
  /**
   * Raw list; each element is cast to ChannelDetail in getView, so an element of any other type
   * fails there with a ClassCastException.
   */
  private List items;
  private int itemWidth;
  private int itemHeight;
  final PageWheelAdapter2 owner;
  
  public LocalAppAdapter(PageWheelAdapter2 owner, List items, int itemWidth, int itemHeight)
  {
	this.owner = owner;
	
    this.items = items;
    this.itemHeight = itemHeight;
    this.itemWidth = itemWidth;
  }
  
  public final int getCount()
  {
    return this.items.size();
  }
  
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  public final long getItemId(int position)
  {
    // The position doubles as the id, so ids stay stable only while the list order does not
    // change.
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled view already bound to this position is returned unchanged
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.localapp_grid_item, null);
      // The id records which position this view shows; the recycle check below compares against
      // it.
      convertView.setId(position);
    }
    else
    {
      // This shortcut assumes the item at a position has not changed since the view was bound; new
      // data at the same position keeps showing the old content.
      if (convertView.getId() == position) {
        return convertView;
      }
      convertView.setId(position);
    }
    ChannelDetail channelDetail = (ChannelDetail)this.items.get(position);
    
    ImageView iconView = (ImageView)convertView.findViewById(R.id.local_grid_item_icon);
    RelativeLayout.LayoutParams iconLayout = (RelativeLayout.LayoutParams)iconView.getLayoutParams();
    
    // Icon and label both get the same scaled width of 132, so the label lines up under the icon.
    iconLayout.width = ((int)DisplayUtil.scaleWidth(132.0F));
    iconLayout.height = ((int)DisplayUtil.scaleHeight(132.0F));
    iconLayout.topMargin = ((int)DisplayUtil.scaleHeight(50.0F));
    iconView.setLayoutParams(iconLayout);
    
    iconView.setImageBitmap(channelDetail.logoBitmap);
    
    MarqueeTextView nameView = (MarqueeTextView)convertView.findViewById(R.id.local_grid_item_name);
    
    // The label shows the entry's url field.
    String itemUrl = channelDetail.url;
    nameView.setText(itemUrl);
    nameView.setTextSize(21.0F);
    
    RelativeLayout.LayoutParams textLayout = (RelativeLayout.LayoutParams)nameView.getLayoutParams();
    
    textLayout.width = ((int)DisplayUtil.scaleWidth(132.0F));
    textLayout.topMargin = ((int)DisplayUtil.scaleHeight(10.0F));
    
    nameView.setLayoutParams(textLayout);
    
    // Inflating with a null root leaves the cell without layout params, so
    // AbsListView.LayoutParams are set here last, in the type a list or grid parent expects.
    convertView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, this.itemHeight));
    
    return convertView;
  }
}
