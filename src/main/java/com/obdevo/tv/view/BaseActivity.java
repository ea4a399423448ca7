package com.obdevo.tv.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.utils.ScreenUtils;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.view.helper.TitleViewHolder;

/**
 * The file manager's screens: the layout with its title bar (back, icon, title, loading, the FTP
 * screen's button, Wi-Fi signal, clock), scaled to the screen; the screen receives the bus events while it exists.
 */
public abstract class BaseActivity extends Activity {

	private TitleViewHolder titleHolder;

	protected abstract int getLayoutId();

	/** Finds and binds the screen's views, once the layout is set. */
	protected abstract void setupViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ScreenUtils.scaleView(getWindow().getDecorView());
		titleHolder = new TitleViewHolder(this);
		titleHolder.getBackView().setOnClickListener(new BackClickListener(this));
		titleHolder.getLoadingIcon().setVisibility(View.GONE);
		titleHolder.getRemoteIcon().setOnClickListener(new RemoteClickListener(this));
		setupViews();
		EventBus.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleHolder.getWifiSignal().startMonitoring();
		StatsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		titleHolder.getWifiSignal().stopMonitoring();
		StatsUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.unregister(this);
		super.onDestroy();
	}

	protected void setHeaderTitle(int resId) {
		titleHolder.getTitleText().setText(resId);
	}

	protected void setTitleRes(int resId) {
		setHeaderTitle(resId);
	}

	protected void setTitleText(String title) {
		titleHolder.getTitleText().setText(title);
	}

	protected void setLogo(int resId) {
		titleHolder.getTitleIcon().setImageResource(resId);
	}

	/** Gives the title bar's back button to the screen. */
	protected void setupTitleBar(View.OnClickListener backListener) {
		titleHolder.getBackView().setOnClickListener(backListener);
	}

	protected void showLoading() {
		titleHolder.getLoadingIcon().setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		titleHolder.getLoadingIcon().setVisibility(View.GONE);
		titleHolder.getRemoteIcon().setOnClickListener(new RemoteClickListener(this));
	}
}
