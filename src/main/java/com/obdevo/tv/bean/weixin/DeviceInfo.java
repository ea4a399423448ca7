package com.obdevo.tv.bean.weixin;

/**
 * The TV as the WeiXin host knows it: id, address of its HTTP server (ip:port), model, Wi-Fi name.
 */
public class DeviceInfo {
	private String id;
	private String ip;
	private String name;
	private String wifi;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getWifi() { return wifi; }
	public void setWifi(String wifi) { this.wifi = wifi; }
}
