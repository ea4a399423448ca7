package com.obdevo.tv.bean.category;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "video")
public class VideoFileBean extends CategoryFileBean {
}
