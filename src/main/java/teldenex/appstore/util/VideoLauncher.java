/*
 * Opens a video in one of seven external player apps chosen by a source key, logs analytics events
 * and records the play in watch history. openVideo works from a MovieItem, and openVideoFromSource
 * works from a playlist, a source and an app. Each stores its inputs in static fields, calls a
 * private opener with true or false to choose between videoDetail.link and sourceInfo.value, and
 * then starts a saver thread. The statics are shared, so an opener reads whatever the latest entry
 * call stored.
 */
package teldenex.appstore.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import teldenex.appstore.model.AppInfo;
import teldenex.appstore.model.KeyValue;
import teldenex.appstore.model.MovieItem;
import teldenex.appstore.model.Playlist;

public final class VideoLauncher
{
	/**
	 * Held statically across calls; set by both entry points and used by every opener and notice.
	 */
	private static Context context;
	/**
	 * Set only by openVideoFromSource; openers read its value only when passed false.
	 */
	private static KeyValue sourceInfo;
	private static AppInfo itemInfo;
	private static Playlist nameInfo;
	/**
	 * Taken from the item's or app's appName and used as the analytics label.
	 */
	private static String title;
	/**
	 * Set only by openVideo; openers read its link only when passed true.
	 */
	private static MovieItem videoDetail;

	/**
	 * Only the seven known source keys launch a player and start a VideoDetailSaver. Any other key
	 * shows the unavailable notice and saves nothing. The opener runs before the saver, so if
	 * startActivity throws, no history is saved. category (the source key) must not be null.
	 */
	public static void openVideo(Context ctx, MovieItem detail, Handler handler)
	{
		context = ctx;
		videoDetail = detail;
		title = detail.appName;

		// Logged before dispatch, so it fires even when the key is unknown and nothing opens.
		MobclickAgent.onEvent(ctx, "4_VideosName", detail.title);
		
		if (detail.category.equals("moretv"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", detail.appName);
			// Passing true makes the opener read videoDetail.link. The saver gets the handler, so
			// a given handler receives message 4 after the save.
			openMoretv(true);
			(new VideoDetailSaver(ctx, detail, handler)).start();
		}
		else if (detail.category.equals("mifeng"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", detail.appName);
			openMifeng(true);
			(new VideoDetailSaver(ctx, detail, handler)).start();
		}
		else if (detail.category.equals("moli"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", detail.appName);
			openMoli(true);
			(new VideoDetailSaver(ctx, detail, handler)).start();
		}
		else if (detail.category.equals("bestv"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", detail.appName);
			openBestv(true);
			(new VideoDetailSaver(ctx, detail, handler)).start();;
		}
		else if (detail.category.equals("youku"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", detail.appName);
			openYoukuDetail(true);
			(new VideoDetailSaver(ctx, detail, handler)).start();
		}
		else if (detail.category.equals("huashu"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", detail.appName);
			openHuashu(true);
			(new VideoDetailSaver(ctx, detail, handler)).start();
		}
		else if (detail.category.equals("vst"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", detail.appName);
			openVstDetail(true);
			(new VideoDetailSaver(ctx, detail, handler)).start();
		}
		else
		{
			showUnavailableNotice();
		}
	}

	/**
	 * Same seven-way dispatch as openVideo, keyed on source.key. The openers read source.value,
	 * and history goes through VideoSourceSaver, which takes no handler, so no message is sent.
	 * itemInfo.appName is read before logging, so a null appInfo throws before any event.
	 */
	public static void openVideoFromSource(Context ctx, Playlist playlist, KeyValue source,
			AppInfo appInfo)
	{
		nameInfo = playlist;
		itemInfo = appInfo;
		title = itemInfo.appName;
		context = ctx;
		sourceInfo = source;
		
		MobclickAgent.onEvent(ctx, "4_VideosName", playlist.link);

		if (source.key.equals("moretv"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", title);
			openMoretv(false);
			(new VideoSourceSaver(ctx, source, appInfo, playlist)).start();
		}
		else if (source.key.equals("mifeng"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", title);
			openMifeng(false);
			(new VideoSourceSaver(ctx, source, appInfo, playlist)).start();
		}
		else if (source.key.equals("moli"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", title);
			openMoli(false);
			(new VideoSourceSaver(ctx, source, appInfo, playlist)).start();
		}
		else if (source.key.equals("bestv"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", title);
			openBestv(false);
			(new VideoSourceSaver(ctx, source, appInfo, playlist)).start();
		}
		else if (source.key.equals("youku"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", title);
			openYoukuDetail(false);
			(new VideoSourceSaver(ctx, source, appInfo, playlist)).start();
		}
		else if (source.key.equals("huashu"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", title);
			openHuashu(false);
			(new VideoSourceSaver(ctx, source, appInfo, playlist)).start();
		}
		else if (source.key.equals("vst"))
		{
			MobclickAgent.onEvent(ctx, "4_VideoApp", title);
			openVstDetail(false);
			(new VideoSourceSaver(ctx, source, appInfo, playlist)).start();
		}
		else
		{
			showUnavailableNotice();
		}
	}

	private static void showUnavailableNotice()
	{
		// The label is the current title with a fixed suffix appended.
		MobclickAgent.onEvent(context, "4_VideoApp", title + "-不能使用");
		LinearLayout localLinearLayout = new LinearLayout(context);
		TextView localTextView = new TextView(context);
		localTextView.setText(context.getString(R.string.can_not_open));
		localTextView.setGravity(Gravity.CENTER);
		localTextView.setBackgroundResource(R.drawable.video_search_notice);
		DisplayUtil.setScaledTextSize(localTextView, 24);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(644),
				(int) DisplayUtil.scaleHeight(113));
		localLinearLayout.addView(localTextView, localLayoutParams);
		Toast localToast = new Toast(context);
		localToast.setDuration(1);
		localToast.setGravity(81, 0, (int) DisplayUtil.scaleHeight(90));
		localToast.setView(localLinearLayout);
		localToast.show();
	}

	private static void openVstDetail(boolean param)
	{
		Intent localIntent = new Intent("myvst.intent.action.MediaDetail");
		localIntent.putExtra("uuid", param ? videoDetail.link : sourceInfo.value);
		// With an implicit action, startActivity throws ActivityNotFoundException when no
		// installed app handles it. The exception reaches the entry point before the saver starts,
		// so nothing is recorded.
		context.startActivity(localIntent);
	}

	private static void openHuashu(boolean param)
	{
		// A value such as 123-abc gives Id 123 and nodeId abc; any parts after the second are
		// ignored.
		String[] arrayOfString = (param ? videoDetail.link : sourceInfo.value).split("-");
		// With fewer than two parts, nothing launches and no notice appears, yet the entry point
		// still starts the saver.
		if (arrayOfString.length >= 2)
		{
			Intent localIntent = new Intent("com.wasuali.action.programinfo");
			// The first part must be a decimal integer, or Integer.valueOf throws
			// NumberFormatException before the launch.
			localIntent.putExtra("Id", Integer.valueOf(arrayOfString[0]));
			// Domain carries the four-letter text null, not a null reference.
			localIntent.putExtra("Domain", "null");
			localIntent.putExtra("IsFavorite", false);
			localIntent.putExtra("nodeId", arrayOfString[1]);
			context.startActivity(localIntent);
		}
	}

	private static void openYoukuDetail(boolean param)
	{
		// The id is appended unencoded as the showid query value, so an id of 42 gives a URI
		// ending in showid=42.
		Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("cykew://detail?showid="
				+ (param ? videoDetail.link : sourceInfo.value)));
		context.startActivity(localIntent);
	}

	private static void openMoretv(boolean param)
	{
		Intent localIntent = new Intent();
		localIntent.setAction("moretv.action.applaunch");
		Bundle localBundle = new Bundle();
		localBundle.putString("Data", param ? videoDetail.link : sourceInfo.value);
		localBundle.putInt("ReturnMode", 0);
		localIntent.putExtras(localBundle);
		context.startActivity(localIntent);
	}

	private static void openMifeng(boolean param)
	{
		Intent localIntent = new Intent("com.mipt.videohj.intent.action.VOD_DETAIL_ACTION");
		localIntent.putExtra("videoId", param ? videoDetail.link : sourceInfo.value);
		localIntent.putExtra("channeled", "1");
		localIntent.putExtra("pipelId", "1");
		// NEW_TASK lets this start from a context that is not an Activity.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(localIntent);
	}

	private static void openMoli(boolean param)
	{
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.LAUNCHER");
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The component is explicit, so only that one app can receive the intent.
		localIntent.setComponent(new ComponentName("com.molitv.android", "com.molitv.android.activity.LauncherActivity"));
		localIntent.putExtra("appName", "com.pelvania.store");
		localIntent.putExtra("type", 1);
		localIntent.putExtra("isRoot", 1);
		// The id must parse as a decimal integer: 1057 is sent as 1057, while abc throws
		// NumberFormatException before the launch, so no history is saved.
		localIntent.putExtra("value", Integer.valueOf(param ? Integer.parseInt(videoDetail.link)
				: Integer.parseInt(sourceInfo.value)));
		context.startActivity(localIntent);
	}

	private static void openBestv(boolean param)
	{
		// A missing package gives version code 0, so an uninstalled app and any version below 21
		// both get the notice instead of a launch; for example, code 20 shows the notice and 21
		// launches. The entry point still starts the saver either way.
		if (getVersionCode(context, "com.fun.tv") < 21)
		{
			LinearLayout localLinearLayout = new LinearLayout(context);
			TextView localTextView = new TextView(context);
			localTextView.setText(context.getString(R.string.can_not_open_app));
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setSingleLine();
			localTextView.setBackgroundResource(R.drawable.video_search_notice);
			DisplayUtil.setScaledTextSize(localTextView, 24);
			// Wider than the unavailable notice, at 800 instead of 644, and limited to one line.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					(int) DisplayUtil.scaleWidth(800), (int) DisplayUtil.scaleHeight(113));
			localLinearLayout.addView(localTextView, localLayoutParams);
			Toast localToast = new Toast(context);
			localToast.setDuration(1);
			localToast.setGravity(81, 0, (int) DisplayUtil.scaleHeight(90));
			localToast.setView(localLinearLayout);
			localToast.show();
		}
		else
		{
			Intent localIntent = new Intent();
			ComponentName localComponentName = new ComponentName("com.fun.tv", "org.cocos2dx.javascript.AppActivity");
			Bundle localBundle = new Bundle();
			// The id goes into a nested Bundle attached as the mediaInfo extra rather than into a
			// top-level extra.
			localBundle.putString("mediaID", param ? videoDetail.link : sourceInfo.value);
			localIntent.setComponent(localComponentName);
			localIntent.putExtra("mediaInfo", localBundle);
			context.startActivity(localIntent);
		}
	}

	private static int getVersionCode(Context ctx, String packageName)
	{
		int versionCode = 0;
		try
		{
			// NameNotFoundException, which means the package is not installed, is printed and
			// leaves the result at 0.
			versionCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException localNameNotFoundException)
		{
			localNameNotFoundException.printStackTrace();
		}
		return versionCode;
	}
}
