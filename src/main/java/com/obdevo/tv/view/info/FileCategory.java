package com.obdevo.tv.view.info;

/**
 * What the explorer shows. The ordinal is kept in the preference s_category and the name is sent
 * in the "open" extra, so the order and spelling stay fixed.
 */
public enum FileCategory {
	File, Apk, Video, Image, Music, Lan, Setting
}
