/*
 * Does the same rebuild as ChannelListRebuildTask, started from RebuildRetryListener instead. It
 * writes each user channel back to the store, reloads the list under menu 98, numbers all channels
 * one after another and fills the cumulative group end positions. It finishes by posting
 * RetryChannelListUiUpdateTask to the media controller.
 */
package teldenex.appstore.live;

import teldenex.appstore.model.ChannelInfo2;

final class RetryChannelListRebuildTask implements Runnable {
    final RebuildRetryListener listener;

    RetryChannelListRebuildTask(RebuildRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        for (ChannelInfo2 channel : this.listener.handler.activity.userChannels) {
            this.listener.handler.activity.dataStore.insertItem(channel);
        }
        this.listener.handler.activity.userChannels = this.listener.handler.activity.dataStore.getAll();
        // Menu 98 must hold the reloaded list before numbering so those channels are counted in
        // order.
        this.listener.handler.activity.channelsByMenu.put(98, this.listener.handler.activity.userChannels);

        // Renumber the channels and compute each group's end index.
        int currentGroupIndex = 0;
        int channelIndex = 0;

        for (Integer menuId : this.listener.handler.activity.menuIds) {
            if (menuId == 100 || menuId == 101) {
                continue;
            }

            for (ChannelInfo2 channelEntry : this.listener.handler.activity.channelsByMenu.get(menuId)) {
                // Example: menus of sizes 4 and 2 yield indexes 0–3 and 4–5, kept as strings.
                channelEntry.index = String.valueOf(channelIndex);
                channelIndex++;
            }

            // Ends accumulate: sizes 4 and 2 store 4 then 6. Menus 100 and 101 are skipped, and
            // menus beyond the array length are numbered without an end entry.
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

        this.listener.handler.activity.mediaController.post(new RetryChannelListUiUpdateTask(this));
    }
}
