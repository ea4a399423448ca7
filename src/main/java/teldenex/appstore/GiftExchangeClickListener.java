/*
 * Handles a click on a gift in UserManagerActivity. It checks for a login, a non-empty gift list
 * and the coin balance. It then either shows a virtual gift's stored code, or starts a
 * cookie-carrying request to the exchange address plus the gift's tid, with the activity as
 * callback. A failed check shows a dialog and stops.
 */
package teldenex.appstore;

import android.view.View;

import com.selmetra.cookie_manager_jar.CookieHelper;
import com.selmetra.cookie_manager_jar.RequestTask;
import com.selmetra.cookie_manager_jar.UserCookie;

import java.util.List;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.GiftInfo;

final class GiftExchangeClickListener
    implements android.view.View.OnClickListener
{
    final UserManagerActivity activity;

    GiftExchangeClickListener(UserManagerActivity useractivity)
    {
        activity = useractivity;
    }

    public final void onClick(View view)
    {
        if(UserCookie.getUserId(activity.context) <= 0)
        {
            activity.showTipDialog("请先登录!");
            return;
        }
        List list = UserManagerActivity.giftAdapter.getItems();
        if(list == null || list.size() == 0)
        {
            activity.showTipDialog("没有奖品!");
            return;
        }
        // The clicked view's Integer tag is the gift's index, as set by GiftListAdapter.getView.
        int i = ((Integer)view.getTag()).intValue();
        String s = UserCookie.getCoins(activity.context);
        int j = CommonUtils.isNumeric(s) ? Integer.parseInt(s) : 0;
        // A non-numeric or zero balance counts as 0 and skips the price check, so only a known
        // positive balance below the price is refused; for example, 50 coins against a price of 80
        // stops here.
        if(j > 0 && j < Integer.parseInt(((GiftInfo)list.get(i)).extPrice))
        {
            UserManagerActivity.showMessageDialog("对不起，你的果子币不够!", activity.context);
            return;
        }
        GiftInfo giftinfo = (GiftInfo)list.get(i);
        String s1 = CookieHelper.getCookie(activity.context);
        // A virtual gift the user already has (with its code) shows that code again instead of sending a request.
        if(giftinfo.virtual.equals("1") && !giftinfo.virtualCode.equals(""))
        {
            activity.showExchangeDialog(giftinfo.virtualCode, giftinfo.code);
        } else
        if(i < list.size())
        {
            String s2 = (new StringBuilder(String.valueOf(activity.exchangeUrl))).append(((GiftInfo)list.get(i)).tid).toString();
            activity.userGiftTask = new RequestTask(s1);
            activity.userGiftTask.setCallback(activity);
            activity.userGiftTask.execute(new String[] {
                s2
            });
        }
    }
}
