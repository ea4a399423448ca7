package com.obdevo.tv.view.info;

import android.graphics.drawable.Drawable;

/**
 * An entry of a popup menu: its action, icon and title.
 */
public class MenuItem {
	private final MenuAction action;
	private final Drawable icon;
	private CharSequence title;

	public MenuItem(MenuAction action, Drawable icon, String title) {
		this.action = action;
		this.icon = icon;
		this.title = title;
	}

	public MenuAction getAction() {
		return action;
	}

	public Drawable getIcon() {
		return icon;
	}

	public CharSequence getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
