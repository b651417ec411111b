/*
 * Binds the native tunnel library's entry points; the static block loads the library when the
 * class is first used, so every call here needs that library to be present.
 */
package hev.htproxy;

/**
 * The Java side of the hev-socks5-tunnel library (tun2socks): its native code registers these methods
 * on this class. It reads packets from the tun descriptor and hands their streams to the SOCKS5 server
 * that the config file names.
 */
public final class TProxyService {
    static {
        System.loadLibrary("hev-socks5-tunnel");
    }

    public static native void TProxyStartService(String configPath, int fd);

    public static native void TProxyStopService();

    /** Packets and bytes sent, then received: {tx packets, tx bytes, rx packets, rx bytes}. */
    public static native long[] TProxyGetStats();
}
