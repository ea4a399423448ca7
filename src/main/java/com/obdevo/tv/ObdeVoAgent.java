/*
 * Single entry point that runs AppInitializer once per process; any later init call is ignored.
 */
package com.obdevo.tv;

import android.content.Context;

import com.garlerix.protocol.NotConfusedField;

public class ObdeVoAgent implements NotConfusedField {

	private static ObdeVoAgent instance = new ObdeVoAgent();
	private static boolean isInit = false;

	public static ObdeVoAgent getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		if (!isInit) {
			isInit = true;
			new AppInitializer().init(ctx);
		}
	}

}
