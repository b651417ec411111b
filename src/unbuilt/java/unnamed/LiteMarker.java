/*
 * Marker interface that extends vp3 and declares no members of its own.
 */
package unnamed;

public interface LiteMarker extends vp3 {}
