package com.obdevo.tv.business.otto;

public enum PackageAction {
	Install, UnInstall
}
