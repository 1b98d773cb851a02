/*
 * An axis-aligned rectangle that caches its left, right, top and bottom edges and its four
 * corners, and shifts them together with its position on every move. Top is the smaller y value.
 * Shape-to-shape tests use double dispatch through collide(Shape).
 */
package talrenex.engine.world.shape;

import cs195n.Vec2f;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Axis aligned bounding box shape.
 */
public class Aab extends Shape {
    public final float height;
    public final float width;

    public float left;
    public float right;
    public float top;
    public float bottom;

    private List<Vec2f> vertices;

    public Aab(float height, float width, Vec2f center) {
        setPosition(center);

        this.height = height;
        this.width = width;

        Vec2f c = getPosition();
        // Example: width 10, height 4 and center (5,2) give left 0, right 10, top 0 and bottom 4.
        left = c.x - width / 2f;
        right = c.x + width / 2f;
        top = c.y - height / 2f;
        bottom = c.y + height / 2f;

        vertices = new ArrayList<>();
        // The corners are stored in the order right-top, left-top, left-bottom, right-bottom.
        // ConvexPolygon.collideAab takes its horizontal and vertical axes from corners 0–1 and
        // 1–2.
        vertices.add(new Vec2f(right, top));
        vertices.add(new Vec2f(left, top));
        vertices.add(new Vec2f(left, bottom));
        vertices.add(new Vec2f(right, bottom));
    }

    public List<Vec2f> getVertices() {
        return Collections.unmodifiableList(vertices);
    }

    @Override
    public Vec2f move(Vec2f movement) {
        left += movement.x;
        right += movement.x;
        top += movement.y;
        bottom += movement.y;
        // The cached edges and corners must move with the position, or the collision tests would
        // use stale coordinates.
        vertices.replaceAll(v -> v.plus(movement));
        return super.move(movement);
    }

    @Override
    public Aab copy() {
        // Built from the current center, so the copy matches the moved box.
        return new Aab(height, width, getPosition());
    }

    @Override
    public boolean collide(Vec2f p) {
        // Inclusive, so a point on an edge counts as inside.
        return p.x >= left && p.x <= right && p.y >= top && p.y <= bottom;
    }

    @Override
    public boolean collide(Shape s) {
        return s.collideAab(this);
    }

    @Override
    public boolean collideAab(Aab aab) {
        // Strict comparisons, so boxes that only share an edge do not collide.
        boolean xIntersect = (left < aab.right) && (right > aab.left);
        boolean yIntersect = (top < aab.bottom) && (bottom > aab.top);
        return xIntersect && yIntersect;
    }

    @Override
    public boolean collideCircle(Circle circle) {
        Vec2f c = circle.getPosition();
        // The circle's center is clamped into the box to find the nearest point. Example: a box
        // from 0 to 10 and center (13,5) give (10,5); dist2 is 9, so with r=3 this is a hit.
        float xClamp = (c.x > right) ? right : ((c.x < left) ? left : c.x);
        float yClamp = (c.y > bottom) ? bottom : ((c.y < top) ? top : c.y);
        float dist2 = circle.getPosition().dist2(new Vec2f(xClamp, yClamp));
        return dist2 <= circle.rSq;
    }

    @Override
    public boolean collideConvexPolygon(ConvexPolygon cp) {
        return cp.collideAab(this);
    }

    @Override
    public void draw(Graphics2D g) {
        Vec2f position = getPosition();
        Rectangle2D.Float rect = new Rectangle2D.Float(position.x - width / 2f, position.y - height / 2f, width, height);
        g.fill(rect);
    }
}
