/*
 * Applies one change to the user channel store on its own thread. It then renumbers every channel,
 * rebuilds the group end positions in the same way the rebuild tasks do, and posts
 * ChannelUpdateUiTask so the media controller receives channelsByMenu. Mode 1 inserts the given
 * channel and mode 3 deletes it by id, and both reload userChannels from the store before menu 98
 * is replaced.
 */
package teldenex.appstore.live;

import teldenex.appstore.model.ChannelInfo2;

final class ChannelUpdateThread extends Thread {
    final VideoPlayerActivity activity;
    private int mode;
    private ChannelInfo2 channelItem;

    public ChannelUpdateThread(VideoPlayerActivity activity, int mode, ChannelInfo2 channelItem) {
        this.activity = activity;
        this.mode = mode;
        this.channelItem = channelItem;
    }

    @Override
    public final void run() {
        if (mode == 1) {
            activity.dataStore.insertItem(this.channelItem);
            activity.userChannels = activity.dataStore.getAll();
        } else if (mode == 2) {

        } else if (mode == 3) {
            // The id string is parsed as an int, so a non-numeric id throws NumberFormatException
            // and the thread ends before the UI update.
            activity.dataStore.deleteItem(Integer.parseInt(this.channelItem.id));
            activity.userChannels = activity.dataStore.getAll();
        }

        activity.channelsByMenu.put(98, activity.userChannels);
        int groupIndex = 0;
        int channelOffset = 0;

        // Menus 100 and 101 are left out of both the numbering and the end positions.
        for (Integer menuId : activity.menuIds) {
            if (menuId == 100 || menuId == 101) {
                continue;
            }

            for (ChannelInfo2 channel : activity.channelsByMenu.get(menuId)) {
                channel.index = String.valueOf(channelOffset);
                channelOffset++;
            }

            if (groupIndex < activity.groupEndIndexes.length) {
                if (groupIndex == 0) {
                    activity.groupEndIndexes[groupIndex] = activity.channelsByMenu.get(menuId).size();
                } else {
                    activity.groupEndIndexes[groupIndex] = activity.groupEndIndexes[groupIndex - 1] + activity.channelsByMenu.get(menuId).size();
                }
                groupIndex++;
            }
        }

        activity.mediaController.post(new ChannelUpdateUiTask(this));
    }
}
