/*
 * Groups copies of other shapes into one shape. Its position is the average of the members'
 * positions. It collides, or contains a point, when any member does, and draws every member in
 * order. Moving it moves the group's position and each member.
 */
package talrenex.engine.world.shape;

import cs195n.Vec2f;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Complex shape that consists of a collection of other simpler shapes.
 * When constructed, copies the given shapes.
 *
 */
public class Compound extends Shape {

    private List<Shape> shapes = new ArrayList<>();

    public Compound(Iterable<Shape> shapes) {
        for(Shape shape : shapes)
            add(shape.copy());
        // The position is computed once here. add and removeOldest do not recompute it.
        setPosition();
    }

    public Compound(Shape... shapes) {
        for(Shape shape : shapes)
            add(shape.copy());
        setPosition();
    }

    private void setPosition() {
        int size = shapes.size();
        Vec2f center = new Vec2f(0f,0f);
        for(Shape s : shapes) {
            center = center.plus(s.getPosition());
        }
        // Example: members at (0,0) and (4,2) give the average (2,1).
        center = center.sdiv(size);
        setPosition(center);
    }

    /**
     * Returns copies, so callers cannot move the members.
     */
    public List<Shape> getShapes() {
        List<Shape> copies = new ArrayList<>();
        for(Shape s : shapes) {
            copies.add(s.copy());
        }
        return copies;
    }

    @Override
    public Compound copy() {
        // The constructor copies each member again, so the copy shares no shapes with this one.
        return new Compound(shapes);
    }

    public void add(Shape s) {
        shapes.add(s);
    }

    public Shape removeOldest() {
        // Removes the member added first. On an empty list, ArrayList throws
        // IndexOutOfBoundsException.
        return shapes.remove(0);
    }

    public boolean isEmpty() {
        return shapes.isEmpty();
    }

    @Override
    public boolean collide(Shape s) {
        for(Shape sh : shapes) {
            // sh.collide(s) dispatches to s's test for sh's type, so each member is tested against
            // s by its exact type.
            if (sh.collide(s)) return true;
        }
        return false;
    }

    @Override
    public boolean collide(Vec2f p) {
        for (Shape sh : shapes) {
            if (sh.collide(p)) return true;
        }
        return false;
    }

    @Override
    public boolean collideAab(Aab aab) {
        for(Shape sh : shapes) {
            if(sh.collideAab(aab)) return true;
        }
        return false;
    }

    @Override
    public Vec2f move(Vec2f movement) {
        // The group's position and every member move by the same offset, which keeps the average
        // in step.
        super.move(movement);
        for(Shape sh : shapes) {
            sh.move(movement);
        }
        return null;
    }

    @Override
    public boolean collideCircle(Circle circle) {
        for(Shape sh : shapes) {
            if(sh.collideCircle(circle)) return true;
        }
        return false;
    }

    @Override
    public boolean collideConvexPolygon(ConvexPolygon cp) {
        for(Shape sh : shapes) {
            if (sh.collideConvexPolygon(cp)) return true;
        }
        return false;
    }

    @Override
    public void draw(Graphics2D g) {
        for(Shape sh : shapes) {
            sh.draw(g);
        }
    }
}
