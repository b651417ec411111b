/*
 * Supplies nine shared zy1 instances, each built by the no-argument constructor when the class
 * initializes; Sentinel adds no fields or methods of its own.
 */
package unnamed;

public final class Sentinel extends zy1 {
    public final static Sentinel MARKER_C = new Sentinel();
    public final static Sentinel MARKER_D = new Sentinel();
    public final static Sentinel MARKER_E = new Sentinel();
    public final static Sentinel MARKER_F = new Sentinel();
    public final static Sentinel MARKER_G = new Sentinel();
    public final static Sentinel MARKER_H = new Sentinel();
    public final static Sentinel MARKER_I = new Sentinel();
    public final static Sentinel MARKER_J = new Sentinel();
    public final static Sentinel MARKER_K = new Sentinel();
}
