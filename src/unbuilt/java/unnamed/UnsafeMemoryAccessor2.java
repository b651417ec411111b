/*
 * Reads and writes primitive values at object offsets on top of cy2, which receives the Unsafe.
 * Bytes go through ey2, choosing g and k or h and l by the boolean ey2.h; booleans are stored as
 * bytes 1 and 0, and floats and doubles travel as raw int and long bits through the inherited g,
 * o, h and p. Every method takes the same path whichever mode was given.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor2 extends cy2 {
    public final int mode;

    public UnsafeMemoryAccessor2(Unsafe unsafe, int type) {
        super(unsafe);
        this.mode = type;
    }

    /**
     * Readers take offset before target, while writers take target, offset, value; o alone takes
     * the bits first.
     */
    @Override
    public final byte d(long offset, Object target) {
        switch (mode) {
            case 0:
                return ey2.h ? ey2.g(offset, target) : ey2.h(offset, target);
            default:
                return ey2.h ? ey2.g(offset, target) : ey2.h(offset, target);
        }
    }

    @Override
    public final void l(Object target, long offset, byte value) {
        switch (mode) {
            case 0:
                if (ey2.h) {
                    ey2.k(target, offset, value);
                } else {
                    ey2.l(target, offset, value);
                }
                return;
            default:
                if (ey2.h) {
                    ey2.k(target, offset, value);
                } else {
                    ey2.l(target, offset, value);
                }
                return;
        }
    }

    @Override
    public final boolean c(long offset, Object target) {
        switch (mode) {
            case 0:
                // Any nonzero byte reads as true, so a stored 2 also yields true.
                return ey2.h ? ey2.g(offset, target) != 0 : ey2.h(offset, target) != 0;
            default:
                return ey2.h ? ey2.g(offset, target) != 0 : ey2.h(offset, target) != 0;
        }
    }

    @Override
    public final void k(Object target, long offset, boolean value) {
        switch (mode) {
            case 0:
                if (ey2.h) {
                    ey2.k(target, offset, (byte) (value ? 1 : 0));
                } else {
                    ey2.l(target, offset, (byte) (value ? 1 : 0));
                }
                return;
            default:
                if (ey2.h) {
                    ey2.k(target, offset, (byte) (value ? 1 : 0));
                } else {
                    ey2.l(target, offset, (byte) (value ? 1 : 0));
                }
                return;
        }
    }

    @Override
    public final float f(long offset, Object target) {
        switch (mode) {
            case 0:
                // Reinterprets the int at offset bit for bit; an int of 0x3F800000 reads as 1.0f.
                return Float.intBitsToFloat(g(offset, target));
            default:
                return Float.intBitsToFloat(g(offset, target));
        }
    }

    @Override
    public final void n(Object target, long offset, float value) {
        switch (mode) {
            case 0:
                // Negative zero survives a round trip with f, but floatToIntBits turns every NaN
                // into one canonical bit pattern.
                o(Float.floatToIntBits(value), offset, target);
                return;
            default:
                o(Float.floatToIntBits(value), offset, target);
                return;
        }
    }

    @Override
    public final double e(long offset, Object target) {
        switch (mode) {
            case 0:
                return Double.longBitsToDouble(h(offset, target));
            default:
                return Double.longBitsToDouble(h(offset, target));
        }
    }

    @Override
    public final void m(Object target, long offset, double value) {
        switch (mode) {
            case 0:
                // Same scheme as floats, with 64-bit long bits written through p and read back
                // through h.
                p(target, offset, Double.doubleToLongBits(value));
                return;
            default:
                p(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }
}
