/*
 * Writes every in-memory user channel back into the data store, reloads the full list and files it
 * under menu 98 in channelsByMenu. It then numbers the channels one after another across menuIds
 * and records where each group ends. It runs on the thread that RebuildConfirmListener starts, and
 * it ends by posting ChannelListUiUpdateTask to the media controller.
 */
package teldenex.appstore.live;

import teldenex.appstore.model.ChannelInfo2;

final class ChannelListRebuildTask implements Runnable {
    final RebuildConfirmListener listener;

    ChannelListRebuildTask(RebuildConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        /**
         * 重新生成本地的频道
         */
        for (ChannelInfo2 channel : this.listener.handler.activity.userChannels) {
            this.listener.handler.activity.dataStore.insertItem(channel);
        }
        this.listener.handler.activity.userChannels = this.listener.handler.activity.dataStore.getAll();
        // Menu 98 gets the reloaded list before the numbering pass, so user channels take their
        // place in the sequence.
        this.listener.handler.activity.channelsByMenu.put(98, this.listener.handler.activity.userChannels);

        // Renumber the channels and compute each group's end index.
        int currentGroupIndex = 0;
        int channelIndex = 0;

        for (Integer menuId : this.listener.handler.activity.menuIds) {
            if (menuId == 100 || menuId == 101) {
                continue;
            }

            for (ChannelInfo2 channelEntry : this.listener.handler.activity.channelsByMenu.get(menuId)) {
                // Example: menus holding 3, 5 and 2 channels get indexes 0–2, 3–7 and 8–9, stored
                // as strings.
                channelEntry.index = String.valueOf(channelIndex);
                channelIndex++;
            }

            // Each end is the previous end plus this menu's size, so the example gives 3, 8, 10.
            // Menus past the array length are still numbered but get no end entry.
            if (currentGroupIndex < this.listener.handler.activity.groupEndIndexes.length) {
                if (currentGroupIndex == 0) {
                    this.listener.handler.activity.groupEndIndexes[currentGroupIndex] = this.listener.handler.activity.channelsByMenu.get(menuId).size();
                } else {
                    this.listener.handler.activity.groupEndIndexes[currentGroupIndex] =
                            this.listener.handler.activity.groupEndIndexes[currentGroupIndex - 1] + this.listener.handler.activity.channelsByMenu.get(menuId).size();
                }
                currentGroupIndex++;
            }
        }

        this.listener.handler.activity.mediaController.post(new ChannelListUiUpdateTask(this));
    }
}
