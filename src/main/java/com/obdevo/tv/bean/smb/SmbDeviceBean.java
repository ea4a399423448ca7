package com.obdevo.tv.bean.smb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A host of the LAN that shares files over SMB.
 */
@DatabaseTable(tableName = "smb_device")
public class SmbDeviceBean {
	@DatabaseField(id = true, columnName = "ip")
	String ip;
	@DatabaseField(columnName = "name")
	String deviceName;
	@DatabaseField(columnName = "need_auth")
	boolean needAuth;

	SmbDeviceBean() {
	}

	public SmbDeviceBean(String ip, String deviceName) {
		this.ip = ip;
		this.deviceName = deviceName;
	}

	public String getIp() { return ip; }
	public String getDeviceName() { return deviceName; }
	public boolean isNeedAuth() { return needAuth; }
	public void setNeedAuth(boolean needAuth) { this.needAuth = needAuth; }
}
