/*
 * A test entity for the collision simulator that draws its shape in a brighter colour while it is
 * touching another entity. It never moves on its own and is never destroyed.
 */
package talrenex.tou.collision;

import java.awt.Color;
import java.awt.Graphics2D;

import talrenex.engine.world.Entity;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Shape;

/*
 * An entity that shows whether it is colliding.
 */
class CollisionEntity extends Entity {
    /**
     * Cleared by advance and set by onCollision, so it holds only the collisions reported since
     * the last advance.
     */
    public boolean colliding;

    public CollisionEntity(final Shape s) {
        super();
        this.setShape(s);
        this.colliding = false;
    }

    @Override
    public void draw(final Graphics2D g) {
        final Color c;
        // Highlight colour while colliding, muted purple otherwise.
        if (this.colliding) {
            c = new Color(0.741f, 0.306f, 0.647f);
        } else {
            c = new Color(0.533f, 0.439f, 0.631f);
        }

        g.setColor(c);
        this.getShape().draw(g);
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public void advance(final double secondsSincePreviousTick) {
        this.colliding = false;
    }

    @Override
    public void onOutOfBounds(final Aab bounds) {
    }

    @Override
    public void onCollision(final Entity e) {
        this.colliding = true;
    }
}
