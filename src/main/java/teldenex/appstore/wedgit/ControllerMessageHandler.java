/*
 * Dispatches the TV controller's UI messages: msg.what selects an action on the shared
 * MediaControllerTV fields. Several cases hand work on through controller.handler or
 * controller.timerHandler instead of acting directly, so channel entry, source choice and backing
 * out of menus continue in those handlers. Programme progress in cases 11 and 12 comes from the
 * leading "HH:mm" of currentProgram and nextProgram, set against the device clock. The loading
 * results in cases 13 and 14 act only while programProgress is visible, then hide it and show the
 * programme wheel.
 */
package teldenex.appstore.wedgit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.pelvania.store.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

final class ControllerMessageHandler extends Handler
{

    final MediaControllerTV controller;

    ControllerMessageHandler(MediaControllerTV controller1)
    {
        super();
        controller = controller1;
    }

    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 4:
        {
            // Message 4 copies typeIndex and channelIndex into a new message 4 for
            // controller.handler under "menuIndex" and "secondMenuIndex", and the source index is
            // hidden before that message is sent.
            Message message1 = controller.handler.obtainMessage();
            Bundle bundle4 = new Bundle();
            bundle4.putInt("menuIndex", controller.typeIndex);
            bundle4.putInt("secondMenuIndex", controller.channelIndex);
            message1.setData(bundle4);
            message1.what = 4;
            controller.hideSourceIndex();
            controller.handler.sendMessage(message1);
            break;
        }

        case 10:
            if(controller.marker != null)
            {
                Marker marker = controller.marker;
            }
            break;

        case 11:
            // Message 11 refreshes the programme bar. It is skipped when nextProgram equals the
            // actual string resource, and both programme strings must start with an "HH:mm" time.
            if(!controller.nextProgram.equals(controller.context.getResources().getString(R.string.actual)))
            {
                String timeString = (new SimpleDateFormat("HH:mm")).format(new Date()).toString();
                String startTimes[] = controller.currentProgram.substring(0, 5).split(":");
                String endTimes[] = controller.nextProgram.substring(0, 5).split(":");
                String curTimes[] = timeString.split(":");
                if(TextUtils.isDigitsOnly(endTimes[0]) && TextUtils.isDigitsOnly(endTimes[1]))
                {
                    // Times become minutes since midnight. An end earlier than the start means the
                    // programme crosses midnight, so 1440 is added, and the current time is moved
                    // into the next day as well when it falls before the start.
                    int startClock = Integer.parseInt(startTimes[0]) * 60;
                    float startTime = Integer.parseInt(startTimes[1]) + startClock;
                    int endClock = Integer.parseInt(endTimes[0]) * 60;
                    int endTime = Integer.parseInt(endTimes[1]) + endClock;
                    if(endTime < startTime)
                        endTime += 1440;
                    int curClock = Integer.parseInt(curTimes[0]) * 60;
                    if(endTime > 1440 && Integer.parseInt(curTimes[1]) + curClock < startTime)
                        curClock += 1440;
                    // elapsed share of the current programme in percent
                    int percent = (int)((Integer.parseInt(curTimes[1]) + curClock - startTime) / (endTime - startTime) * 100F);
                    // Below 100 the bar shows the value and the case ends; otherwise the schedule
                    // thread below starts. Example: current "23:30", next "00:30", clock 00:15
                    // give start 1410, end 30+1440=1470 and now 15+1440=1455, so
                    // (1455-1410)/60*100 = 75.
                    if(percent < 100)
                    {
                        controller.programBar.setProgress(percent);
                        break;
                    }
                    // the programme is over, load the schedule again
                    new ProgramScheduleThread(controller, controller.epgId, controller.epgDate).start();
                }
            }
            break;

        case 12:
            // Message 12 fills the now and next labels, using the epg_no string when
            // currentProgram is null or empty, and resets the bar to 0 before computing the
            // elapsed percent the same way as message 11.
            if(controller.currentProgram != null && !controller.currentProgram.equals(""))
                controller.setPlayingText(controller.currentProgram);
            else
                controller.setPlayingText(controller.context.getResources().getString(R.string.epg_no));
            controller.inforNextPlay.setText(controller.nextProgram);
            controller.programBar.setProgress(0);
            if(controller.currentProgram != null && !controller.currentProgram.equals("") && !controller.nextProgram.equals(controller.context.getResources().getString(R.string.actual)))
            {
                String timeString = (new SimpleDateFormat("HH:mm")).format(new Date()).toString();
                String startTimes[] = controller.currentProgram.substring(0, 5).split(":");
                String endTimes[] = controller.nextProgram.substring(0, 5).split(":");
                String curTimes[] = timeString.split(":");
                if(TextUtils.isDigitsOnly(endTimes[0]) && TextUtils.isDigitsOnly(endTimes[1]))
                {
                    int startClock = Integer.parseInt(startTimes[0]) * 60;
                    float startTime = Integer.parseInt(startTimes[1]) + startClock;
                    int endClock = Integer.parseInt(endTimes[0]) * 60;
                    int endTime = Integer.parseInt(endTimes[1]) + endClock;
                    if(endTime < startTime)
                        endTime += 1440;
                    int curClock = Integer.parseInt(curTimes[0]) * 60;
                    if(endTime > 1440 && Integer.parseInt(curTimes[1]) + curClock < startTime)
                        curClock += 1440;
                    int percent = (int)((Integer.parseInt(curTimes[1]) + curClock - startTime) / (endTime - startTime) * 100F);
                    // Here the percent is set whatever its size, and no schedule reload is
                    // started. Example: start 20:00, end 21:30, clock 20:45 give
                    // (1245-1200)/90*100 = 50.
                    controller.programBar.setProgress(percent);
                }
            }
            break;

        case 13:
            // Message 13 ends a programme load. The loading flag is cleared every time, but the
            // wheel is shown only while the spinner is still visible.
            controller.programLoading = false;
            if(controller.programProgress.getVisibility() == View.VISIBLE)
            {
                controller.programProgress.setVisibility(View.GONE);
                // arg1 of 1 calls showProgramWheel with false; any other value calls it with true.
                if(msg.arg1 == 1)
                {
                    MediaControllerTV.showProgramWheel(controller, false);
                    break;
                }
                MediaControllerTV.showProgramWheel(controller, true);
            }
            break;

        case 14:
            // Message 14 rebuilds programItems from the first two title lists and selects the
            // first entry of the second list. Example: lists of 5 and 3 items give 8 items with
            // programSelected 5; with fewer than two lists programItems stays empty.
            controller.programLoading = false;
            if(controller.programProgress.getVisibility() == View.VISIBLE)
            {
                controller.programProgress.setVisibility(View.GONE);
                controller.programItems = new ArrayList();
                if(controller.typeAdapter2 != null && controller.typeAdapter2.titles != null && controller.typeAdapter2.titles.size() >= 2)
                {
                    controller.programItems.clear();
                    controller.programItems.addAll((Collection)controller.typeAdapter2.titles.get(0));
                    controller.programItems.addAll((Collection)controller.typeAdapter2.titles.get(1));
                    controller.programSelected = ((ArrayList)controller.typeAdapter2.titles.get(0)).size();
                }
                MediaControllerTV.showProgramWheel(controller, false);
            }
            break;

        case 16:
            // Message 16 submits the typed channel digits and does nothing while the field is
            // empty. "123" goes to controller.handler as message 5 with number 123, while "1234"
            // or text with a non-digit goes as message 19. Either way the entry is then hidden and
            // cleared.
            if(controller.selectedNumber.getText().toString().length() != 0)
            {
                Message message3 = controller.handler.obtainMessage();
                String number = controller.selectedNumber.getText().toString();
                if(TextUtils.isDigitsOnly(number) && number.length() < 4)
                {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("number", Integer.valueOf(number).intValue());
                    message3.setData(bundle1);
                    message3.what = 5;
                    controller.handler.sendMessage(message3);
                } else
                {
                    message3.what = 19;
                    controller.handler.sendMessage(message3);
                }
                MediaControllerTV.markHidden(controller);
                controller.selectedNumber.setText("");
                controller.numberLayout.setVisibility(View.GONE);
            }
            break;

        case 20:
            controller.showMenuPanel();
            break;

        case 22:
            // Message 22 backs out one layer per message. With no menu wheel visible it hides the
            // channel panel, but only when programWheel is also gone.
            if(controller.menuTypeWheel.getVisibility() == View.GONE && controller.menuChannelWheel.getVisibility() == View.GONE && controller.menuProgramWheel.getVisibility() == View.GONE)
            {
                if(controller.programWheel.getVisibility() == View.GONE)
                    controller.hideChannelPanel(false);
                break;
            }
            // close the menu panels one level at a time
            if(controller.menuProgramWheel.getVisibility() != View.GONE)
            {
                controller.hideMenuProgramPanel();
                // After the program or channel level closes, message 22 is scheduled on
                // timerHandler 250 ms later. The top menu panel is hidden directly once only
                // menuTypeWheel is still visible.
                controller.timerHandler.sendEmptyMessageDelayed(22, 250L);
                break;
            }
            if(controller.menuChannelWheel.getVisibility() != View.GONE)
            {
                controller.hideMenuChannelPanel();
                controller.timerHandler.sendEmptyMessageDelayed(22, 250L);
                break;
            }
            controller.hideMenuPanel();
            break;

        case 24:
            // arg1 picks the wheel, and msg.obj must be an Animation. The animation starts before
            // the wheel re-centres, which puts the focus on its centre row. Values 4 and 5 both
            // act on menuProgramWheel.
            switch(msg.arg1)
            {
            case 1:
                controller.channelWheel.startAnimation((Animation)msg.obj);
                controller.channelWheel.resetToCenter();
                break;

            case 2:
                controller.programWheel.startAnimation((Animation)msg.obj);
                controller.programWheel.resetToCenter();
                break;

            case 3:
                controller.menuChannelWheel.startAnimation((Animation)msg.obj);
                controller.menuChannelWheel.resetToCenter();
                break;

            case 4:
                controller.menuProgramWheel.startAnimation((Animation)msg.obj);
                controller.menuProgramWheel.resetToCenter();
                break;

            case 5:
                controller.menuProgramWheel.startAnimation((Animation)msg.obj);
                controller.menuProgramWheel.resetToCenter();
                break;

            default:
                break;
            }
            break;

        case 25:
            controller.menuProgramWheel.resetToCenter();
            break;

        case 26:
        {
            Object obj = msg.obj;
            if(msg.arg1 != 1)
            {
                int arg1 = msg.arg1;
            }
            break;
        }

        case 27:
            controller.programList.clear();
            break;

        case 28:
            switch(msg.arg1)
            {
            case 2:
            {
                File file = new File((new StringBuilder()).append(controller.context.getFilesDir().toString()).append("/qipotv").toString(), "\u4eb2\u4eb2\u5b9d\u8d1d.apk");
                if(file.exists())
                {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setDataAndType(Uri.parse((new StringBuilder()).append("file://").append(file.toString()).toString()), "application/vnd.android.package-archive");
                    controller.context.startActivity(intent2);
                }
                break;
            }

            case 3:
            {
                File file2 = new File((new StringBuilder()).append(controller.context.getFilesDir().toString()).append("/qipotv").toString(), "\u5947\u73c0\u5e02\u573a.apk");
                if(file2.exists())
                {
                    Intent intent1 = new Intent("android.intent.action.VIEW");
                    intent1.setDataAndType(Uri.parse((new StringBuilder()).append("file://").append(file2.toString()).toString()), "application/vnd.android.package-archive");
                    controller.context.startActivity(intent1);
                }
                break;
            }

            default:
                break;
            }
            break;

        default:
            break;
        }
    }
}
