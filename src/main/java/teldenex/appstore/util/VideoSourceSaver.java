/*
 * Thread that records a source-launched video in VideoHistoryDatabase, always saving with flag
 * false and notifying no one.
 */
package teldenex.appstore.util;

import android.content.Context;

import teldenex.appstore.database.VideoHistoryDatabase;
import teldenex.appstore.model.AppInfo;
import teldenex.appstore.model.KeyValue;
import teldenex.appstore.model.MovieItem;
import teldenex.appstore.model.Playlist;

final class VideoSourceSaver extends Thread
{
	private VideoHistoryDatabase cache;
	private Context context;
	private AppInfo itemInfo;
	private Playlist nameInfo;
	private KeyValue sourceInfo;

	public VideoSourceSaver(Context ctx, KeyValue source, AppInfo appInfo, Playlist playlist)
	{
		context = ctx;
		sourceInfo = source;
		itemInfo = appInfo;
		nameInfo = playlist;
	}

	@Override
	public final void run()
	{
		super.run();
		cache = VideoHistoryDatabase.getInstance(context);

		// The id is left at its default, and the fields cross over: the playlist link becomes
		// title, the playlist name becomes thumbUrl, the source value becomes link and the app
		// slug becomes category.
		MovieItem item = new MovieItem();
		
		item.packageName = itemInfo.packageName;
		item.appName = itemInfo.appName;
		item.iconUrl = itemInfo.icon;
		item.category = itemInfo.slug;
		item.appInfoUrl = itemInfo.appInfoUrl;
		item.title = nameInfo.link;
		item.link = sourceInfo.value;
		item.thumbUrl = nameInfo.name;
		
		cache.save(item, false);
	}
}
