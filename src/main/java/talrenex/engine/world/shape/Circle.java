/*
 * A circle defined by a center and radius. The squared radius and the diameter are computed once,
 * so the tests can compare squared distances without a square root. Tests against other shape
 * types are passed back to those shapes.
 */
package talrenex.engine.world.shape;

import cs195n.Vec2f;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Simple, stable, efficient shape
 */
public class Circle extends Shape {
    public final float radius;
    public final float rSq;
    public final float diameter;

    public Circle(float radius, Vec2f center) {
        setPosition(center);
        this.radius = radius;
        rSq = radius * radius;
        diameter = radius * 2f;
    }

    @Override
    public Circle copy() {
        return new Circle(radius, getPosition());
    }

    @Override
    public boolean collide(Shape s) {
        // Double dispatch: s runs its own circle test.
        return s.collideCircle(this);
    }

    @Override
    public boolean collide(Vec2f p) {
        // Inclusive: a point on the rim is inside.
        return p.dist2(getPosition()) <= rSq;
    }

    @Override
    public boolean collideAab(Aab aab) {
        return aab.collideCircle(this);
    }

    @Override
    public boolean collideCircle(Circle circle) {
        float maxDist = radius + circle.radius;
        // Strict comparison: radii 2 and 3 with centers 5 apart give 25 < 25, which is false, so
        // touching circles do not collide.
        return getPosition().dist2(circle.getPosition()) < maxDist * maxDist;
    }

    @Override
    public void draw(Graphics2D g) {
        Vec2f position = getPosition();
        Ellipse2D.Float ellipse = new Ellipse2D.Float(position.x - radius, position.y - radius, diameter, diameter);
        g.fill(ellipse);
    }

    @Override
    public boolean collideConvexPolygon(ConvexPolygon cp) {
        return cp.collideCircle(this);
    }

    @Override
    public String toString() {
        return "Circle(Center: " + getPosition() + ", radius: " + radius + ")";
    }
}
