package com.obdevo.tv.view.info;

public enum MenuAction {
	CUT, COPY, PASTE, DELETE, RENAME, RESCAN, SELECT_ALL, SELECT_NONE, EXIT_SELECT, NEW_FOLDER, SHOW_INFO, SELECT_MODE
}
