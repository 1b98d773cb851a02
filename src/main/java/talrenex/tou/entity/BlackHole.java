/*
 * A black hole whose collision area is the shape it is given, while its reported position and its
 * drawing come from a separate centre point. Entities that touch the area are sent to their
 * collideBlackHole; Bigshot uses getPosition to pull itself toward that centre. The drawn circle
 * pulses in size and colour on an internal timer.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.awt.Color;
import java.awt.Graphics2D;

import talrenex.engine.tools.Colors;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;
import talrenex.engine.world.shape.Shape;

/**
 * A black hole whose shape covers the given area and which is drawn as a
 * pulsing circle around its center.
 */
public class BlackHole extends TouEntity {
    private float height;
    private float width;
    private double timer = 0.0;
    private Vec2f drawCenter;

    public BlackHole(final Shape area, final Vec2f center) {
        this.drawCenter = center;
        this.setShape(area);
    }

    @Override
    public void onTouCollision(final TouEntity e) {
        e.collideBlackHole(this);
    }

    /**
     * Returns the given centre rather than the shape's position, so pulls aim at the centre even
     * when the area is off-centre.
     */
    @Override
    public Vec2f getPosition() {
        return this.drawCenter;
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public void advance(final double secondsSincePreviousTick) {
        this.timer += secondsSincePreviousTick;
    }

    /*
     * Animate the Black Hole so that it's Not So Boring.
     */
    @Override
    public void draw(final Graphics2D g) {
        // sin(timer) / 2 + 0.5 runs from 0 to 1. At timer = pi/2 it is 1, giving radius 120 and
        // pure white; at 3*pi/2 it is 0, giving radius 60 and the purple colour.
        final float val = Math.max(0f,
                Math.min(1f,
                    (float) Math.sin(this.timer) / 2f + 0.5f));
        final float rad = val * 60f + 60f;

        g.setColor(Colors.between(
                    new Color(0.506f, 0.314f, 0.69f),
                    Color.WHITE,
                    val));
        new Circle(rad, this.drawCenter).draw(g);
    }

    @Override
    public void onOutOfBounds(final Aab bounds) {
    }

    @Override
    public float drawOrder() {
        // Highest draw order in these entities.
        return 9.0f;
    }
}
