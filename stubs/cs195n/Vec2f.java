/*
 * Stand-in for the Vec2f class of the CS195n course support library, which no
 * package registry serves. Written from the project's own calls: only the
 * members that the project uses.
 */
package cs195n;

/**
 * An immutable two-dimensional vector of floats.
 */
public final class Vec2f {
    public final float x;
    public final float y;

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Converts an integer vector.
     *
     * @param v Vector to convert
     */
    public Vec2f(Vec2i v) {
        this(v.x, v.y);
    }

    public Vec2f plus(Vec2f v) {
        return new Vec2f(x + v.x, y + v.y);
    }

    public Vec2f plus(float dx, float dy) {
        return new Vec2f(x + dx, y + dy);
    }

    public Vec2f minus(Vec2f v) {
        return new Vec2f(x - v.x, y - v.y);
    }

    public Vec2f smult(float s) {
        return new Vec2f(x * s, y * s);
    }

    public Vec2f sdiv(float s) {
        return new Vec2f(x / s, y / s);
    }

    /**
     * Componentwise product.
     *
     * @param v Other factor
     * @return (x * v.x, y * v.y)
     */
    public Vec2f pmult(Vec2f v) {
        return new Vec2f(x * v.x, y * v.y);
    }

    /**
     * Componentwise quotient.
     *
     * @param v Divisor
     * @return (x / v.x, y / v.y)
     */
    public Vec2f pdiv(Vec2f v) {
        return new Vec2f(x / v.x, y / v.y);
    }

    public float mag() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * @return This vector scaled to length 1
     */
    public Vec2f normalized() {
        return sdiv(mag());
    }

    public float dist2(Vec2f v) {
        return minus(v).dot(minus(v));
    }

    public float dist(Vec2f v) {
        return (float) Math.sqrt(dist2(v));
    }

    public float dot(Vec2f v) {
        return x * v.x + y * v.y;
    }

    /**
     * @param v Other vector
     * @return The z component of the cross product of the two vectors
     */
    public float cross(Vec2f v) {
        return x * v.y - y * v.x;
    }

    /**
     * Linear interpolation.
     *
     * @param to Vector reached at t = 1
     * @param t  Fraction of the way from this vector to the other
     * @return The point that fraction of the way
     */
    public Vec2f lerpTo(Vec2f to, float t) {
        return plus(to.minus(this).smult(t));
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
