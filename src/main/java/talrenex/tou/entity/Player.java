/*
 * Drives the player's snake-shaped body, whose hp runs from 0 to 2000 and sets its color. For 240
 * ticks after spawning or a hit from a rocket targeting it, advance ramps hp up from 0 and enemy,
 * player and boss damage is ignored. After that, hp regenerates 5 per tick, and the player is
 * destroyed once hp goes below zero.
 */
package talrenex.tou.entity;

import static java.lang.Math.abs;
import static java.lang.Math.min;

import cs195n.Vec2f;

import java.awt.Graphics2D;

import talrenex.engine.tools.Colors;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Shape;
import talrenex.tou.Style;

public class Player extends TouEntity {
    private int hp = 5;
    private int invulnerable = 240;

    public Player(Shape s) {
        setVelocityDecay(0.25f);
        // The body trails 40 copies of the given head shape.
        setShape(new Snek(s, 40));
    }

    public int getHp() {
        return hp;
    }

    @Override
    public void draw(Graphics2D g) {
        g.setColor(Colors.between(
                Style.BG_COLOR, // black
                Style.TEXT_COLOR, // blue
                hp / 2000f
        ));
        getShape().draw(g);
    }

    @Override
    public void onOutOfBounds(Aab bounds) {
        Vec2f p = getPosition(), d = getVelocity().normalized();
        final float s = 1500;
        // Each axis the position has passed is turned back toward the inside, and the speed is set
        // to 1500.
        if (p.y > bounds.bottom)
            d = new Vec2f(d.x, -abs(d.y));
        if (p.y < bounds.top)
            d = new Vec2f(d.x, abs(d.y));
        if (p.x > bounds.right)
            d = new Vec2f(-abs(d.x), d.y);
        if (p.x < bounds.left)
            d = new Vec2f(abs(d.x), d.y);
        Vec2f v = d.smult(s);
        setVelocity(v);
    }

    @Override
    public void advance(double secondsSincePreviousTick) {
        if (invulnerable > 0) {
            // Ramp example: invulnerable 240 gives 0 and 120 gives 1000, and then the +5 below is
            // added.
            hp = (int) (2000f * (240 - invulnerable) / 240f);
            invulnerable--;
        }
        hp += 5;
        if (hp > 2000) hp = 2000;
    }

    @Override
    public void collideRocket(Rocket r) {
        if (r.getTarget() == this) {
            invulnerable = 240;
            hp = 0;
        }
    }

    @Override
    public void onTouCollision(TouEntity e) {
        e.collidePlayer(this);
    }

    @Override
    public void collideEnemy(Enemy e) {
        if (invulnerable == 0)
            hp -= 50;
    }

    @Override
    public void collidePlayer(Player p) {
        if (invulnerable == 0)
            hp -= 6;
    }

    @Override
    public void collideBlackHole(BlackHole b) {
        if (hp > 0)
            hp = min(2000, hp + 2000);
        setVelocity(getVelocity().smult(0.95f));
        Vec2f direction = b.getPosition().minus(getPosition()).normalized();
        accelerate(direction.smult(30f));
    }

    @Override
    public void collideBlackHoleHeart(BlackHoleHeart b) {
        // 2025 exceeds the 2000 cap, so even full hp drops below zero.
        hp -= 2025;
    }

    @Override
    public void collideBoss(Boss b) {
        if (invulnerable == 0)
            hp -= 15;
    }

    @Override
    public boolean isDestroyed() {
        return hp < 0 && invulnerable == 0;
    }

    public boolean isInvulnerable() {
        // True only for the first 10 of the 240 protected ticks.
        return invulnerable > 230;
    }

    public void setInvulnerable() {
        invulnerable = 240;
    }

    @Override
    public float drawOrder() {
        return 3;
    }
}
