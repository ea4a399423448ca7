/*
 * A plain holder for a host, port and server name; port defaults to zero.
 */
package teldenex.appstore.model;

public final class ServerInfo {
	
	public String host;
	public int port;
	public String serverName;
}
