/*
 * Mutable public holder of a server id, a title taken from data, and description text.
 */
package com.briravel.vpn;

public class ServerInfo {
	
	public int id;
	public String mTitle;
	public String mInfo;
	
	public ServerInfo(int serverId, String data, String description) {
		this.id = serverId;
		this.mTitle = data;
		this.mInfo = description;
	}
}
