package com.obdevo.tv.business.otto;

/**
 * A download of the app chooser changed: its list is shown again.
 */
public class BusEvent {
}
