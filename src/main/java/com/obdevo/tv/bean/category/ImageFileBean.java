package com.obdevo.tv.bean.category;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "image")
public class ImageFileBean extends CategoryFileBean {
}
