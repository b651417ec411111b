package unnamed;

import okhttp3.internal.cache2.Relay$Companion;

import okio.ByteString$Companion;

public final class RelayCacheConstants {
    public static final Relay$Companion Companion = new Relay$Companion(null);
    public static final ByteSequence cacheHeader;
    public static final ByteSequence dirtyMarker;

    static {
        ByteString$Companion companion = ByteSequence.Companion;
        cacheHeader = companion.encodeUtf8("OkHttp cache v1\n");
        dirtyMarker = companion.encodeUtf8("OkHttp DIRTY :(\n");
    }
}
