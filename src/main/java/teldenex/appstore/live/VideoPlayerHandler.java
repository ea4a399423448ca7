/*
 * Dispatches the live-TV player's UI-thread messages, with each numbered code in msg.what driving
 * one step: channel selection, source switching, rec-list playback, dialogs, tips or ad images.
 * Cases read and write fields of the owning VideoPlayerActivity, so the activity holds the shared
 * state and this handler only sequences it. Playback starts through activity.playerService.play.
 * Many starts post message 33 ten seconds later, which checks whether the view is playing and
 * otherwise rotates sources, re-resolves a Lua-backed URL or moves on in the rec list. Before
 * acting, several cases cancel pending codes such as 33, 34, 39, 16 or 50, so that a stale timer
 * cannot override a newer selection.
 */
package teldenex.appstore.live;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.loader.PlaylistFileReader;
import teldenex.appstore.model.AdItem;
import teldenex.appstore.model.ChannelInfo2;
import teldenex.appstore.task.LiveImageTask;
import teldenex.appstore.task.LiveListUpdateThread;
import teldenex.appstore.task.RecListUpdateThread;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.wedgit.FileDialog;
import teldenex.appstore.wedgit.LiveDialogBuilder;

/**
 * Keeps a strong reference to the activity and ignores every message once activity.destroyed is
 * set. Worker threads started here get the activity itself, while the player listeners and dialog
 * listeners get this handler.
 */
final class VideoPlayerHandler extends Handler {

    /**
     * Owner of all the state touched below. It is set once in the constructor and never
     * reassigned.
     */
    final VideoPlayerActivity activity;

    VideoPlayerHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the Looper of the thread that created the handler. msg.what selects the action, and
     * unknown codes fall to the default and are ignored. Arguments come from msg.arg1, msg.arg2,
     * msg.obj or the message Bundle, and the keys are named where they are read.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Delayed messages, such as the 10-second check in 33 or the 300 ms re-post in 35, can
        // still arrive after teardown. Returning here keeps them from touching a destroyed
        // activity.
        if (activity.destroyed) {
            return;
        }
        int index;
        switch (msg.what) {

            // Replays the current URL and marks source 1 as selected in the controller.
            case 0:
                activity.playerService.play(activity.currentUrl);
                activity.mediaController.setSourceSelected(1);
                break;

            case 1:
                // Nothing in this case runs unless initChannels reports success.
                if (VideoPlayerActivity.initChannels(activity)) {
                    // With the overlay on, the load screen stays up and message 52 removes it
                    // after 3 seconds. Without the overlay it is removed at once. In both branches
                    // the interface image task starts and posts to the message handler.
                    if (activity.showOverlay) {
                        new LiveImageTask("http://live.example/liveInterfaceImg.php?number=2", activity,
                                activity.messageHandler).start();
                        activity.messageHandler.sendEmptyMessageDelayed(52, 3000L);
                    } else {
                        activity.loadLayout.setVisibility(View.GONE);
                        activity.loadBackground.setImageDrawable(new ColorDrawable(0));
                        // The null assignment and the isRecycled check make the bitmap recycle
                        // happen at most once, even if message 52 runs this cleanup again later.
                        if (activity.loadBitmap != null && !activity.loadBitmap.isRecycled()) {
                            activity.loadBitmap.recycle();
                            activity.loadBitmap = null;
                            System.gc();
                        }
                        new LiveImageTask("http://live.example/liveInterfaceImg.php?number=2", activity,
                                activity.messageHandler).start();
                    }
                    // Display mode comes from the aspectratio preference and defaults to 3 when it
                    // was never saved. Message 58 changes it later.
                    activity.videoView.setDisplayMode(activity.prefs.getInt("aspectratio", 3));
                    // The listeners are bound before refreshPlayer or refreshPlayerAd below, so
                    // events from the first playback are already observed.
                    activity.videoView.setPreparedListener(new PlayerPreparedListener(this));
                    activity.videoView.setCompletionListener(new PlayerCompletionListener(this));
                    activity.videoView.setErrorListener(new PlayerErrorListener(this));
                    activity.videoView.setInfoListener(new PlayerInfoListener(this));
                    // Menu id 102 is the rec group. currentAdItem must already be set here,
                    // because its step_from is read without a null check. A script named step_from
                    // plus .lua in filesDir means the URL is resolved by LuaUrlResolveThread after
                    // refreshPlayerAd. Otherwise refreshPlayer plays the item directly.
                    if (activity.menuIds.get(activity.menuIndex) == 102) {
                        activity.mediaController.setRecordMode(true);
                        if (new File(activity.filesDir,
                                activity.currentAdItem.step_from + ".lua").exists()) {
                            activity.refreshPlayerAd();
                            // retryTimes is reset before the resolver starts so that message 33
                            // can count failures. It raises the count to 1 and then 2 and restarts
                            // the resolver each time. On reaching 3 it posts 67 to move to the
                            // next rec item.
                            activity.retryTimes = 0;
                            new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                            break;
                        }
                        activity.refreshPlayer();
                        break;
                    }
                    activity.mediaController.setRecordMode(false);
                    activity.refreshPlayer();
                }
                break;

            /**
             * 选台 切台
             * */
            case 4: {
                // Drops a queued error-video play from 39 so it cannot replace the channel chosen
                // here.
                activity.messageHandler.removeMessages(39);
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // Pending 33 and 34 are cancelled only when a bundle is present. Without one,
                    // only 39 was removed and the selection stays as it was.
                    activity.messageHandler.removeMessages(33);
                    activity.messageHandler.removeMessages(34);
                    // menuIndex indexes menuIds, and the menu id found there keys channelsByMenu.
                    // secondMenuIndex then indexes that menu's channel list, so both must be in
                    // range for the lookup below.
                    activity.menuIndex = bundle.getInt("menuIndex");
                    activity.secondMenuIndex = bundle.getInt("secondMenuIndex");
                    activity.currentChannel = activity.channelsByMenu.get(activity.menuIds.get(
                            activity.menuIndex)).get(activity.secondMenuIndex);

                    if (activity.menuIds.get(activity.menuIndex) == 102) {//如果选择的是REC分类
                        activity.mediaController.setRecordMode(true);
                        activity.recItems = activity.recGroupMap.get(
                                activity.currentChannel.id);
                        // Without a non-empty rec list for the group, or without a numeric cycle,
                        // nothing is started for this selection.
                        if (activity.recItems != null && activity.recItems.size() != 0
                                && !activity.currentChannel.totaltime.equals("")
                                && TextUtils.isDigitsOnly(activity.currentChannel.totaltime)) {
                            // Rec items sit on a repeating cycle of totaltime seconds. The first
                            // item whose start plus duration lies beyond the current position in
                            // the cycle is chosen, and adOffset is the number of seconds already
                            // elapsed within it. Example: totaltime 3600 and currentSeconds() 7500
                            // give position 300. Items (start 0, duration 200) and (200, 400) end
                            // at 200 and 600, so index 1 is chosen with adOffset 300 - 200 = 100.
                            int currentSeconds = AppUtils.currentSeconds() % Integer.parseInt(
                                    activity.currentChannel.totaltime);
                            // Cleared so that the fallback below can tell whether the loop matched
                            // an item.
                            activity.currentAdItem = null;
                            for (int i = 0; i < activity.recItems.size(); i++) {
                                AdItem adItem = activity.recItems.get(i);
                                if (currentSeconds < (Integer.parseInt(adItem.startTime) + Integer.parseInt(
                                        adItem.duration))) {
                                    activity.currentAdItem = adItem;
                                    activity.currentUrl = adItem.url;
                                    activity.recItemIndex = i;
                                    activity.adOffset = currentSeconds - Integer.parseInt(
                                            adItem.startTime);
                                    break;
                                }
                            }
                            // currentSeconds lies past the end of every item. Playback falls back
                            // to the first item from its start.
                            if (activity.currentAdItem == null) {
                                activity.currentAdItem = activity.recItems.get(0);
                                activity.currentUrl = activity.currentAdItem.url;
                                activity.recItemIndex = 0;
                                activity.adOffset = 0;
                            }
                            // Rec playback always counts as source 1. sourceCount still comes from
                            // the channel's urlCount, and message 33 wraps its rotation at that
                            // value.
                            activity.sourceCount = activity.currentChannel.urlCount;
                            activity.currentChannelName = activity.currentChannel.name;
                            activity.currentSourceIndex = 1;
                            activity.needsRefresh = false;
                            activity.isDianboMode = false;
                            // Lua-backed items go through refreshPlayerAd and the resolver thread
                            // with a fresh retry count. Items without a script are played by
                            // refreshPlayer.
                            if (new File(activity.filesDir,
                                    activity.currentAdItem.step_from + ".lua").exists()) {
                                activity.refreshPlayerAd();
                                activity.retryTimes = 0;
                                new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                            } else {
                                activity.refreshPlayer();
                            }
                        }
                    } else {//普通分类
                        activity.mediaController.setRecordMode(false);
                        activity.adOffset = 0;
                        // channel.sourceIndex is the 0-based source last used on this channel and
                        // is saved by messages 11 and 33. currentSourceIndex is its 1-based form
                        // for the controller. Example: sourceIndex 2 with three URLs plays urls[2]
                        // and shows source 3. A sourceIndex of 5 with three URLs falls back to
                        // urls[0] and source 1.
                        activity.sourceUrls = activity.currentChannel.urls;
                        if (activity.sourceUrls != null && activity.sourceUrls.size() != 0) {
                            if (activity.currentChannel.sourceIndex < activity.sourceUrls.size()) {
                                activity.currentUrl = activity.sourceUrls.get(
                                        activity.currentChannel.sourceIndex);
                                activity.currentSourceIndex = activity.currentChannel.sourceIndex + 1;
                            } else {
                                activity.currentUrl = activity.sourceUrls.get(0);
                                activity.currentSourceIndex = 1;
                            }
                            activity.sourceCount = activity.currentChannel.urlCount;
                            activity.currentChannelName = activity.currentChannel.name;
                            // Clearing needsRefresh and isDianboMode lets message 500 schedule its
                            // 10-second replay again for this ordinary channel.
                            activity.needsRefresh = false;
                            activity.isDianboMode = false;
                            activity.mediaController.setSourceSelected(
                                    activity.currentSourceIndex);
                            activity.refreshPlayer();
                        } else {
                            // A channel with no URLs is passed to message 34 and handled as a
                            // failed start.
                            activity.messageHandler.sendEmptyMessage(34);
                        }
                    }
                }
                break;
            }

            /**
             * 直接选台数字
             * */
            case 5: {
                // Selects a channel either by a running number or, when the bundle's isalibaba
                // flag is set, by menu id and channel name. The result then follows the same rec
                // or ordinary playback paths as message 4. It also moves the controller's
                // highlight and shows the channel info.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    activity.messageHandler.removeMessages(34);
                    boolean isAlibaba = bundle.getBoolean("isalibaba", false);
                    if (isAlibaba) {
                        activity.menuId = bundle.getInt("menuId");
                        // Both the menu position and the channel position must be found, by exact
                        // menu id and exact name match. If either is missing the message is
                        // dropped before the selection indexes change, although menuId has already
                        // been overwritten.
                        int foundMenu = -1;
                        for (int i = 0; i < activity.menuIds.size(); i++) {
                            if (activity.menuIds.get(i) == activity.menuId) {
                                foundMenu = i;
                                break;
                            }
                        }
                        // A null list for an unknown menu id counts as not found.
                        ArrayList<ChannelInfo2> chList = activity.channelsByMenu.get(
                                activity.menuId);
                        int foundChannel = -1;
                        if (chList != null) {
                            for (int j = 0; j < chList.size(); j++) {
                                ChannelInfo2 ci = chList.get(j);
                                if (ci.name.equals(bundle.getString("name"))) {
                                    foundChannel = j;
                                    break;
                                }
                            }
                        }
                        if (foundMenu < 0 || foundChannel < 0) {
                            break;
                        }
                        activity.menuIndex = foundMenu;
                        activity.secondMenuIndex = foundChannel;
                    } else {
                        // groupEndIndexes is treated as the exclusive end of each menu in one
                        // running numbering. The first entry greater than number gives the menu,
                        // and subtracting the previous entry gives the position inside it.
                        // Example: [10, 25, 40] with number 12 gives menu 1 and channel 12 - 10 =
                        // 2. Number 5 gives menu 0 and channel 5.
                        int number = bundle.getInt("number");
                        if (number < activity.groupEndIndexes[
                                activity.groupEndIndexes.length - 1]) {
                            // index is declared outside the switch so its value survives the loop.
                            // The range check above guarantees the loop breaks before index
                            // reaches the array length.
                            for (index = 0; index < activity.groupEndIndexes.length; ++index) {
                                if (number < activity.groupEndIndexes[index]) {
                                    break;
                                }
                            }
                            activity.menuIndex = index;
                            if (index == 0) {
                                activity.secondMenuIndex = number;
                            } else {
                                activity.secondMenuIndex = number
                                        - activity.groupEndIndexes[index - 1];
                            }
                        } else {
                            // A number at or past the last end is clamped to the last channel of
                            // the last menu. Example: [10, 25, 40] with number 45 gives menu 2 and
                            // channel 40 - 25 - 1 = 14. This arithmetic needs at least two entries
                            // in groupEndIndexes.
                            activity.menuIndex = activity.groupEndIndexes.length - 1;
                            activity.secondMenuIndex = activity.groupEndIndexes[
                                    activity.groupEndIndexes.length - 1]
                                    - activity.groupEndIndexes[
                                    activity.groupEndIndexes.length - 2] - 1;
                        }
                    }

                    // Menu id 97 needs a non-empty userName. When the name is empty, code 333 is
                    // posted and the return skips playback, but menuIndex and secondMenuIndex
                    // already hold the new values.
                    if (activity.menuIds.get(activity.menuIndex) == 97
                            && activity.userName.equals("")) {
                        activity.messageHandler.sendEmptyMessage(333);
                        return;
                    }
                    activity.mediaController.selectChannel(
                            activity.menuIndex, activity.secondMenuIndex);
                    activity.currentChannel = activity.channelsByMenu.get(activity.menuIds.get(
                            activity.menuIndex)).get(activity.secondMenuIndex);
                    activity.mediaController.showChannelInfo(activity.currentChannel);
                    if (activity.menuIds.get(activity.menuIndex) == 102) {
                        activity.mediaController.setRecordMode(true);
                        activity.recItems = activity.recGroupMap.get(
                                activity.currentChannel.id);
                        // This is the same cycle lookup as in message 4. The item covering the
                        // current position plays from adOffset, and when none covers it the first
                        // item plays from 0.
                        if (activity.recItems != null && activity.recItems.size() != 0
                                && !activity.currentChannel.totaltime.equals("")
                                && TextUtils.isDigitsOnly(activity.currentChannel.totaltime)) {
                            int currentSeconds = AppUtils.currentSeconds() % Integer.parseInt(
                                    activity.currentChannel.totaltime);
                            activity.currentAdItem = null;
                            for (int i = 0; i < activity.recItems.size(); i++) {
                                AdItem adItem = activity.recItems.get(i);
                                if (currentSeconds < (Integer.parseInt(adItem.startTime) + Integer.parseInt(
                                        adItem.duration))) {
                                    activity.currentAdItem = adItem;
                                    activity.currentUrl = adItem.url;
                                    activity.recItemIndex = i;
                                    activity.adOffset = currentSeconds - Integer.parseInt(
                                            adItem.startTime);
                                    break;
                                }
                            }
                            if (activity.currentAdItem == null) {
                                activity.currentAdItem = activity.recItems.get(0);
                                activity.currentUrl = activity.currentAdItem.url;
                                activity.recItemIndex = 0;
                                activity.adOffset = 0;
                            }
                            activity.sourceCount = activity.currentChannel.urlCount;
                            activity.currentChannelName = activity.currentChannel.name;
                            activity.currentSourceIndex = 1;
                            activity.needsRefresh = false;
                            activity.isDianboMode = false;
                            if (new File(activity.filesDir,
                                    activity.currentAdItem.step_from + ".lua").exists()) {
                                activity.refreshPlayerAd();
                                activity.retryTimes = 0;
                                new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                            } else {
                                activity.refreshPlayer();
                            }
                        }
                    } else {
                        activity.mediaController.setRecordMode(false);
                        activity.adOffset = 0;
                        activity.sourceUrls = activity.currentChannel.urls;
                        if (activity.sourceUrls != null && activity.sourceUrls.size() != 0) {
                            if (activity.currentChannel.sourceIndex < activity.sourceUrls.size()) {
                                activity.currentUrl = activity.sourceUrls.get(
                                        activity.currentChannel.sourceIndex);
                                activity.currentSourceIndex = activity.currentChannel.sourceIndex + 1;
                            } else {
                                activity.currentUrl = activity.sourceUrls.get(0);
                                activity.currentSourceIndex = 1;
                            }
                            activity.sourceCount = activity.currentChannel.urlCount;
                            activity.currentChannelName = activity.currentChannel.name;
                            activity.needsRefresh = false;
                            activity.isDianboMode = false;
                            activity.mediaController.setSourceSelected(activity.currentSourceIndex);
                            activity.refreshPlayer();
                        } else {
                            activity.messageHandler.sendEmptyMessage(34);
                            break;
                        }
                    }
                }
                break;
            }

            // switch to the given source of the current channel
            case 11:
                activity.messageHandler.removeMessages(39);
                // arg1 is a 1-based source number. Any value above sourceCount skips the whole
                // switch below.
                activity.currentSourceIndex = msg.arg1;
                activity.needsRefresh = false;
                activity.isDianboMode = false;
                if (activity.currentSourceIndex <= activity.sourceCount) {
                    activity.messageHandler.removeMessages(33);
                    activity.messageHandler.removeMessages(34);
                    if (activity.messageHandler.hasMessages(50)) {
                        activity.messageHandler.removeMessages(50);
                    }
                    // A random ad image is taken from the cached bitmaps. If none are cached, one
                    // is decoded from a random file in adFiles, with ad1 as the fallback resource.
                    // The image is then set and hidden at once.
                    if (activity.adBitmaps.size() != 0) {
                        activity.mediaController.setAdImage(
                                (Bitmap) activity.adBitmaps.get(new Random().nextInt(activity.adBitmaps.size())));
                    } else if (activity.adFiles != null && activity.adFiles.length != 0) {
                        activity.mediaController.setAdImage(
                                CommonUtils.decodeFileBitmap(activity, activity.adFiles[new Random().nextInt(
                                        activity.adFiles.length)], R.drawable.ad1));
                    }
                    activity.mediaController.hideAdImage();
                    activity.mediaController.invalidate();
                    activity.isActive = false;
                    // Zero or negative arg1 is clamped to source 1 before it is used as a list
                    // index.
                    if (activity.currentSourceIndex <= 0) {
                        activity.currentSourceIndex = 1;
                    }
                    activity.currentUrl = activity.sourceUrls.get(activity.currentSourceIndex - 1);
                    // The 0-based choice is stored on the channel, so later selections of this
                    // channel through messages 4, 5 and 63 start from the same source.
                    activity.currentChannel.sourceIndex = activity.currentSourceIndex - 1;
                    activity.playerService.play(activity.currentUrl);
                    // Arms the 10-second stall check in message 33 for the source just started.
                    activity.messageHandler.sendEmptyMessageDelayed(33, 10000L);
                    activity.mediaController.setSourceSelected(activity.currentSourceIndex);
                }
                break;

            case 15:
                // Recovery only runs when the network is connected and an error dialog exists. The
                // dialog is closed, isInForeground is cleared for the watchdog started by 34 or
                // 500, and 16 replays the current URL.
                if (activity.networkChecker != null && activity.networkChecker.isNetworkConnected()
                        && activity.errorDialog != null) {
                    activity.errorDialog.dismiss();
                    activity.errorDialog = null;
                    activity.isInForeground = false;
                    activity.messageHandler.removeMessages(39);
                    activity.messageHandler.sendEmptyMessage(16);
                }
                // endTimestamp is a boxed value, so it is checked for null before being compared
                // with 0. In every branch it ends up equal to startTimestamp.
                if ((activity.endTimestamp == null) || (activity.endTimestamp == 0L)) {
                    activity.endTimestamp = activity.startTimestamp;
                }
                activity.endTimestamp = activity.startTimestamp;
                break;

            case 16:
                // adPlaying is cleared before the replay, so a later 33 check takes the non-ad
                // recovery branches.
                activity.messageHandler.removeMessages(39);
                activity.adPlaying = false;
                activity.playerService.play(activity.currentUrl);
                break;

            case 17:
                activity.videoView.stop();
                activity.playerService.play(activity.currentUrl);
                break;

            case 19:
                Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.format),
                        Toast.LENGTH_SHORT).show();
                break;

            case 20: {
                // Starting a channel first cancels every pending timer code handled here. It then
                // schedules 30 after 60 seconds, which logs a MobclickAgent event with the channel
                // name, and 7 after 500 ms.
                activity.messageHandler.removeMessages(39);
                activity.messageHandler.removeMessages(32);
                activity.messageHandler.removeMessages(36);
                activity.messageHandler.removeMessages(33);
                activity.messageHandler.removeMessages(34);
                activity.messageHandler.removeMessages(16);
                activity.messageHandler.removeMessages(30);
                activity.messageHandler.removeMessages(7);
                activity.messageHandler.sendEmptyMessageDelayed(30, 60000L);
                activity.messageHandler.sendEmptyMessageDelayed(7, 500L);
                activity.isActive = false;
                activity.adPlaying = false;
                activity.mediaController.showChannelInfo(activity.currentChannel);
                // The spinning loading view appears only with the overlay on, only when the
                // activity has intent extras, and only if it is not already visible, so the
                // animation is not restarted.
                if (activity.showOverlay) {
                    if (activity.intentExtras != null
                            && activity.loadingView.getVisibility() != View.VISIBLE) {
                        activity.loadingView.clearAnimation();
                        activity.loadingView.setVisibility(View.VISIBLE);
                        activity.loadingView.startAnimation(activity.loadingRotation);
                    }
                    activity.videoView.setVisibility(View.VISIBLE);
                    activity.resetLunBoTimer();
                }
                activity.needsRefresh = false;
                activity.isDianboMode = false;
                if (activity.adBitmaps.size() != 0) {
                    activity.mediaController.setAdImage(
                            (Bitmap) activity.adBitmaps.get(new Random().nextInt(activity.adBitmaps.size())));
                } else if (activity.adFiles != null && activity.adFiles.length != 0) {
                    activity.mediaController.setAdImage(
                            CommonUtils.decodeFileBitmap(activity, activity.adFiles[new Random().nextInt(
                                    activity.adFiles.length)], R.drawable.ad1));
                }
                if (activity.messageHandler.hasMessages(50)) {
                    activity.messageHandler.removeMessages(50);
                }
                activity.mediaController.hideAdImage();
                activity.mediaController.invalidate();
                // The dianbo controls are hidden, because this path plays a live channel.
                activity.dianboVisible = false;
                activity.mediaController.setDianboVisible(activity.dianboVisible);

                // tracking gates message 35. It is set here and cleared when 35 acts, so one start
                // leads to one play. 35 ignores the bundle's url, title and numid if numid no
                // longer matches the current channel.
                activity.tracking = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", activity.currentUrl);
                bundle.putString("title", activity.currentChannelName);
                bundle.putString("numid", activity.currentChannel.id);
                Message trackMessage = new Message();
                trackMessage.what = 35;
                trackMessage.setData(bundle);
                activity.messageHandler.sendMessage(trackMessage);
                break;
            }

            case 22:
                // arg1 equal to 1 means zoomed, and any other value means not zoomed.
                activity.mediaController.setZoomed(msg.arg1 == 1);
                break;

            case 23: {
                Dialog dialog = activity.createDialog(6);
                dialog.show();
                WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
                // Scales a 600 x 350 box, laid out for a 1920 x 1080 screen, to the actual screen
                // size. On 1280 x 720 the box becomes 400 x 233 after truncation to int. The same
                // sizing is used for every dialog in this handler.
                dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                dialog.getWindow().setAttributes(dialogParams);
                break;
            }

            case 27: {
                // pendingIndex stays -1 unless a URL array arrives. In that case the first URL
                // plays from offset 0 with the dianbo controls shown and their progress reset.
                activity.pendingIndex = -1;
                Bundle bundle = msg.getData();
                activity.urlArray = null;
                activity.urlArray = bundle.getStringArray("url");
                if (activity.urlArray != null && activity.urlArray.length != 0) {
                    activity.adOffset = 0;
                    activity.currentUrl = activity.urlArray[0];
                    activity.pendingIndex = 0;
                    activity.dianboVisible = true;
                    activity.dianboController.resetProgress();
                    activity.mediaController.setDianboVisible(activity.dianboVisible);
                    activity.playerService.play(activity.currentUrl);
                    activity.mediaController.setSourceSelected(1);
                    break;
                }
                // The retry dialog, code 8, is created once and then reused for every empty result
                // of messages 27 and 41.
                if (activity.retryDialog == null) {
                    activity.retryDialog = activity.createDialog(8);
                }
                activity.retryDialog.show();
                WindowManager.LayoutParams dialogParams = activity.retryDialog.getWindow().getAttributes();
                dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                activity.retryDialog.getWindow().setAttributes(dialogParams);
                break;
            }

            case 28: {
                // Sets the controller and dianbo titles from backTitle. needsRefresh is set, which
                // keeps message 500 from scheduling its replay.
                String backTitle = msg.getData().getString("backTitle");
                if (activity.messageHandler.hasMessages(50)) {
                    activity.messageHandler.removeMessages(50);
                }
                activity.mediaController.hideAdImage();
                activity.mediaController.setChannelTitle(backTitle, activity.showOverlay);
                activity.dianboController.setTitle(backTitle);
                activity.needsRefresh = true;
                activity.isDianboMode = false;
                activity.isActive = false;
                break;
            }

            case 30:
                MobclickAgent.onEvent(activity, "4_HotTv", activity.currentChannelName);
                break;

            case 31:
                // Math.random() times probabilityDenominator truncates to 0 through denominator -
                // 1, and any value up to the numerator passes, so the chance is (numerator + 1) /
                // denominator. Example: denominator 10 and numerator 2 pass on 0, 1 or 2, three
                // times in ten. On a pass, adCounter restarts and AdProbeThread runs with isActive
                // set.
                if ((int) (Math.random() * activity.probabilityDenominator) <= activity.probabilityNumerator) {
                    activity.isActive = true;
                    activity.adCounter = 0;
                    new AdProbeThread(activity).start();
                } else {
                    activity.isActive = false;
                }
                break;

            // playback did not start in time: try the next source
            case 33:
                // Fires 10 seconds after a play. If the view is playing, only adPlaying is
                // cleared. Otherwise recovery depends on state: after an ad play, sources rotate;
                // rec-group or type-103 channels retry URL resolution; and with smartSwitch on,
                // sources rotate. With none of these, nothing more happens.
                activity.messageHandler.removeMessages(33);
                activity.messageHandler.removeMessages(34);
                activity.isActive = false;
                if (!activity.videoView.isPlaying()) {
                    if (activity.adPlaying) {
                        activity.adPlaying = false;
                        if (activity.sourceCount == 1) {
                            // A single source leaves nothing to rotate to, so the fixed error
                            // video URL plays and is checked again in 10 seconds.
                            activity.currentUrl = "http://media.example/live_error.flv";
                            activity.playerService.play(activity.currentUrl);
                            activity.messageHandler.sendEmptyMessageDelayed(33, 10000L);
                            break;
                        }
                        // Sources wrap in 1-based form. With sourceCount 3, source 3 moves to 4,
                        // which wraps to 1, and sourceUrls[0] plays. The choice is saved to
                        // channel.sourceIndex and the check is armed again.
                        activity.currentSourceIndex++;
                        if (activity.currentSourceIndex > activity.sourceCount) {
                            activity.currentSourceIndex = 1;
                        }
                        activity.currentChannel.sourceIndex = activity.currentSourceIndex - 1;
                        activity.currentUrl =
                                activity.sourceUrls.get(activity.currentSourceIndex - 1);
                        activity.playerService.play(activity.currentUrl);
                        activity.messageHandler.sendEmptyMessageDelayed(33, 10000L);
                        activity.mediaController.setSourceSelected(activity.currentSourceIndex);
                        break;
                    } else if (activity.menuIds.get(activity.menuIndex) == 102
                            || activity.currentChannel.type == 103) {
                        // Because each resolve start resets retryTimes to 0, the resolver is
                        // restarted when the count reaches 1 and 2. When it reaches 3, code 67
                        // skips to the next rec item.
                        activity.retryTimes++;
                        if (activity.retryTimes < 3) {
                            new LuaUrlResolveThread(activity, false, activity.currentChannel.name).start();
                        } else {
                            activity.messageHandler.sendEmptyMessage(67);
                        }
                        break;
                    } else if (activity.smartSwitch) {
                        // Uses the same rotation as after an ad play, but only with the
                        // smartswitch preference on.
                        activity.currentSourceIndex++;
                        if (activity.currentSourceIndex > activity.sourceCount) {
                            activity.currentSourceIndex = 1;
                        }
                        activity.currentUrl =
                                activity.sourceUrls.get(activity.currentSourceIndex - 1);
                        activity.currentChannel.sourceIndex = activity.currentSourceIndex - 1;
                        activity.playerService.play(activity.currentUrl);
                        activity.messageHandler.sendEmptyMessageDelayed(33, 10000L);
                        activity.mediaController.setSourceSelected(activity.currentSourceIndex);
                        break;
                    }

                } else {
                    if (activity.adPlaying) {
                        activity.adPlaying = false;
                    }
                }
                break;

            case 34:
                // Handles a failed start. Without network, error dialog 5 is shown unless one is
                // already showing, and a watchdog thread starts. With network and the activity not
                // finishing, a stalled view switches to the fixed error video and arms the 33
                // check again.
                activity.messageHandler.removeMessages(33);
                activity.messageHandler.removeMessages(34);
                activity.isActive = false;
                if (!activity.networkChecker.isNetworkConnected()) {
                    if (activity.errorDialog != null && activity.errorDialog.isShowing()) {
                        break;
                    }
                    activity.errorDialog = activity.createDialog(5);
                    activity.errorDialog.show();
                    WindowManager.LayoutParams dialogParams = activity.errorDialog.getWindow().getAttributes();
                    dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                    dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                    activity.errorDialog.getWindow().setAttributes(dialogParams);
                    PlaybackWatchdogThread watchdog = new PlaybackWatchdogThread(activity);
                    // The flag is set before start(), so the new thread sees it set from its first
                    // instruction. Message 15 clears it again.
                    activity.isInForeground = true;
                    watchdog.start();
                    break;
                }
                if (!activity.isFinishing()) {
                    if (!activity.videoView.isPlaying()) {
                        if (activity.nextDialog != null && activity.nextDialog.isShowing()) {
                            activity.nextDialog.dismiss();
                            activity.nextDialog = null;
                        }
                        activity.currentUrl = "http://media.example/live_error.flv";
                        activity.playerService.play(activity.currentUrl);
                        activity.messageHandler.sendEmptyMessageDelayed(33, 10000L);
                    }
                }
                break;

            case 35: {
                // Waits for activity.isStarted by re-posting itself every 300 ms with the same
                // bundle. Removing queued 35 messages first keeps at most one waiting copy.
                activity.messageHandler.removeMessages(39);
                if (!activity.isStarted) {
                    activity.messageHandler.removeMessages(35);
                    Message delayedMessage = activity.messageHandler.obtainMessage(35);
                    delayedMessage.setData(msg.getData());
                    activity.messageHandler.sendMessageDelayed(delayedMessage, 300L);
                    break;
                }
                Bundle bundle = msg.getData();
                // Acts only if the bundle's channel is still current and message 20 has armed
                // tracking. On the first attempt, with retryCount 0, a pending 50 is cancelled or,
                // when intent extras exist, the loading spinner is shown. Later attempts only
                // cancel 50.
                if (bundle.getString("numid").equals(activity.currentChannel.id) && activity.tracking) {
                    if (activity.retryCount == 0) {
                        if (activity.intentExtras == null) {
                            if (activity.messageHandler.hasMessages(50)) {
                                activity.messageHandler.removeMessages(50);
                            }
                        } else if (activity.loadingView.getVisibility() != View.VISIBLE) {
                            activity.loadingView.clearAnimation();
                            activity.loadingView.setVisibility(View.VISIBLE);
                            activity.loadingView.startAnimation(activity.loadingRotation);
                        }
                    } else if (activity.messageHandler.hasMessages(50)) {
                        activity.messageHandler.removeMessages(50);
                    }
                    activity.retryCount++;
                    activity.currentUrl = bundle.getString("url");
                    activity.tracking = false;
                    // Message 31 decides by probability whether an ad probe runs alongside this
                    // play. The 33 check then watches the start.
                    activity.messageHandler.sendEmptyMessage(31);
                    activity.playerService.play(activity.currentUrl);
                    activity.messageHandler.sendEmptyMessageDelayed(33, 10000L);
                    activity.mediaController.setSourceSelected(activity.currentSourceIndex);
                }
                break;
            }

            case 36:
                activity.mediaController.hideSourceIndex();
                if (activity.nextDialog != null) {
                    activity.nextDialog.dismiss();
                    activity.nextDialog = null;
                }
                break;

            case 39:
                // Plays the fixed error video and arms the 33 check. Cases that start new playback
                // remove a queued 39 so it cannot replace them.
                activity.messageHandler.removeMessages(39);
                if (activity.nextDialog != null && activity.nextDialog.isShowing()) {
                    activity.nextDialog.dismiss();
                    activity.nextDialog = null;
                }
                activity.currentUrl = "http://media.example/live_error.flv";
                activity.playerService.play(activity.currentUrl);
                activity.messageHandler.sendEmptyMessageDelayed(33, 10000L);
                break;

            // a playlist file was chosen
            case 40: {
                // tipDialog holds the file chooser from message 47, and it is closed before the
                // chosen path is parsed.
                if (activity.tipDialog != null) {
                    activity.tipDialog.dismiss();
                }
                activity.userChannels = PlaylistFileReader.readPlaylistFile(
                        msg.getData().getString("path"));
                // A null or empty playlist does nothing. When dataStore is empty, a yes/no
                // question about replacing the list is shown with GridPageAdapter and
                // RebuildConfirmListener. Otherwise an add confirmation is shown with
                // RebuildRetryListener and DismissOnlyListener. Every listener receives this
                // handler.
                if (activity.userChannels != null && activity.userChannels.size() != 0) {
                    if (activity.dataStore.isEmpty()) {
                        Dialog dialog = new LiveDialogBuilder(activity, true)
                                .setTitle("是否替换原有列表？").setPositiveText("是")
                                .setNativeText("否").setPositiveListener(
                                        new GridPageAdapter(this))
                                .setNativeListener(
                                        new RebuildConfirmListener(this)).create();
                        dialog.show();
                        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
                        dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                        dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                        dialog.getWindow().setAttributes(dialogParams);
                        break;
                    }
                    Dialog dialog = new LiveDialogBuilder(activity, true)
                            .setTitle("是否确定添加?").setPositiveListener(
                                    new RebuildRetryListener(this))
                            .setNativeListener(
                                    new DismissOnlyListener(this)).create();
                    dialog.show();
                    WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
                    dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                    dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                    dialog.getWindow().setAttributes(dialogParams);
                }
                break;
            }

            case 41: {
                // Works like message 27, but records the position in lastIndex and titles the
                // dianbo controller with the bundle's name.
                activity.lastIndex = -1;
                Bundle bundle = msg.getData();
                activity.urlArray = null;
                activity.urlArray = bundle.getStringArray("url");
                if (activity.urlArray != null && activity.urlArray.length != 0) {
                    activity.adOffset = 0;
                    activity.currentUrl = activity.urlArray[0];
                    activity.lastIndex = 0;
                    activity.dianboVisible = true;
                    activity.dianboController.setTitle(bundle.getString("name"));
                    activity.dianboController.resetProgress();
                    activity.mediaController.setDianboVisible(activity.dianboVisible);
                    activity.playerService.play(activity.currentUrl);
                    activity.mediaController.setSourceSelected(1);
                    break;
                }
                if (activity.retryDialog == null) {
                    activity.retryDialog = activity.createDialog(8);
                }
                activity.retryDialog.show();
                WindowManager.LayoutParams dialogParams = activity.retryDialog.getWindow().getAttributes();
                dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                activity.retryDialog.getWindow().setAttributes(dialogParams);
                break;
            }

            case 42:
                // Restarts the 500 ms message 7 and enters dianbo mode, which keeps message 500
                // from scheduling its replay. Clearing isActive and a pending 50 stops ad handling
                // for this play.
                activity.messageHandler.removeMessages(7);
                activity.messageHandler.sendEmptyMessageDelayed(7, 500L);
                msg.getData().getString("lunBoTitle");
                if (activity.messageHandler.hasMessages(50)) {
                    activity.messageHandler.removeMessages(50);
                }
                activity.mediaController.hideAdImage();
                activity.isDianboMode = true;
                activity.needsRefresh = false;
                activity.isActive = false;
                break;

            case 44:
                // Hands arg1 and the ChannelInfo2 in obj unchanged to a new ChannelUpdateThread.
                new ChannelUpdateThread(activity, msg.arg1, (ChannelInfo2) msg.obj).start();
                break;

            case 45:
                // Re-reads smartswitch, which defaults to off and decides whether message 33
                // rotates sources for ordinary channels.
                activity.smartSwitch = activity.prefs.getBoolean("smartswitch", false);
                break;

            // result of loading the channel lists; arg2 == -1 means the load failed
            case 46:
                // arg1 0 is the live list and 1 is the rec list. Each failure starts another load
                // of the same list at once. A success sets liveInterfaceLoaded or hasAd.
                if (msg.arg1 == 0) {
                    if (msg.arg2 == -1) {
                        activity.liveInterfaceLoaded = false;
                        new LiveListUpdateThread("http://live.example/liveInterface.php", activity,
                                activity.messageHandler).start();
                        break;
                    }
                    activity.liveInterfaceLoaded = true;
                    break;
                }
                if (msg.arg1 == 1) {
                    if (msg.arg2 == -1) {
                        activity.hasAd = false;
                        new RecListUpdateThread("http://live.example/liveInterfaceRec.php", activity,
                                activity.messageHandler).start();
                        break;
                    }
                    activity.hasAd = true;
                }
                break;

            case 47:
                // The chooser is kept in tipDialog so that message 40 can dismiss it, and it is
                // given the message handler.
                activity.tipDialog = new FileDialog(activity, activity.messageHandler);
                activity.tipDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                activity.tipDialog.show();
                break;

            case 50:
                activity.mediaController.playLunboAnimation();
                break;

            case 52:
                // Removes the load screen left up by message 1. The bitmap is recycled only if it
                // is still live, and the spinner animation is cleared.
                activity.loadLayout.setVisibility(View.GONE);
                activity.loadBackground.setBackgroundResource(0);
                if ((activity.loadBitmap != null) && (!activity.loadBitmap.isRecycled())) {
                    activity.loadBitmap.recycle();
                    activity.loadBitmap = null;
                    System.gc();
                }
                activity.loadCircle.clearAnimation();
                break;

            case 57: {
                // Reads the ad files from the ad folder under filesDir. When files are found, the
                // cached bitmaps are cleared, so messages 11 and 20 decode from these files. A
                // missing folder leaves adFiles as it was.
                File adDir = new File(activity.filesDir + "/ad");
                if (adDir.exists()) {
                    activity.adFiles = adDir.listFiles();
                    if (activity.adFiles != null && activity.adFiles.length != 0) {
                        activity.adBitmaps.clear();
                    }
                }
                break;
            }

            case 58:
                activity.videoView.setDisplayMode(msg.arg1);
                break;

            case 59:
                // leftright here and updown in message 64 both default to enabled.
                activity.leftRightEnabled = activity.prefs.getBoolean("leftright", true);
                break;

            case 61: {
                // Tip titles are stored as one preference string split on ;; so A;;B gives two
                // titles. The first one starts scrolling. Message 71 later hides it and schedules
                // 70 to show the next.
                String tipTitle = activity.prefs.getString("tiptitle", "");
                if (!tipTitle.equals("")) {
                    activity.tipTitles = tipTitle.split(";;");
                    activity.tipIndex = 0;
                    activity.tipTextView.setVisibility(View.VISIBLE);
                    activity.tipTextView.init(activity.getWindowManager(), activity.tipTitles[activity.tipIndex]);
                    activity.tipTextView.startScroll();
                }
                break;
            }

            case 63:
                // Replays the current selection without changing the indexes. Ordinary channels
                // use the same source choice as message 4, and rec channels use the cycle lookup.
                // Both paths also hide the dianbo controls.
                if (activity.menuIds.get(activity.menuIndex) != 102) {
                    activity.adOffset = 0;
                    activity.mediaController.selectChannel(activity.menuIndex,
                            activity.secondMenuIndex);
                    activity.sourceUrls = activity.currentChannel.urls;
                    if (activity.sourceUrls == null || activity.sourceUrls.size() == 0) {
                        activity.messageHandler.sendEmptyMessage(34);
                        break;
                    }
                    if (activity.currentChannel.sourceIndex < activity.sourceUrls.size()) {
                        activity.currentUrl = activity.sourceUrls.get(
                                activity.currentChannel.sourceIndex);
                        activity.currentSourceIndex = activity.currentChannel.sourceIndex + 1;
                    } else {
                        activity.currentUrl = activity.sourceUrls.get(0);
                        activity.currentSourceIndex = 1;
                    }
                    activity.sourceCount = activity.currentChannel.urlCount;
                    activity.currentChannelName = activity.currentChannel.name;
                    activity.needsRefresh = false;
                    activity.isDianboMode = false;
                    activity.dianboVisible = false;
                    activity.mediaController.setSourceSelected(activity.currentSourceIndex);
                    activity.mediaController.setDianboVisible(activity.dianboVisible);
                    activity.refreshPlayer();
                    break;
                }
                activity.recItems =
                        activity.recGroupMap.get(activity.currentChannel.id);
                activity.mediaController.selectChannel(activity.menuIndex,
                        activity.secondMenuIndex);
                if (activity.recItems != null && activity.recItems.size() != 0
                        && !activity.currentChannel.totaltime.equals("")
                        && TextUtils.isDigitsOnly(activity.currentChannel.totaltime)) {
                    int currentSeconds = AppUtils.currentSeconds() % Integer.parseInt(
                            activity.currentChannel.totaltime);
                    activity.currentAdItem = null;
                    for (int i = 0; i < activity.recItems.size(); i++) {
                        AdItem adItem = activity.recItems.get(
                                i);
                        if (currentSeconds < (Integer.parseInt(adItem.startTime) + Integer
                                .parseInt(adItem.duration))) {
                            activity.currentAdItem = adItem;
                            activity.currentUrl = adItem.url;
                            activity.recItemIndex = i;
                            activity.adOffset = currentSeconds - Integer.parseInt(
                                    adItem.startTime);
                            break;
                        }
                    }
                    if (activity.currentAdItem == null) {
                        activity.currentAdItem = activity.recItems.get(
                                0);
                        activity.currentUrl = activity.currentAdItem.url;
                        activity.recItemIndex = 0;
                        activity.adOffset = 0;
                    }
                    activity.sourceCount = activity.currentChannel.urlCount;
                    activity.currentChannelName = activity.currentChannel.name;
                    activity.currentSourceIndex = 1;
                    activity.needsRefresh = false;
                    activity.isDianboMode = false;
                    activity.dianboVisible = false;
                    activity.mediaController.setDianboVisible(activity.dianboVisible);
                    if (new File(activity.filesDir,
                            activity.currentAdItem.step_from + ".lua").exists()) {
                        activity.refreshPlayerAd();
                        activity.retryTimes = 0;
                        new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                    } else {
                        activity.refreshPlayer();
                    }
                }
                break;

            case 64:
                activity.upDownEnabled = activity.prefs.getBoolean("updown", true);
                break;

            case 66:
                // Reloads currentChannel from the saved indexes. For the rec group the cycle is
                // restarted, but unlike messages 4, 5 and 63 a non-numeric totaltime still plays,
                // starting from the first item.
                activity.currentChannel = activity.channelsByMenu.get(activity.menuIds.get(
                        activity.menuIndex)).get(activity.secondMenuIndex);
                if (activity.menuIds.get(activity.menuIndex) == 102) {
                    activity.recItems =
                            activity.recGroupMap.get(activity.currentChannel.id);
                    // A missing or empty rec list leaves the new currentChannel set but starts no
                    // playback.
                    if (activity.recItems == null
                            || activity.recItems.size() == 0) {
                        break;
                    }
                    if (!activity.currentChannel.totaltime.equals("")
                            && TextUtils.isDigitsOnly(activity.currentChannel.totaltime)) {
                        int currentSeconds = AppUtils.currentSeconds() % Integer.parseInt(
                                activity.currentChannel.totaltime);
                        activity.currentAdItem = null;
                        for (int i = 0; i < activity.recItems.size(); i++) {
                            AdItem adItem = activity.recItems.get(
                                    i);
                            if (currentSeconds < (Integer.parseInt(adItem.startTime) + Integer
                                    .parseInt(adItem.duration))) {
                                activity.currentAdItem = adItem;
                                activity.currentUrl = adItem.url;
                                activity.recItemIndex = i;
                                activity.adOffset = currentSeconds - Integer.parseInt(
                                        adItem.startTime);
                                break;
                            }
                        }
                        if (activity.currentAdItem == null) {
                            activity.currentAdItem = activity.recItems.get(
                                    0);
                            activity.currentUrl = activity.currentAdItem.url;
                            activity.recItemIndex = 0;
                            activity.adOffset = 0;
                        }
                        activity.sourceCount = activity.currentChannel.urlCount;
                    } else {
                        activity.currentAdItem = activity.recItems.get(0);
                        activity.currentUrl = activity.currentAdItem.url;
                        activity.recItemIndex = 0;
                        activity.adOffset = 0;
                    }
                    // These run even when cycleSeconds is not numeric. In that case playback
                    // starts from the first item.
                    activity.currentChannelName = activity.currentChannel.name;
                    activity.currentSourceIndex = 1;
                    activity.needsRefresh = false;
                    activity.isDianboMode = false;
                    if (new File(activity.filesDir,
                            activity.currentAdItem.step_from + ".lua").exists()) {
                        activity.refreshPlayerAd();
                        activity.retryTimes = 0;
                        new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                    } else {
                        activity.refreshPlayer();
                    }
                }
                break;

            // move on to the next item of the rec list
            case 67:
                // Advances recItemIndex through recItems. Items with a script restart the resolver
                // with retryTimes 0, and others are played directly by message 69. Example: with
                // three items at index 1, item 2 plays next. At index 2 the list wraps to 0 only
                // when the channel's isloop is set.
                activity.adOffset = 0;
                if (activity.recItemIndex != activity.recItems.size() - 1) {
                    activity.currentAdItem =
                            activity.recItems.get(++activity.recItemIndex);
                    activity.currentUrl = activity.currentAdItem.url;
                    if (new File(activity.filesDir,
                            activity.currentAdItem.step_from + ".lua").exists()) {
                        activity.retryTimes = 0;
                        new LuaUrlResolveThread(activity, false, activity.currentChannel.name).start();
                    } else {
                        activity.messageHandler.sendEmptyMessage(69);
                    }
                    break;
                } else if (activity.currentChannel.isloop) {
                    activity.recItemIndex = 0;
                    activity.currentAdItem =
                            activity.recItems.get(activity.recItemIndex);
                    activity.currentUrl = activity.currentAdItem.url;
                    if (new File(activity.filesDir,
                            activity.currentAdItem.step_from + ".lua").exists()) {
                        activity.retryTimes = 0;
                        new LuaUrlResolveThread(activity, false, activity.currentChannel.name).start();
                    } else {
                        activity.messageHandler.sendEmptyMessage(69);
                    }
                    break;
                } else {
                    // Past the last item of a non-looping list, nothing plays. Instead the live
                    // and rec lists are reloaded on background threads.
                    new Thread(
                            new LiveListLoadTask(this)).start();
                    new RecListUpdateThread("http://live.example/liveInterfaceRec.php", activity).start();
                }

                break;

            case 68:
                activity.refreshPlayer();
                break;

            case 69:
                activity.playerService.play(activity.currentUrl);
                break;

            // show the next tip title
            case 70:
                activity.tipTextView.setVisibility(View.VISIBLE);
                // Wraps the index. With three titles, index 2 advances to 3 and returns to 0.
                activity.tipIndex++;
                if (activity.tipIndex > activity.tipTitles.length - 1) {
                    activity.tipIndex = 0;
                }
                activity.tipTextView.init(activity.getWindowManager(), activity.tipTitles[activity.tipIndex]);
                activity.tipTextView.startScroll();
                break;

            case 71:
                activity.tipTextView.stopScroll();
                activity.tipTextView.setVisibility(View.GONE);
                // 600000 ms is ten minutes before message 70 shows the next title.
                activity.messageHandler.sendEmptyMessageDelayed(70, 600000L);
                break;

            case 110:
                activity.handleRefresh();
                break;

            case 123:
                // The key is the string form of msg.obj, so a null obj looks up the string null.
                // The pending URL in playerService is cleared either way.
                if (activity.playRecords.containsKey("" + msg.obj)) {
                    activity.playRecords.remove("" + msg.obj);
                }
                activity.playerService.clearPendingUrl();
                break;

            case 333: {
                Dialog dialog = activity.createDialog(12);
                dialog.show();
                WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
                dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                dialog.getWindow().setAttributes(dialogParams);
                break;
            }

            case 500:
                // Cancels a queued replay, then shows the no-network dialog and watchdog exactly
                // as message 34 does. With network, it shows the loading spinner instead.
                if (activity.messageHandler.hasMessages(16)) {
                    activity.messageHandler.removeMessages(16);
                }
                if (!activity.networkChecker.isNetworkConnected()) {
                    if (activity.errorDialog != null && activity.errorDialog.isShowing()) {
                        break;
                    }
                    activity.errorDialog = activity.createDialog(5);
                    activity.errorDialog.show();
                    WindowManager.LayoutParams dialogParams = activity.errorDialog.getWindow().getAttributes();
                    dialogParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                    dialogParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                    activity.errorDialog.getWindow().setAttributes(dialogParams);
                    PlaybackWatchdogThread watchdog = new PlaybackWatchdogThread(activity);
                    activity.isInForeground = true;
                    watchdog.start();
                    break;
                }
                if (activity.loadingView.getVisibility() != View.VISIBLE) {
                    activity.loadingView.clearAnimation();
                    activity.loadingView.setVisibility(View.VISIBLE);
                    activity.loadingView.startAnimation(activity.loadingRotation);
                }
                // Only an ordinary live channel gets the 10-second replay: no needsRefresh, no
                // dianbo mode, not menu 102 and not type 103. Message 501 cancels that replay and
                // hides the spinner.
                if (!activity.needsRefresh && !activity.isDianboMode
                        && activity.menuIds.get(activity.menuIndex) != 102
                        && activity.currentChannel.type != 103) {
                    activity.messageHandler.sendEmptyMessageDelayed(16, 10000L);
                }
                break;

            case 501:
                activity.messageHandler.removeMessages(39);
                activity.messageHandler.removeMessages(16);
                if (activity.loadingView.getVisibility() == View.VISIBLE) {
                    activity.loadingView.clearAnimation();
                    activity.loadingView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

}
