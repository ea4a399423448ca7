package com.obdevo.tv.bean.smb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The sign-in that worked for a host.
 */
@DatabaseTable(tableName = "smb_user")
public class SmbUserBean {
	@DatabaseField(id = true, columnName = "ip")
	String ip;
	@DatabaseField(columnName = "user")
	String user;
	@DatabaseField(columnName = "password")
	String password;

	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
}
