/*
 * The centre of a black hole: an invisible circle of radius 1 that sends each entity touching it
 * to that entity's collideBlackHoleHeart, where Bigshot, for one, takes 4 damage.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.awt.Graphics2D;

import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;

/**
 * The invisible center of a black hole, which damages what touches it.
 */
public class BlackHoleHeart extends TouEntity {
    public BlackHoleHeart(final Vec2f position) {
        this.setShape(new Circle(1f, position));
    }

    @Override
    public void onTouCollision(final TouEntity e) {
        e.collideBlackHoleHeart(this);
    }

    @Override
    public void draw(final Graphics2D g) {
        // nothing.
    }

    @Override
    public void onOutOfBounds(final Aab bounds) {
        // With assertions enabled, reaching this fails, because the heart is not expected to leave
        // the bounds.
        assert false;
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }
}
