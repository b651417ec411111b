/*
 * Six named states of a VPN connection, from IDLE to DISCONNECTING.
 */
package com.briravel.vpn;

public enum VpnState {
    IDLE,
    WAITING_FOR_NET,
    CONNECTING,
    CONNECTED,
    ERROR,
    DISCONNECTING
}
