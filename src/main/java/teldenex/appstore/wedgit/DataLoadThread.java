/*
 * Loads a channel's program list in the background. The list for a url comes from the controller's
 * soft-reference cache or is loaded with TvListLoader. The thread then rebuilds
 * controller.programItems and posts message 13 to the timer handler. A queued, undelivered 13 from
 * an earlier load is removed first. The new list holds the entries of the first list that start
 * after the current minute, followed by the whole second list.
 */
package teldenex.appstore.wedgit;

import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import teldenex.appstore.loader.TvListLoader;
import teldenex.appstore.model.ChannelLists;
import teldenex.appstore.model.VideoInfo;

final class DataLoadThread extends Thread {

	final MediaControllerTV controller;

	private String url;
	/**
	 * Set to 1 by the constructor and sent as arg1 of message 13.
	 */
	private int loadType;
	private String suffix;

	public DataLoadThread(final MediaControllerTV mediaControllerTV
			, final String listUrl, final String urlSuffix) {

		super();
		controller = mediaControllerTV;
		url = listUrl;
		loadType = 1;
		suffix = urlSuffix;
	}

	@Override
	public final void run() {
		if (controller.timerHandler
				.hasMessages(13)) {
			controller.timerHandler
					.removeMessages(13);
		}

		ChannelLists channelLists;
		// A cache entry whose referent has been collected is reloaded and re-cached, the same as a
		// missing entry.
		if (controller.epgCache.containsKey(url)) {
			SoftReference<ChannelLists> listSoftReference = controller.epgCache.get(url);
			if (listSoftReference == null
					|| listSoftReference.get() == null) {
				channelLists = new TvListLoader(url, controller.context,
						suffix).loadTvList();
				controller.epgCache.put(url,
						new SoftReference<ChannelLists>(channelLists));
			} else {
				channelLists = listSoftReference.get();
			}
		} else {
			channelLists = new TvListLoader(url, controller.context, suffix)
					.loadTvList();
			controller.epgCache.put(url, new SoftReference<ChannelLists>(
					channelLists));
		}
		// A fresh list is assigned before the checks, so a null or empty load leaves programItems
		// empty rather than holding the previous channel's programs.
		controller.programItems = new ArrayList<VideoInfo>();
		if (channelLists != null && channelLists.titles != null
				&& channelLists.titles.size() != 0) {
			controller.programItems.clear();
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			String timeString = dateFormat.format(calendar.getTime());
			String[] parts = timeString.split(":");
			// Current time in minutes since midnight, e.g. 14:05 gives 60 * 14 + 5 = 845.
			int minuteTotal = 60 * Integer.parseInt(parts[0])
					+ Integer.parseInt(parts[1]);
			// keep only the programs of the first list that start after now
			ArrayList<VideoInfo> videoInfos = channelLists.titles.get(0);
			for (int i = 0; i < videoInfos.size(); i++) {
				VideoInfo videoInfo = videoInfos.get(i);
				parts = videoInfo.title.split(":");
				// Titles not in digits:digits form are dropped. A title of 20:30 gives 1230 and is
				// kept at 14:05 because 1230 > 845, while a program starting in the current minute
				// is not kept.
				if (parts != null && parts.length == 2
						&& TextUtils.isDigitsOnly(parts[0])
						&& TextUtils.isDigitsOnly(parts[1])) {
					int temp = 60 * Integer.parseInt(parts[0])
							+ Integer.parseInt(parts[1]);
					if (temp > minuteTotal) {
						controller.programItems.add(videoInfo);
					}
				}
			}

			if (channelLists.titles.size() >= 2) {
				controller.programItems.addAll(channelLists.titles
						.get(1));
				// programSelected becomes the size of the second list, e.g. 12 for twelve entries,
				// not an index into programItems.
				controller.programSelected = channelLists.titles.get(1)
						.size();
			} else {
				controller.programSelected = 0;
			}
		}

		Message message = controller.timerHandler.obtainMessage(13);
		message.arg1 = loadType;
		controller.timerHandler.sendMessage(message);
	}
}
