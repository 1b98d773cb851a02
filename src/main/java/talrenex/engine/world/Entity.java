package talrenex.engine.world;

import cs195n.Vec2f;

import java.awt.Graphics2D;

import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Shape;

/**
 * Entities are ordered by draw order, so World can keep them in a sorted set and draw them in that
 * order.
 */
public abstract class Entity<T extends Entity> implements Comparable<T> {

    private Vec2f velocity = new Vec2f(0f, 0f);
    private float decay = 1f;

    /**
     * Increase the Entity's velocity.
     * @param acceleration
     */
    public void accelerate(Vec2f acceleration) {
        velocity = velocity.plus(acceleration);
    }

    /**
     * Set the velocity
     * @param velocity
     */
    public void setVelocity(Vec2f velocity) {
        this.velocity = velocity;
    }

    public Vec2f getVelocity() {
        return velocity;
    }

    public float getSpeed() {
        return velocity.mag();
    }

    /**
     * Amount by which the velocity decays over time (applied exponentially per second)
     * @param decay
     */
    public void setVelocityDecay(float decay) {
        this.decay = decay;
    }

    /**
     * Update the Entity
     * @param secondsSincePreviousTick
     */
    public final void tick(double secondsSincePreviousTick) {
        // Moves by the velocity before decay is applied, so this tick's movement uses the
        // undecayed speed.
        move(velocity.smult((float) secondsSincePreviousTick));
        // Decay is per second and scaled by the elapsed time: with decay 0.5 and a 2 second tick
        // the velocity is quartered. A decay of 1 leaves it unchanged.
        velocity = velocity.smult((float) Math.pow(decay, secondsSincePreviousTick));
        // Runs after movement and decay, so subclasses see this tick's position and velocity.
        advance(secondsSincePreviousTick);
    }

    /**
     * Implemented per-entity update
     * @param secondsSincePreviousTick
     */
    public void advance(double secondsSincePreviousTick) {

    }

    Shape shape = null;

    public void setShape(Shape shape) {
        // Stores a copy, so later changes to the caller's shape do not move this entity.
        this.shape = shape.copy();
    }

    /**
     * Offset the position of the entity.
     * @param movement
     * @return the new position
     */
    public Vec2f move(Vec2f movement) {
        return shape.move(movement);
    }

    public Shape getShape() {
        // Returns a copy, so callers cannot move the entity through it. Use move to move it.
        return shape.copy();
    }

    public Vec2f getPosition() {
        return shape.getPosition();
    }

    /**
     * The method for drawing the entity.
     * @param g1
     */
    public abstract void draw(Graphics2D g1);

    /**
     * The method signifying colliding with another entity.
     * @param e
     */
    public abstract void onCollision(T e);

    /**
     * Called when collision with the world bounds occurs.
     * @param aab
     */
    public abstract void onOutOfBounds(Aab aab);

    public final boolean collide(Vec2f p) {
        // These checks run on a fresh copy of the shape each call.
        return getShape().collide(p);
    }

    public final boolean collide(T e) {
        return getShape().collide(e.getShape());
    }

    public final boolean collide(Shape s) {
        return getShape().collide(s);
    }

    /**
     * Flag that signifies this entity should no longer do anything, and will eventually be removed from the world.
     * @return
     */
    public abstract boolean isDestroyed();

    /**
     * Flag that signifies this has stopped drawing, by default it is the same as is destroyed.
     * @return
     */
    public boolean isFaded() {
        return isDestroyed();
    }

    /**
     * Where to draw the entity relative to other entities. Higher numbers result in the entity being drawn over other entities with lower numbers.
     * @return
     */
    public float drawOrder() {
        return 1;
    }

    /**
     * If the entity is dead ticks will no longer be applied to it, however it can continue drawing and have logic to fade or animate until the isFaded function returns true
     * @param secondsSincePreviousTick
     */
    public void deadTick(double secondsSincePreviousTick) {

    }

    @Override
    public int compareTo(T e) {
        float i = drawOrder();
        float j = e.drawOrder();
        // Breaks ties in draw order by hash code. Without it, two different entities with equal
        // draw order would compare as equal, and the sorted set in World would keep only one of
        // them.
        int tiebreak = e.hashCode() - hashCode();
        return (i == j) ? tiebreak : ((i > j) ? 1 : -1);
    }
}
