/*
 * Thread that records a watched video in VideoHistoryDatabase. It copies nine fields of the given
 * MovieItem into a new item. When a handler was given, it saves with flag true and then sends
 * message 4; otherwise it saves with flag false and sends nothing.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.os.Handler;

import teldenex.appstore.database.VideoHistoryDatabase;
import teldenex.appstore.model.MovieItem;

final class VideoDetailSaver extends Thread
{
	private VideoHistoryDatabase cache;
	private Context context;
	private MovieItem detail;
	private Handler handler = null;

	public VideoDetailSaver(Context ctx, MovieItem movieItem, Handler handler)
	{
		context = ctx;
		detail = movieItem;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		super.run();
		cache = VideoHistoryDatabase.getInstance(context);

		MovieItem item = new MovieItem();
		item.id = detail.id;
		item.packageName = detail.packageName;
		item.appName = detail.appName;
		item.iconUrl = detail.iconUrl;
		item.category = detail.category;
		item.appInfoUrl = detail.appInfoUrl;
		item.title = detail.title;
		item.link = detail.link;
		item.thumbUrl = detail.thumbUrl;

		if (handler != null)
		{
			cache.save(item, true);
			handler.sendEmptyMessage(4);
		}
		else
		{
			cache.save(item, false);
		}
	}
}
