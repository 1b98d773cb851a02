/*
 * The boss: a ring of triangular spikes around a centre point. The spikes rotate, lean toward the
 * player and drift after the player. The spike angles, lengths and spin speeds are held in three
 * parallel lists, and the shape is rebuilt from them on every advance and move, so the lists must
 * always be the same length. A rocket aimed at the boss breaks off spikes, which fly away as
 * BossPiece entities, lowers the hp and adds to the world's score. The hp, the kill bonus, the
 * number of spikes, the spike reach and the chase speed all grow with difficulty.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Compound;
import talrenex.engine.world.shape.ConvexPolygon;
import talrenex.engine.world.shape.Shape;
import talrenex.tou.world.BossWorld;

/**
 * The boss of the boss mode: a ring of rotating spikes that chases the
 * player.
 */
public class Boss extends TouEntity {
    private final int difficulty;
    private List<Float> spikeRotations;
    private List<Float> spikeLengths;
    private List<Float> spikeRotationVelocities;
    private Vec2f position;
    private Player target;
    private BossWorld world;
    /**
     * Indexed by difficulty, so only difficulties 0 to 3 are valid; any other value throws from
     * setDifficulty.
     */
    private static final int[] maxHps = {3 , 9, 18, 30};
    private static final int[] killBonuses = {20 , 60, 120, 200};
    private int killBonus;
    private int maxHp;
    private int hp;
    private double timer;

    public Boss(final Vec2f position, final int difficulty, final Player target,
            final BossWorld world) {
        this.setVelocityDecay(0.5f);
        this.world = world;
        this.target = target;
        this.difficulty = difficulty;
        // Difficulty must be set first because generateShape uses it for the spike count, and
        // position must be set before setShape(0.0) because getPiece places each spike relative to
        // it.
        this.setDifficulty();
        this.generateShape();
        this.position = position;
        this.setShape(0.0);
        this.timer = 0.0;
    }

    /*
     * Sets the hp and kill bonus for the difficulty.
     */
    private void setDifficulty() {
        this.maxHp = Boss.maxHps[difficulty];
        this.hp = this.maxHp;
        this.killBonus = Boss.killBonuses[difficulty];
    }

    public int getHp() {
        return this.hp;
    }

    public int getMaxHp() {
        return this.maxHp;
    }

    private void generateShape() {
        this.spikeRotations = new ArrayList<>();
        this.spikeLengths = new ArrayList<>();
        this.spikeRotationVelocities = new ArrayList<>();
        // The start angle is in [0, 10) and the step is between 10 and 20, so difficulty 0 gives
        // about 18 to 36 spikes and each step of difficulty adds about 9 to 18 more. The angles
        // are later passed to Math.cos and Math.sin as radians, so this bound only decides the
        // count.
        for (float theta = (float) Math.random() * 10f;
                theta < 360f + 180*this.difficulty; theta += (10.0 + Math.random() * 10.0)) {
            this.spikeRotations.add(theta);
            this.spikeLengths.add((float) (Math.random() * 30.0 + 35.0));
            float spikeRotation = (float) (Math.random() * 0.3f - 0.15f);
            // Pushes the spin speed away from zero: a raw value in [-0.15, 0.15) becomes at least
            // 0.05 in size, and a raw 0 becomes -0.05.
            spikeRotation += spikeRotation > 0 ? 0.05f : -0.05f;
            this.spikeRotationVelocities.add(spikeRotation);
        }
    }

    /**
     * A time step of 0.0 rebuilds the spikes at their current angles without turning them.
     */
    private void setShape(final double secondsSincePreviousTick) {
        final List<Shape> shapes = new ArrayList<>();

        // Rotates every spike and rebuilds its polygon.
        final int size = this.spikeRotations.size();
        for (int i = 0; i < size; i++) {
            shapes.add(this.getPiece(i, secondsSincePreviousTick));
        }

        final Shape total = new NoAabCompound(shapes); // ignores aab collisions
        this.setShape(total);
    }

    private ConvexPolygon getPiece(final int i, final double secondsSincePreviousTick) {
        float theta = this.spikeRotations.get(i);
        theta += (float)
            (secondsSincePreviousTick * this.spikeRotationVelocities.get(i));
        this.spikeRotations.set(i, theta);

        Vec2f top = new Vec2f((float) Math.cos(theta), (float) Math.sin(theta));
        // The two base corners lie at right angles to the spike direction, so the base is twice
        // the spike length wide.
        Vec2f left = new Vec2f(-top.y, top.x);
        Vec2f right = new Vec2f(top.y, -top.x);
        final float scale = this.spikeLengths.get(i);
        // With spike length 50 at difficulty 0 the tip reaches 250 out and each base corner is 50
        // to the side.
        top = top.smult(scale * (5.0f + this.difficulty)); // make the top reach out
        left = left.smult(scale);
        right = right.smult(scale);

        // The target's position relative to the boss centre, since the spike is built around the
        // origin and only moved into place at the end.
        Vec2f targetPosition = this.target.getPosition().minus(this.position);
        final Vec2f direction = targetPosition.minus(top).normalized();
        final float dist = targetPosition.dist(top);
        // With a tip 250 long the lean is at most 83.3, and less when the target is closer to the
        // tip than that.
        final float magnitude = Math.min(dist,
                scale * (5.0f + this.difficulty) / 3.0f);
        // the tip leans toward the target by at most a third of its length
        top = top.plus(direction.smult(magnitude));

        final ConvexPolygon p = new NoAabPolygon(left, right, top);
        p.move(this.position);
        return p;
    }

    private void dropPieces() {
        // The share of spikes dropped is 1 / hp: with 24 spikes at hp 3 it drops 8, and at hp 1 it
        // drops all of them. It runs before hp is lowered, so hp is at least 1 here while the boss
        // is alive.
        final int dropped = (int) (1.f / this.hp * this.spikeRotations.size());
        for (int i = 0; i < dropped; i++) {
            // The index is drawn again from the current size after each removal, so it always
            // points at a spike that still exists.
            this.dropPiece((int) (Math.random() * this.spikeRotations.size()));
        }
    }

    private void dropPiece(final int i) {
        final BossPiece p = new BossPiece(this.getPiece(i, 0.0));
        final float theta = this.spikeRotations.get(i);
        // The piece flies outward along its spike's angle at speed 1000.
        p.setVelocity(new Vec2f((float) Math.cos(theta), (float) Math.sin(theta))
                .smult(1000f));

        // All three lists lose the same index so they stay aligned.
        this.spikeRotations.remove(i);
        this.spikeLengths.remove(i);
        this.spikeRotationVelocities.remove(i);
        this.world.add(p);
    }

    /**
     * Have to override because spike positions are relative.
     */
    @Override
    public Vec2f move(final Vec2f motion) {
        this.position = this.position.plus(motion);
        super.move(motion);
        // Rebuilds the shape from the new centre, since every spike is placed relative to
        // position.
        this.setShape(0.0);
        return this.position;
    }

    @Override
    public void advance(final double secondsSincePreviousTick) {
        this.timer += secondsSincePreviousTick;
        this.setShape(secondsSincePreviousTick);

        Vec2f acceleration = this.target.getPosition().minus(this.getPosition());
        // The pull toward the player is difficulty / 2 + 0.5, which is 0.5 at difficulty 0 and 2.0
        // at difficulty 3.
        acceleration = acceleration.normalized().smult(this.difficulty / 2.0f + 0.5f);
        this.accelerate(acceleration);
    }

    @Override
    public void onTouCollision(final TouEntity e) {
        e.collideBoss(this);
    }

    /**
     * If the rocket was aimed at the boss, drops spikes, decrements the
     * boss's hp and scores.
     */
    @Override
    public void collideRocket(final Rocket r) {
        // Rockets aimed at anything else pass through with no effect. At difficulty 0, three hits
        // give 3 * 10 points plus the 20 kill bonus, 50 in total.
        if (r.getTarget() == this) {
            this.dropPieces();
            this.hp--;
            this.world.score(10);
            if (this.hp == 0) {
                this.world.score(this.killBonus);
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        return (this.hp <= 0);
    }

    @Override
    public void onOutOfBounds(final Aab bounds) {
    }

    @Override
    public void draw(final Graphics2D g) {
        g.setColor(new Color(0.275f, 0.671f, 0.561f));
        this.getShape().draw(g);
    }

    @Override
    public float drawOrder() {
        return 5.0f;
    }

    /**
     * hack to disable aab collisions for the boss's shape.
     */
    private static class NoAabCompound extends Compound {
        /**
         * collideAab always returns false, so the boss's shape never reports a collision with an
         * axis-aligned box.
         */
        public NoAabCompound(final List<Shape> shapes) {
            super(shapes);
        }

        @Override
        public boolean collideAab(final Aab p) {
            return false;
        }
    }

    /**
     * hack to disable aab collisions for the boss's spikes.
     */
    private static class NoAabPolygon extends ConvexPolygon {
        /**
         * Stops each spike from reporting box collisions in the same way as NoAabCompound does for
         * the whole shape.
         */
        public NoAabPolygon(final Vec2f... vertices) {
            super(vertices);
        }

        @Override
        public boolean collideAab(final Aab p) {
            return false;
        }
    }
}
