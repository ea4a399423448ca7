/*
 * Shows Wi-Fi strength as an image view. startMonitoring gets the WifiManager and starts a Timer
 * whose task, built from this view, runs every five seconds. refreshSignalIcon hops to the UI
 * thread through the host Activity, and getSignal maps the current RSSI to a level from 0 to 4.
 * stopMonitoring cancels the timer.
 */
package com.obdevo.tv.view.component;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdevo.tv.R;
import com.obdevo.tv.utils.ErrorLogger;

import java.util.Timer;

public class WifiSignal extends ImageView {
   /**
    * Five icons, indexed 0 to 4, the same range getSignal returns.
    */
   final static Integer[] signalIcons = {R.drawable.xbfile_signal_0, R.drawable.xbfile_signal_1
   ,R.drawable.xbfile_signal_2, R.drawable.xbfile_signal_3, R.drawable.xbfile_signal_4};
   
   final static Integer wiredIcon = R.drawable.xbfile_title_wired_bg;
   
   private WifiManager wifiManager;
   private Timer timer;
   private Context context;
   
   public WifiSignal(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
   }

   public WifiSignal(Context context) {
       super(context);
       this.context = context;
   }
   
   /**
    * Any earlier timer is cancelled first, so repeated calls never leave two timers running. The
    * first run has zero delay, then one follows every 5000 ms; failures are logged, not thrown.
    */
   public void startMonitoring() {
       try {
           if(timer != null) {
               timer.cancel();
           }
           
           wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
           timer = new Timer();
           timer.scheduleAtFixedRate(new SignalRefreshTask(this), 0, 5 * 1000);
       } catch(Exception e) {
           ErrorLogger.log(e);
       }
   }
   
   public void stopMonitoring() {
       if(timer != null) {
           timer.cancel();
           timer = null;
       }
   }
   
   /**
    * Needs the view's context to be an Activity, since the cast is unchecked.
    */
   final void refreshSignalIcon() {
       ((Activity)this.getContext()).runOnUiThread(new SignalUpdateRunnable(this));
   }
   
   /**
    * Bands are checked top-down: RSSI -45 gives 4, -65 gives 3, -75 gives 2 and -90 gives 1, while
    * anything below -100 or above 0 gives 0. Requires startMonitoring to have set wifiManager
    * first.
    */
   final int getSignal() {
       WifiInfo info =wifiManager.getConnectionInfo();
       int signal = info.getRssi();
       
       if (signal <= 0 && signal >= -50) {
           return 4;
       }
       
       if (signal < -50 && signal >= -70) {
           return 3;
       }
       
       if (signal < -70 && signal >= -80) {
           return 2;
       }
       
       if (signal < -80 && signal >= -100) {
           return 1;
       }
       
       return 0;
   }
}
