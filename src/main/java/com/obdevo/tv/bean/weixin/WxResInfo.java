package com.obdevo.tv.bean.weixin;

/**
 * The JSON reply of the WeiXin host and of the TV's own server: whether it worked, and a code.
 */
public class WxResInfo {
	public boolean ret;
	public String code;

	public WxResInfo(boolean ret, String code) {
		this.ret = ret;
		this.code = code;
	}
}
