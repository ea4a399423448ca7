package com.obdevo.tv.business.otto;

/**
 * The FTP server was started or stopped.
 */
public class ServerStateEvent {
	public final ServerState state;

	public ServerStateEvent(ServerState state) {
		this.state = state;
	}
}
