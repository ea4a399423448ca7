/*
 * Looks up a screen's title bar views from an activity once and hands them out through getters, so
 * callers can set the title, icons, wifi signal and time bar without repeating the lookups.
 */
package com.obdevo.tv.view.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.view.component.TimeBar;
import com.obdevo.tv.view.component.WifiSignal;

public class TitleViewHolder {
    private final View backView;
    private final TextView titleText;
    private final ImageView loadingIcon;
    private final ImageView titleIcon;
    private final ImageView remoteIcon;
    private final WifiSignal wifiSignal;
    private final TimeBar timerBar;

    /**
     * The activity's content must already hold these ids; a missing id leaves that field null, and
     * a view of another type makes its cast throw ClassCastException.
     */
    public TitleViewHolder(Activity activity) {
        backView = activity.findViewById(R.id.title_back);
        titleText = (TextView)activity.findViewById(R.id.title_text);
        titleIcon = (ImageView)activity.findViewById(R.id.title_icon);
        loadingIcon = (ImageView)activity.findViewById(R.id.title_loading);
        remoteIcon = (ImageView)activity.findViewById(R.id.title_remote);
        wifiSignal = (WifiSignal)activity.findViewById(R.id.title_wifi);
        timerBar = (TimeBar)activity.findViewById(R.id.timer_bar);
    }

    /**
     * Title and icon are resource ids; the Integer type lets null skip either one and keep the
     * layout's own text or image.
     */
    public TitleViewHolder(Activity activity, Integer title, Integer icon) {
        this(activity);

        if (title != null) {
            titleText.setText(title);
        }
        if (icon != null) {
            titleIcon.setImageResource(icon);
        }
    }

    public View getBackView() {
        return backView;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getLoadingIcon() {
        return loadingIcon;
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    public ImageView getRemoteIcon() {
        return remoteIcon;
    }

    public WifiSignal getWifiSignal() {
        return wifiSignal;
    }

    public TimeBar getTimerBar() {
        return timerBar;
    }
}
