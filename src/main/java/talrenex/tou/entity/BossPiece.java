/*
 * A spike broken off the boss that keeps flying and fades from white to transparent. It ignores
 * collisions and counts as destroyed from the moment it is made, so it is kept alive only through
 * deadTick until its countdown runs out and isFaded turns true.
 */
package talrenex.tou.entity;

import java.awt.Color;
import java.awt.Graphics2D;

import talrenex.engine.tools.Colors;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Shape;
import talrenex.tou.Style;

/*
 * A spike broken off the boss that flies away and fades out.
 */
class BossPiece extends TouEntity {
    private int hp;

    public BossPiece(final Shape s) {
        this.setVelocityDecay(1f);
        this.setShape(s);
        // A countdown between 100 and 199 that drops by one on each advance, one per tick rather
        // than per second.
        this.hp = (int) (Math.random() * 100) + 100;
    }

    @Override
    public void onTouCollision(final TouEntity e) {
        // nothing.
    }

    @Override
    public void advance(final double secondsSincePreviousTick) {
        hp--;
    }

    @Override
    public void deadTick(final double secondsSincePreviousTick) {
        // Passes dead ticks on to the normal tick, so a piece that counts as destroyed keeps
        // moving and counting down.
        tick(secondsSincePreviousTick);
    }

    @Override
    public void onOutOfBounds(final Aab aab) {
        // nothing.
    }

    @Override
    public void draw(final Graphics2D g) {
        // Stays fully white while hp is at least 100, then fades over its last 100 ticks, for
        // example half-transparent at hp 50.
        final float opacity = Math.max(0.0f, Math.min(1.0f, this.hp / 100.f));
        g.setColor(Colors.between(Style.TRANSPARENT, Color.WHITE, opacity));
        this.getShape().draw(g);
    }

    @Override
    public boolean isDestroyed() {
        return true;
    }

    @Override
    public boolean isFaded() {
        return this.hp < 0;
    }

    @Override
    public float drawOrder() {
        return 4.5f;
    }
}
