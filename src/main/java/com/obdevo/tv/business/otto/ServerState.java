package com.obdevo.tv.business.otto;

public enum ServerState {
	ON, OFF
}
