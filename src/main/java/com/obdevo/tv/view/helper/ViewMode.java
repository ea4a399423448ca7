package com.obdevo.tv.view.helper;

/**
 * Normal browsing, Open (a category opened on one device, e.g. from the USB dialog) and Select
 * (multi-selection). The ordinal is kept in the preference s_f_m.
 */
public enum ViewMode {
	Normal, Open, Select
}
