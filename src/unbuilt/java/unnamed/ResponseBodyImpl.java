package unnamed;

public final class ResponseBodyImpl extends HttpBody {
    public final int kind;
    public final Object content;
    public final long length;
    public final ByteSource source;

    public ResponseBodyImpl(Object content, long length, ByteSource source, int kind) {
        this.kind = kind;
        super();
        this.content = content;
        this.length = length;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        switch (this.kind) {
            case 0:
                return this.length;
            default:
                return this.length;
        }
    }

    @Override
    public final ContentMediaType contentType() {
        String mediaType;
        switch (this.kind) {
            case 0:
                mediaType = (String) this.content;
                return (mediaType != null) ? (ContentMediaType.Companion.parse(mediaType)) : (null);
            default:
                return (ContentMediaType) this.content;
        }
    }

    @Override
    public final ByteSource source() {
        switch (this.kind) {
            case 0:
                return (BufferedByteSource) this.source;
            default:
                return this.source;
        }
    }
}
