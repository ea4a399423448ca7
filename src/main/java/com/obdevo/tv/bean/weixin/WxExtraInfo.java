package com.obdevo.tv.bean.weixin;

/**
 * An extra of the intent a phone asks to start; type 1 String, 2 long, 3 double, 4 float, 0 int.
 */
public class WxExtraInfo {
	public int type;
	public String name;
	public String value;
}
