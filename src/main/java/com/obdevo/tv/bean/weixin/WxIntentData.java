/*
 * Plain data holder with public fields; flag defaults to 0, version to 1, and values starts as an
 * empty mutable list, so callers can add to it without a null check.
 */
package com.obdevo.tv.bean.weixin;

import java.util.ArrayList;
import java.util.List;

public class WxIntentData {

	public String packName;
	public String data;
	public String packUrl;
	public String act;
	public String action;
	public String pack;
	public int flag = 0;
	public int version = 1;
	public List<WxExtraInfo> values = new ArrayList<WxExtraInfo>();
	public String type;

}
