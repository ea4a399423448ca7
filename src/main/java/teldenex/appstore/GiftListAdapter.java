/*
 * Supplies gift views for UserManagerActivity from a list of GiftInfo that the activity can
 * replace with setItems. Each view is inflated once and reused, then rebound with its background,
 * price, image, title, click and focus handlers, and its position as its tag. getItem returns the
 * position, not the gift. The exchange button appears only for a logged-in user whose coins exceed
 * the price.
 */
package teldenex.appstore;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelvania.store.R;
import com.selmetra.cookie_manager_jar.UserCookie;

import java.util.List;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.GiftInfo;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.GiftItemView;

public final class GiftListAdapter extends BaseAdapter
{
    final UserManagerActivity activity;
    private List items;

    public GiftListAdapter(UserManagerActivity useractivity, List list)
    {
        super();
        activity = useractivity;
        items = list;
    }

    public final void setItems(List list)
    {
        items = list;
    }

    public final List getItems()
    {
        return items;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The activity's image loader is created on the first bind and shared by all later binds.
        if(activity.imageLoader == null)
            activity.imageLoader = ImageLoader.getInstance();
        GiftItemView giftitemview;
        if(view == null)
            view = LayoutInflater.from(activity.context).inflate(R.layout.item_gift_detail, viewgroup, false);
        view.setBackgroundDrawable(new BitmapDrawable(activity.context.getResources(), CommonUtils.decodeRawBitmap(activity.context, R.drawable.gift_re_bg)));
        giftitemview = (GiftItemView)view;
        giftitemview.setPrice(((GiftInfo)items.get(i)).extPrice);
        giftitemview.setPriceColor(activity.getResources().getColor(R.color.textColor_gold));
        if(((GiftInfo)items.get(i)).img != null && !((GiftInfo)items.get(i)).img.equals(""))
            activity.imageLoader.load(((GiftInfo)items.get(i)).img, giftitemview.getImageView(), (int)DisplayUtil.scaleWidth(240F), (int)DisplayUtil.scaleHeight(160F));
        giftitemview.setTitle(((GiftInfo)items.get(i)).name);
        giftitemview.setTitleColor(activity.getResources().getColor(R.color.textColor_gray_gift));
        // GiftExchangeClickListener reads this position tag to pick the gift, so every bind must
        // set it, recycled views included.
        view.setTag(Integer.valueOf(i));
        view.setOnFocusChangeListener(activity);
        view.setOnClickListener(activity.clickListener);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
        // Each item after the first overlaps its left neighbour by 40 scaled width units; -2 is
        // WRAP_CONTENT.
        if(i != 0)
            layoutparams.leftMargin = -(int)DisplayUtil.scaleWidth(40F);
        view.setLayoutParams(layoutparams);
        view.setFocusable(true);
        int j = Integer.parseInt(((GiftInfo)items.get(i)).extPrice);
        // The reset comes before the visibility choice so a recycled view does not keep the
        // previous gift's button state.
        giftitemview.resetState();
        giftitemview.setButtonText("点击兑换");
        giftitemview.updateButton();
        // the exchange button is shown only when the logged-in user has more coins than the price
        if(UserCookie.getUserId(activity.context) > 0)
        {
            String s = UserCookie.getCoins(activity.context);
            int k = CommonUtils.isNumeric(s) ? Integer.parseInt(s) : 0;
            // A balance equal to the price hides the button: 100 coins shows it for a price of 80
            // but not for a price of 100. Here 0 means visible and 8 means gone.
            if(k > 0 && k > j)
            {
                giftitemview.setButtonVisibility(0);
                giftitemview.invalidate();
                return view;
            }
        }
        giftitemview.setButtonVisibility(8);
        return view;
    }
}
