/*
 * Holds the okhttp Relay companion and two UTF-8 ByteString markers: a cache header line and a
 * dirty line, both built once in the static initializer.
 */
package unnamed;

import okhttp3.internal.cache2.Relay;

import okio.ByteString;

public final class RelayCacheConstants {
    public static final Relay.Companion Companion = Relay.Companion;
    public static final ByteString cacheHeader;
    public static final ByteString dirtyMarker;

    static {
        ByteString.Companion companion = ByteString.Companion;
        cacheHeader = companion.encodeUtf8("OkHttp cache v1\n");
        dirtyMarker = companion.encodeUtf8("OkHttp DIRTY :(\n");
    }
}
