/*
 * The player's charge shot. It grows in place while it follows a point, is fired in a straight
 * line, and loses size from hits. Its radius doubles as its health: the shot counts as destroyed
 * once the radius drops below 0. Until it first hits an enemy the drawn circle is only half the
 * radius, because exploded starts at 0.5. Collisions reach it through double dispatch:
 * onTouCollision calls the other entity's collideBigshot, and the other side calls back the
 * matching collide method here.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Set;

import talrenex.engine.tools.Colors;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;

/**
 * Represent the player's main weapon.
 */
public class Bigshot extends Projectile {
    private float radius;
    private boolean launched = false;
    /**
     * Factor between the stored radius and the drawn circle: 0.5 before the first enemy hit and 1
     * afterwards.
     */
    private float exploded = 0.5f;
    /**
     * Positions of enemies hit during the current tick, drawn as sparks and cleared in advance.
     */
    private Set<Vec2f> collisions;
    private Color idealColor = new Color(0.275f, 0.671f, 0.561f);
    private Color worstColor = new Color(1f, 1f, 1f);
    private Color realColor = idealColor;
    /**
     * A launched shot that hit this one, held until the next advance turns it into a push.
     */
    private Bigshot rebound;

    public Bigshot(final float radius, final Vec2f origin,
            final Vec2f destination, final float speed) {
        super(radius, origin, destination, speed);
        this.setVelocityDecay(1f);
        this.setShape(new Circle(radius, origin));
        this.setVelocity(new Vec2f(0, 0));
        this.radius = radius;

        this.collisions = new HashSet<>();
    }

    public void expand(final Vec2f position) {
        final float max = 100f;
        // Each call adds 1.5 up to a cap of 100, so growing from 10 to the cap takes 60 calls.
        this.radius = Math.min(max, this.radius + 1.5f);
        this.setShape(new Circle(this.radius * this.exploded, position));
    }

    public void follow(final Vec2f position) {
        this.setShape(new Circle(this.radius * this.exploded, position));
    }

    public void launch(final Vec2f origin, final Vec2f destination, final float speed) {
        this.launched = true;
        // The direction from origin to destination scaled to the given speed, so the distance
        // clicked does not change how fast the shot flies.
        Vec2f velocity = destination.minus(origin);
        velocity = velocity.normalized();
        velocity = velocity.smult(speed);
        this.setVelocity(velocity);

        // A shot smaller than 40 at launch is set to -1 and so counts as destroyed at once.
        if (this.radius < 40f) {
            this.radius = -1f;
        }
    }

    @Override
    public void draw(final Graphics2D g) {
        g.setColor(this.realColor);
        this.getShape().draw(g);

        g.setColor(new Color(0.933f, 0.384f, 0.490f));
        for (final Vec2f position : this.collisions) {
            // Random offsets in roughly -20 to 20. The second circle swaps its x and y offsets,
            // giving two sparks near each hit.
            int xOff = (int) (Math.random() * 40.0 - 20.0);
            int yOff = (int) (Math.random() * 40.0 - 20.0);
            new Circle(15f, new Vec2f(
                        position.x + xOff,
                        position.y + yOff)).draw(g);

            xOff = (int) (Math.random() * 40.0 - 20.0);
            yOff = (int) (Math.random() * 40.0 - 20.0);
            new Circle(15f, new Vec2f(
                        position.x + yOff,
                        position.y + xOff)).draw(g);
        }
    }

    @Override
    public void onTouCollision(final TouEntity e) {
        e.collideBigshot(this);
    }

    @Override
    public void collideEnemy(final Enemy e) {
        // Each enemy hit moves the colour 6% toward white; advance moves it 3% back toward the
        // normal colour each tick.
        this.realColor = Colors.between(this.realColor,
                this.worstColor,
                0.06f);
        this.collisions.add(e.getPosition());
        if (!this.launched) {
            // A shot that has not been launched is destroyed by touching an enemy, while a
            // launched one keeps its size.
            this.radius = -5f;
        }
        this.exploded = 1f;
    }

    @Override
    public void collideBigshot(final Bigshot b) {
        if (b.launched) {
            this.rebound = b;
        }
        if (!this.launched) {
            this.radius = -5f;
        }
    }

    @Override
    public void advance(final double secondsSincePreviousTick) {
        this.collisions = new HashSet<>();

        if (this.rebound != null) {
            // The push uses the squared radii as masses. If this shot has radius 50 and the
            // rebounding shot has radius 100, the ratio is 10000 / 2500 = 4, so this shot takes
            // four times the other's velocity.
            final float mass = this.radius * this.radius;
            final float rmass = this.rebound.radius * this.rebound.radius;
            Vec2f velocity = this.rebound.getVelocity();
            velocity = velocity.smult(rmass / mass);
            this.setVelocity(velocity);
            this.rebound = null;
        }

        this.realColor = Colors.between(
                this.realColor,
                this.idealColor,
                0.03f);

        // Rebuilt every tick so that radius or exploded changes from collisions this tick show in
        // the shape.
        this.setShape(new Circle(
                    this.radius * this.exploded,
                    this.getShape().getPosition()));

    }

    @Override
    public void onOutOfBounds(final Aab bounds) {
        // The shot loses 1 radius for each call in which it no longer overlaps the bounds, so a
        // shot far outside them wears away.
        if (!this.collide(bounds)) {
            this.radius -= 1f;
        }
    }

    /*
     * Slows the bigshot down and pulls it toward the black hole.
     */
    @Override
    public void collideBlackHole(final BlackHole b) {
        this.setVelocity(this.getVelocity().smult(0.95f));
        Vec2f direction = b.getPosition().minus(this.getPosition());
        direction = direction.normalized();
        // The pull is a fixed 16 along the unit direction to the black hole's centre, however far
        // away the shot is.
        this.accelerate(direction.smult(16f));
    }

    @Override
    public void collideBlackHoleHeart(final BlackHoleHeart b) {
        // Each contact with the black hole's centre costs 4 radius.
        this.damage(4);
    }

    @Override
    public void collideBoss(final Boss b) {
        if (!this.launched) {
            this.radius = -5f;
        } else {
            // A launched shot loses 5 radius per contact with the boss, while an unlaunched one is
            // destroyed.
            this.radius -= 5f;
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.radius < 0f;
    }

    public boolean isLaunched() {
        return this.launched;
    }

    /**
     * Decreases the radius by hit.
     */
    public void damage(final int hit) {
        this.radius -= hit;
    }

    @Override
    public boolean isFaded() {
        // A shot is faded as soon as it is destroyed, with no fade-out.
        return this.isDestroyed();
    }

    @Override
    public float drawOrder() {
        return 1.f;
    }
}
