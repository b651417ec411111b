/*
 * Copies bytes one way between two sockets' streams and passes each chunk through a
 * ByteTransformer before writing it. run reads up to 16384 bytes at a time, writes the transformed
 * chunk and flushes it, and repeats until end of stream or any exception. Either way it closes
 * both sockets at the end.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** One-directional pump: reads, transforms, writes. */
public final class StreamPump implements Runnable {
    /**
     * Each read fills at most this many bytes, so transform receives chunks of 1 to 16384 bytes.
     */
    private static final int BUFFER_SIZE = 16384;

    public final InputStream input;
    public final ByteTransformer transformer;
    public final OutputStream output;
    public final EncryptedProxyServer listener;
    public final Socket sourceSocket;
    public final Socket targetSocket;

    public StreamPump(InputStream input, ByteTransformer transformer, OutputStream output,
               EncryptedProxyServer listener, Socket sourceSocket, Socket destinationSocket) {
        this.input = input;
        this.transformer = transformer;
        this.output = output;
        this.listener = listener;
        this.sourceSocket = sourceSocket;
        // The destinationSocket parameter is stored as targetSocket.
        this.targetSocket = destinationSocket;
    }

    @Override
    public final void run() {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // A return of -1 means end of stream and ends the loop normally. Each positive count
            // is passed as the length, so only the filled prefix of buffer is transformed.
            while ((read = input.read(buffer)) >= 0) {
                output.write(transformer.transform(buffer, 0, read));
                // Flushing after every chunk forwards data at once instead of leaving it in any
                // buffering of the output.
                output.flush();
            }
        } catch (Exception ignored) {
            // The connection ended; both sockets are closed below.
        } finally {
            // Close both sockets once this direction has finished.
            try { sourceSocket.close(); } catch (Exception ignored) {}
            // Each close has its own try, so a failure closing the source still lets the target be
            // closed.
            try { targetSocket.close(); } catch (Exception ignored) {}
        }
    }
}
