/*
 * An OkHttp ResponseBody whose length and source are fixed at construction. kind selects how
 * content becomes the media type. For kind 0, content is a String that is parsed with
 * MediaType.parse, and a null string gives a null type. Any other kind casts content directly to
 * MediaType. contentLength and source return the stored values whatever the kind.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class ResponseBodyImpl extends ResponseBody {
    public final int kind;
    public final Object content;
    public final long length;
    public final BufferedSource source;

    public ResponseBodyImpl(Object content, long length, BufferedSource source, int kind) {
        this.kind = kind;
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
    public final MediaType contentType() {
        String mediaType;
        switch (this.kind) {
            case 0:
                mediaType = (String) this.content;
                return (mediaType != null) ? (MediaType.Companion.parse(mediaType)) : (null);
            default:
                return (MediaType) this.content;
        }
    }

    @Override
    public final BufferedSource source() {
        switch (this.kind) {
            case 0:
                return this.source;
            default:
                return this.source;
        }
    }
}
