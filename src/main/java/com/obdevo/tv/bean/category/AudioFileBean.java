package com.obdevo.tv.bean.category;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "audio")
public class AudioFileBean extends CategoryFileBean {
}
