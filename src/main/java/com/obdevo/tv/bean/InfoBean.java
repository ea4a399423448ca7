package com.obdevo.tv.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * When a volume was last scanned whole.
 */
@DatabaseTable(tableName = "info")
public class InfoBean {
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(columnName = "scan_time")
	long scanTime;

	public long getScanTime() { return scanTime; }
	public void setScanTime(long scanTime) { this.scanTime = scanTime; }
}
