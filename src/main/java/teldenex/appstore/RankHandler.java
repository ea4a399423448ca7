/*
 * Fills the rank screen when message 1 arrives. It loads the three rank icons through dataManager
 * at 76 by 73 scaled units, sets the three titles from rankNames, binds a new RankListAdapter to
 * the video, game and software lists, and focuses the video list. Other message codes are ignored.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;

import teldenex.appstore.util.DisplayUtil;

final class RankHandler extends Handler
{
	final RankActivity activity;

	RankHandler(RankActivity rankActivity)
	{
		super();
		activity = rankActivity;
	}
	
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Each rankNames value is cast to String or CharSequence, so these keys must hold
			// text.
			activity.dataManager.load((String)activity.rankNames.get("rank1_img"), activity.icon1, (int)DisplayUtil.scaleWidth(76), (int)DisplayUtil.scaleHeight(73));
			activity.dataManager.load((String)activity.rankNames.get("rank2_img"), activity.icon2, (int)DisplayUtil.scaleWidth(76), (int)DisplayUtil.scaleHeight(73));
			activity.dataManager.load((String)activity.rankNames.get("rank3_img"), activity.icon3, (int)DisplayUtil.scaleWidth(76), (int)DisplayUtil.scaleHeight(73));
			activity.title1.setText((CharSequence)activity.rankNames.get("rank1_name"));
			activity.title2.setText((CharSequence)activity.rankNames.get("rank2_name"));
			activity.title3.setText((CharSequence)activity.rankNames.get("rank3_name"));
			activity.videoList.bindAdapter(new RankListAdapter(activity, activity.videoItems));
			activity.gameList.bindAdapter(new RankListAdapter(activity, activity.gameItems));
			activity.softwareList.bindAdapter(new RankListAdapter(activity, activity.softwareItems));
			activity.videoList.requestFocus();
			break;
		}
	}
}
