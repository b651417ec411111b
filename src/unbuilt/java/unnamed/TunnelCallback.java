/*
 * Marker interface that adds no members of its own to BaseCallback.
 */
package unnamed;

public interface TunnelCallback extends BaseCallback {
}
