package teldenex.appstore.wedgit;

import java.util.ArrayList;

import teldenex.appstore.loader.TvListLoader;
import teldenex.appstore.model.ChannelInfo2;

/**
 * Run once, when the first channel plays: loads the guide of every channel of the current type into
 * epgCache, where the channel wheel finds its rows' programmes.
 */
final class InitialLoadThread extends Thread {
	final MediaControllerTV controller;

	InitialLoadThread(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		ArrayList channels = (ArrayList) controller.channelGroups.get(((Integer) controller.typeKeys.get(controller.typeIndex)).intValue());
		for (int i = 0; channels != null && i < channels.size(); i++) {
			ChannelInfo2 channel = (ChannelInfo2) channels.get(i);
			if (!controller.epgCache.containsKey(channel.epg)) {
				new TvListLoader(channel.epg, controller.context, "").getCurrentProgram(controller.epgCache);
			}
		}
	}
}
