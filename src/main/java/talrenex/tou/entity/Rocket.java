/*
 * Drives a rocket that bobs in place until a player touches it, then locks onto that player and
 * closes on it, switching to a boss that touches it while it has a target. Each advance adds
 * elapsed time to timer and rebuilds the hexagon through setShape. Any hp loss below 100 marks it
 * destroyed; deadTick then lowers hp and keeps advancing until hp goes below zero and it fades.
 */
package talrenex.tou.entity;

import static java.lang.Math.min;
import static java.lang.Math.sin;

import cs195n.Vec2f;

import java.awt.Color;
import java.awt.Graphics2D;

import talrenex.engine.tools.Colors;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.ConvexPolygon;

public class Rocket extends TouEntity {
    private Vec2f position;
    /**
     * Set by the first player contact; only a boss can replace it afterwards.
     */
    private TouEntity target = null;
    private int hp = 100;

    public Rocket(Vec2f position) {
        this.position = position;
        setShape();
        timer = 0.0;
    }

    public TouEntity getTarget() {
        return target;
    }

    public void setShape() {
        ConvexPolygon shape = new ConvexPolygon(
                new Vec2f(0, 84),
                new Vec2f(-48, 36),
                new Vec2f(-48, -36),
                new Vec2f(0, -84),
                new Vec2f(48, -36),
                new Vec2f(48, 36)
        );
        setShape(shape);
        if (target == null) {
            // The polygon is rebuilt around the origin on each call, so moving by position places
            // it there; the sine adds a 60-unit vertical bob with a 2-second period.
            move(new Vec2f(position.x, position.y + ((float) sin(timer * (float) Math.PI) * 60)));
        } else {
            Vec2f direction = target.getPosition().minus(position);
            // The step is the whole gap scaled by the seconds since locking, capped at 1: 0.25 s
            // after locking it covers a quarter of the gap per tick.
            direction = direction.smult((float) min(1, timer - targetTime));
            position = position.plus(direction);
            move(position);
        }
    }

    double timer = 0.0;
    private double targetTime;
    @Override
    public void advance(double secondsSincePreviousTick) {
        timer += secondsSincePreviousTick;
        setShape();
    }

    @Override
    public void deadTick(double secondsSincePreviousTick) {
        hp--;
        advance(secondsSincePreviousTick);
    }

    @Override
    public void onTouCollision(TouEntity e) {
        e.collideRocket(this);
    }

    @Override
    public boolean isDestroyed() {
        return hp < 100;
    }

    @Override
    public boolean isFaded() {
        return hp < 0;
    }

    @Override
    public void onOutOfBounds(Aab bounds) {

    }

    @Override
    public void collidePlayer(Player p) {
        if (target == null) {
            targetTime = timer;
            target = p;
        }
    }

    @Override
    public void collideBoss(Boss b) {
        if (target != null && target != b) {
            targetTime = timer;
            target = b;
        }
        hp--;
    }

    @Override
    public void draw(Graphics2D g) {
        Color c;
        if (timer < 2) {
            float opacity = (1f - (float)timer / 2f);
            c = Colors.between(
                    new Color(0.988f, 0.996f, 0.412f), // yellow
                    new Color(0.988f, 0.996f, 0.412f, 0f), // yellow transparent
                    opacity
            );
        } else {
            // The fraction is 0 at full hp and rises to 1 as hp reaches 0, e.g. 0.5 at hp 50.
            float opacity = (1f - hp / 100f);
            c = Colors.between(
                    new Color(0.988f, 0.996f, 0.412f), // yellow
                    new Color(0.988f, 0.996f, 0.412f, 0f), // yellow transparent
                    opacity
            );
        }
        g.setColor(c);
        getShape().draw(g);
    }

    @Override
    public float drawOrder() {
        return 10;
    }
}
