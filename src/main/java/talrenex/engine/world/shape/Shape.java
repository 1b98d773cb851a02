package talrenex.engine.world.shape;

import cs195n.Vec2f;

import java.awt.Graphics2D;

/**
 * Represents a shape for collision checking. Implement collide(<? extends Shape>) function
 * for all Shapes the Shape should be able to collide with.
 */
public abstract class Shape {

    /**
     * Shapes pair up by double dispatch: collide(Shape) calls the collide method for this shape's
     * type on the other shape. Each subclass must implement all of them.
     */
    public abstract Shape copy();

    public abstract boolean collide(Shape s);

    public abstract boolean collide(Vec2f p);

    public abstract boolean collideAab(Aab aab);

    public abstract boolean collideCircle(Circle circle);

    public abstract boolean collideConvexPolygon(ConvexPolygon convexPolygon);

    /**
     * Defaults to the origin until a subclass sets it.
     */
    private Vec2f position = new Vec2f(0f,0f);

    public void setPosition(Vec2f position) {
        this.position = position;
    }

    public Vec2f move(Vec2f movement) {
        position = position.plus(movement);
        // Returns the new position after the offset is applied.
        return position;
    }

    public Vec2f getPosition() {
        return position;
    }

    public void draw(Graphics2D g) {

    }
}
