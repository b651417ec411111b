/*
 * Buffered sink that collects writes in an in-memory Buffer and forwards bytes to the wrapped
 * Sink. Each write method rejects a closed sink with IllegalStateException, appends to the buffer,
 * and then calls emitCompleteSegments. That call forwards only the bytes in fully filled segments
 * and keeps any partial tail buffered. flush and close push out the tail too, and close also
 * closes the wrapped sink. A second call to close does nothing.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedSink {

    /**
     * Holds the bytes not yet passed to sink. getBuffer exposes this object directly.
     */
    public final Buffer buffer;
    public final Sink sink;
    /**
     * Set only by close. Every write, emit and flush checks it first.
     */
    public boolean closed;

    public RealBufferedSink(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        this.sink = sink;
        this.buffer = new Buffer();
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.write(source, byteCount);
        // This moves byteCount bytes from source into this buffer before any of them are
        // forwarded.
        emitCompleteSegments();
    }

    @Override
    public final BufferedSink writeDecimalLong(long value) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.writeDecimalLong(value);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedSink write2(ByteString byteString) {
        Intrinsics.checkNotNullParameter(byteString, "byteString");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.write(byteString);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedSink writeHexadecimalLong(long value) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.writeHexadecimalLong(value);
        emitCompleteSegments();
        return this;
    }

    public final BufferedSink emitCompleteSegments() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        Buffer buffer = this.buffer;
        // Only bytes in complete segments count, so a small write can stay buffered until enough
        // bytes accumulate or flush or close runs.
        long byteCount = buffer.completeSegmentByteCount();
        if (byteCount > 0) {
            this.sink.write(buffer, byteCount);
        }
        return this;
    }

    @Override
    public final void close() {
        Sink sink = this.sink;
        if (this.closed) {
            return;
        }
        // The first error is kept. If writing the tail fails, the sink is still closed. An error
        // from sink.close is reported only when the write succeeded.
        Throwable error = null;
        try {
            Buffer buffer = this.buffer;
            long size = buffer.size;
            if (size > 0) {
                sink.write(buffer, size);
            }
        } catch (Throwable th) {
            error = th;
        }
        try {
            sink.close();
        } catch (Throwable th2) {
            if (error == null) {
                error = th2;
            }
        }
        // The flag is set even when either step threw, so a later close returns at once and no
        // second write or close reaches the wrapped sink.
        this.closed = true;
        if (error != null) {
            // The kept throwable is rethrown unchanged, checked ones included, without wrapping.
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void flush() throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        Buffer buffer = this.buffer;
        long size = buffer.size;
        Sink sink = this.sink;
        // Unlike emitCompleteSegments, this forwards every buffered byte, including a partial
        // segment, before flushing the wrapped sink.
        if (size > 0) {
            sink.write(buffer, size);
        }
        sink.flush();
    }

    @Override
    public final Buffer getBuffer() {
        return this.buffer;
    }

    @Override
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override
    public final long readAll(Source source) {
        long total = 0;
        while (true) {
            // Each pass asks the source for up to 8192 bytes; the source must be a SourceReader or
            // the cast fails. If the reads return 8192 and then 1808 before -1, the method returns
            // 10000.
            long read = ((SourceReader) source).read(this.buffer, 8192L);
            if (read == -1) {
                return total;
            }
            total += read;
            // Emitting after every read keeps the buffer from growing to the size of the whole
            // source.
            emitCompleteSegments();
        }
    }

    @Override
    public final Timeout timeout() {
        // There is no timeout of its own; the wrapped sink's timeout governs its writes.
        return this.sink.timeout();
    }

    public final String toString() {
        return "buffer(" + this.sink + ')';
    }

    @Override
    public final BufferedSink writeUtf8(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.writeUtf8(string);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final int write(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "source");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // The returned count is the number of bytes buffer.write consumed from byteBuffer.
        int written = this.buffer.write(byteBuffer);
        emitCompleteSegments();
        return written;
    }

    @Override
    public final BufferedSink writeByte(int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.writeByte(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedSink writeInt(int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.writeInt(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedSink writeShort(int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.writeShort(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedSink write(byte[] source) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.write(source, 0, source.length);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedSink write(byte[] source, int offset, int byteCount) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.write(source, offset, byteCount);
        emitCompleteSegments();
        return this;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
