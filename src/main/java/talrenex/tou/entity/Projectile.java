/*
 * Drives a shot that flies at constant velocity and bursts on its first enemy or boundary hit.
 * Bursting drops hp to 0 and doubles the collision circle; from then on advance and deadTick lower
 * hp each tick, drawing a shrinking ring until hp passes -30. Boss contact shrinks the radius and
 * ends the shot once it falls below 1.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.awt.Color;
import java.awt.Graphics2D;

import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;

public class Projectile extends TouEntity {
    private int hp = 1;
    private float radius;
    public Projectile(float radius, Vec2f origin, Vec2f destination, float speed) {
        setVelocityDecay(1f);
        setShape(new Circle(radius, origin));
        Vec2f velocity = destination.minus(origin);
        velocity = velocity.normalized();
        // Velocity is the unit direction from origin to destination times speed, e.g. an offset of
        // (3, 4) at speed 10 gives (6, 8).
        velocity = velocity.smult(speed);
        setVelocity(velocity);
        this.radius = radius;
    }

    @Override
    public void draw(Graphics2D g) {
        if (hp < 1) {
            g.setColor(new Color(0.933f, 0.384f, 0.49f));
            // The ring radius is 15 + hp/2: 15 at hp 0 and 0 at hp -30.
            new Circle(15 + (hp/2f), getShape().getPosition()).draw(g);
        } else {
            g.setColor(new Color(0.482f, 0.463f, 0.647f));
            getShape().draw(g);
        }
    }

    @Override
    public void onTouCollision(TouEntity e) {
        e.collideProjectile(this);
    }

    @Override
    public void collideBigshot(Bigshot b) {
        hp--;
    }

    @Override
    public void collideEnemy(Enemy e) {
        hp--;
        // Doubles from the radius field, which this does not change, so repeated hits do not keep
        // growing the circle.
        setShape(new Circle(radius*2, getShape().getPosition()));
    }

    @Override
    public void collideBlackHole(BlackHole b) {
        setVelocity(getVelocity().smult(0.95f));
        Vec2f direction = b.getPosition().minus(getPosition()).normalized();
        accelerate(direction.smult(16f));
    }

    @Override
    public void collideBlackHoleHeart(BlackHoleHeart b) {
        hp--;
    }

    @Override
    public void collideBoss(Boss b) {
        radius--;
        setShape(new Circle(radius, getShape().getPosition()));
    }

    @Override
    public void advance(double secondsSincePreviousTick) {
        if (hp < 1) hp--;
    }

    @Override
    public void onOutOfBounds(Aab bounds) {
        hp--;
        setShape(new Circle(radius*2, getShape().getPosition()));
    }

    @Override
    public boolean isDestroyed() {
        return hp < 0 || radius < 1;
    }

    @Override
    public boolean isFaded() {
        return hp < -30 || radius < 1;
    }

    @Override
    public void deadTick(double secondsSincePreviousTick) {
        hp--;
    }

    @Override
    public float drawOrder() {
        return 2;
    }
}
