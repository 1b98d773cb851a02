/*
 * Stand-in for the Vec2i class of the CS195n course support library, which no
 * package registry serves. Written from the project's own calls: only the
 * members that the project uses.
 */
package cs195n;

/**
 * An immutable two-dimensional vector of ints.
 */
public final class Vec2i {
    public final int x;
    public final int y;

    public Vec2i(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @param v Vector to round
     * @return The nearest integer vector
     */
    public static Vec2i fromRounded(Vec2f v) {
        return new Vec2i(Math.round(v.x), Math.round(v.y));
    }

    public Vec2i minus(Vec2i v) {
        return new Vec2i(x - v.x, y - v.y);
    }

    /**
     * Componentwise product.
     *
     * @param v Other factor
     * @return (x * v.x, y * v.y)
     */
    public Vec2i pmult(Vec2i v) {
        return new Vec2i(x * v.x, y * v.y);
    }

    public Vec2i sdiv(int s) {
        return new Vec2i(x / s, y / s);
    }
}
