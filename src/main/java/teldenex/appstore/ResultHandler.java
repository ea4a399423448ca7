package teldenex.appstore;

import android.os.Handler;
import android.os.Message;

import teldenex.appstore.util.DisplayUtil;

final class ResultHandler extends Handler
{
	final GameRankActivity activity;

	ResultHandler(GameRankActivity rankActivity)
	{
		super();
		activity = rankActivity;
	}
	
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Icons load at 76 by 73 scaled units; rankInfo holds untyped values, so each is
			// cast.
			activity.dataManager.load((String)activity.rankInfo.get("rank1_img"), activity.rankImage1, (int)DisplayUtil.scaleWidth(76), (int)DisplayUtil.scaleHeight(73));
			activity.dataManager.load((String)activity.rankInfo.get("rank2_img"), activity.rankImage2, (int)DisplayUtil.scaleWidth(76), (int)DisplayUtil.scaleHeight(73));
			activity.dataManager.load((String)activity.rankInfo.get("rank3_img"), activity.rankImage3, (int)DisplayUtil.scaleWidth(76), (int)DisplayUtil.scaleHeight(73));
			activity.rankTitle1.setText((CharSequence)activity.rankInfo.get("rank1_name"));
			activity.rankTitle2.setText((CharSequence)activity.rankInfo.get("rank2_name"));
			activity.rankTitle3.setText((CharSequence)activity.rankInfo.get("rank3_name"));
			// Each list gets its own adapter, and the video list takes focus first.
			activity.videoListView.bindAdapter(new RankListAdapter(activity, activity.videoItems));
			activity.gameListView.bindAdapter(new RankListAdapter(activity, activity.gameItems));
			activity.softwareListView.bindAdapter(new RankListAdapter(activity, activity.softwareItems));
			activity.videoListView.requestFocus();
			break;
		}
	}
}
