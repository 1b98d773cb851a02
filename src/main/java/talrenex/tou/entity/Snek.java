/*
 * Builds a compound shape that acts as a trail: each move calls removeOldest and appends a moved
 * copy of the head. The reported position is always the head's.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.util.Collection;

import talrenex.engine.world.shape.Compound;
import talrenex.engine.world.shape.Shape;

class Snek extends Compound {
    Shape head;

    public Snek(Shape head, int length) {
        super();
        for (int i = 0; i < length; i++)
            add(head.copy());
        this.head = head.copy();
    }

    public Snek(Collection<Shape> body) {
        super();
        // The head is copied from the last element in iteration order, so an empty body would
        // leave no head.
        if (body.isEmpty()) throw new IllegalArgumentException("Snake must have at least 1 body size.");
        Shape last = null;
        for (Shape s : body) {
            add(s.copy());
            last = s;
        }
        head = last.copy();
    }

    @Override
    public Vec2f getPosition() {
        return head.getPosition();
    }

    @Override
    public Vec2f move(Vec2f movement) {
        removeOldest().getPosition();
        head = head.copy();
        head.move(movement);
        add(head);
        return head.getPosition();
    }

    @Override
    public Snek copy() {
        return new Snek(this.getShapes());
    }
}
