/*
 * Adds nothing to Closeable, so implementers can be closed with try-with-resources.
 */
package unnamed;

import java.io.Closeable;

public interface ResourceHandle extends Closeable {}
