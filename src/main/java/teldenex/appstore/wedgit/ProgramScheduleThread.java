/*
 * Loads a channel's schedule for a date through TvListLoader on its own thread and picks the
 * current and next programme around the device's present time. It stores each as title plus url on
 * the MediaControllerTV, then sends message 12 to its timerHandler. Only the first list in titles
 * is scanned; a second list, if any, supplies the next programme after the first runs out.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;

import com.pelvania.store.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import teldenex.appstore.loader.TvListLoader;
import teldenex.appstore.model.ChannelLists;
import teldenex.appstore.model.VideoInfo;

final class ProgramScheduleThread extends Thread {
	private String channelId = null;
	private String date = null;
	final MediaControllerTV controller;

	public ProgramScheduleThread(final MediaControllerTV context, final String channel, final String date){
		controller =context;
		channelId = channel;
		this.date = date;
	}

	public final void run(){
		TvListLoader loader = new TvListLoader(channelId, controller.context, date);
		ChannelLists tvList = loader.loadTvList();

		if (tvList != null && tvList.titles != null && tvList.titles.size() != 0 && tvList.titles.get(0).size() != 0){
			Calendar c;
	        c = Calendar.getInstance();

	        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
	        String time = dateformat.format(c.getTime());

	        String split [] = time.split(":");
	        // Minutes since midnight, e.g. 14:30 gives 870.
	        int timecount = Integer.parseInt(split[0])*60+Integer.parseInt(split[1]);

			ArrayList<VideoInfo> videoInfo = tvList.titles.get(0);
			int videoCount = videoInfo.size();
			int i = 0;
			for (; i < videoCount; i++){
				VideoInfo tempInfo = videoInfo.get(i);

	        	String tempTime [] = tempInfo.title.split(":");
	        	// Entries whose title is not an hours:minutes pair of digits are skipped.
	        	if (tempTime == null || tempTime.length != 2 || !TextUtils.isDigitsOnly(tempTime[0]) || !TextUtils.isDigitsOnly(tempTime[1]))
	        		continue;

	        	int temptimecount = Integer.parseInt(tempTime[0])*60;
	        	// The first entry starting after now ends the scan: entries 14:00, 15:00, 16:00 at
	        	// 14:30 stop at index 1 (900 > 870), making 14:00 current and 15:00 next.
	        	if (temptimecount+ Integer.parseInt(tempTime[1]) > timecount){
	        		// If even the first entry is later than now, it counts as current and the one
	        		// after it as next.
	        		if (i == 0){
	        			controller.currentProgram = tempInfo.title+tempInfo.url;
	        	        if (videoCount != 1){
	        	        	controller.nextProgram = videoInfo.get(i+1).title+videoInfo.get(i+1).url;
	        	        }
	        	        else
	        	        	controller.nextProgram = controller.context.getString(R.string.actual);
	        		}
	        		else{
	        			controller.currentProgram = videoInfo.get(i-1).title+videoInfo.get(i-1).url;
		    	        controller.nextProgram = tempInfo.title+tempInfo.url;
	        		}
	        		break;
	        	}
	        }
			// No later entry was found, so the last entry is current.
			if ( i == videoCount){
				controller.currentProgram = videoInfo.get(videoCount-1).title+videoInfo.get(videoCount-1).url;

				if (tvList.titles.size() < 2)
		        	controller.nextProgram = controller.context.getString(R.string.actual);
		        else
		        	controller.nextProgram = tvList.titles.get(1).get(0).title+tvList.titles.get(1).get(0).url;
			}
		}
		else{
        	// With no usable schedule both fields fall back to the actual string resource.
        	controller.currentProgram = controller.context.getString(R.string.actual);
        	controller.nextProgram = controller.context.getString(R.string.actual);
		}

		// Sent in every branch, after both fields are written.
		controller.timerHandler.sendEmptyMessage(12);
	}
}
