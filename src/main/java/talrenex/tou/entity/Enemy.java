/*
 * Drives an enemy that, when given a target, accelerates toward it each tick and slowly
 * regenerates hp, while player, projectile and bigshot contact costs hp. An untargeted enemy is
 * not steered and dies once it leaves the bounds. Below zero hp it counts as destroyed, and
 * deadTick keeps lowering hp to shrink a death ring until hp passes -40 and it is faded.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

import java.awt.Color;
import java.awt.Graphics2D;

import talrenex.engine.tools.Colors;
import talrenex.engine.world.Entity;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;
import talrenex.engine.world.shape.Compound;
import talrenex.engine.world.shape.Shape;
import talrenex.tou.Style;

public class Enemy extends TouEntity {
    private int hp = 100;
    private Entity target; // 'player' entity
    /**
     * Set to 1 by a player hit and lowered by the next advance, so isColliding reports the hit
     * only until that tick.
     */
    private int colliding = 0;
    private Shape drawShape;

    public Enemy(Vec2f center, Entity target) {
        setVelocityDecay(target != null ? 0.5f : 1f);
        this.target = target;
        drawShape = new Compound(
                new Aab(40, 5, center),
                new Aab(5, 40, center)
        );
        // Collisions use a radius-20 circle, while draw uses the cross of two boxes with swapped
        // dimensions held in drawShape.
        setShape(new Circle(20, center));
    }

    public Enemy(Shape s, Entity target) {
        setVelocityDecay(target != null ? 0.5f : 1f);
        this.target = target;
        drawShape = s;
        setShape(s);
    }

    @Override
    public void draw(Graphics2D g) {
        if (isDestroyed()) {
            g.setColor(new Color(1f, 0.624f, 0.412f));
            // The ring radius is 40 + hp, so it starts near 39 at hp -1 (35 when killed out of
            // bounds at -5) and reaches 0 at hp -40, when isFaded turns true.
            new Circle(40 + hp, getShape().getPosition()).draw(g);
        } else {
            g.setColor(Colors.between(
                    Style.BG_COLOR, // black
                    new Color(0.741f, 0.306f, 0.647f), // pink
                    hp / 100f
            ));
            drawShape.draw(g);
            if (colliding > 0) {
                Vec2f position = getPosition();
                g.setColor(new Color(0.643f, 0.906f, 0.373f)); // green
                // Offsets fall in -19..19 because the cast truncates toward zero; the second
                // circle swaps them between x and y.
                int xOff = (int)((Math.random() * 40) - 20);
                int yOff = (int)((Math.random() * 40) - 20);
                new Circle(15, new Vec2f(position.x + xOff, position.y + yOff)).draw(g);
                xOff = (int)((Math.random() * 40) - 20);
                yOff = (int)((Math.random() * 40) - 20);
                new Circle(15, new Vec2f(position.x + yOff, position.y + xOff)).draw(g);
            }
        }
    }

    @Override
    public Vec2f move(Vec2f motion) {
        drawShape.move(motion);
        return super.move(motion);
    }

    public int getHp() {
        return hp;
    }

    public boolean isColliding() {
        return colliding > 0;
    }

    @Override
    public void onOutOfBounds(Aab bounds) {
        // An untargeted enemy dies only once collide(bounds) is false; hp -5 makes it destroyed at
        // once.
        if (!collide(bounds) && target == null) {
            hp = -5;
        }
    }

    @Override
    public void advance(double secondsSincePreviousTick) {
        // update colliding counter
        colliding = Math.max(0, colliding - 1);
        // bonk player
        if (target != null) {
            Vec2f acceleration = target.getPosition().minus(getPosition());
            // The acceleration stays at 5 toward the target whatever the distance.
            acceleration = acceleration.normalized().smult(5);
            accelerate(acceleration);
        }
        // regenerate quickly
        if (Math.random() < 0.2) {
            hp++;
            // Boss contact can raise hp up to 200, but any regeneration step clamps it back to
            // 100.
            if (hp > 100) hp = 100;
        }
    }

    @Override
    public void onTouCollision(TouEntity e) {
        e.collideEnemy(this);
    }

    @Override
    public void collideBigshot(Bigshot b) {
        hp -= 7;
    }

    @Override
    public void collideBoss(Boss b) {
        hp = Math.min(200, hp + 1);
    }

    @Override
    public void collideEnemy(Enemy e) {
        // Enemies touching each other lose 1 hp on about 1% of contacts.
        if (Math.random() < 0.01) hp -= 1;
    }

    @Override
    public void collidePlayer(Player p) {
        colliding = 1;
        hp -= 10;
    }

    @Override
    public void collideProjectile(Projectile p) {
        hp -= 10;
    }

    @Override
    public boolean isDestroyed() {
        return hp < 0;
    }

    @Override
    public boolean isFaded() {
        return hp < -40;
    }

    @Override
    public void deadTick(double secondsSincePreviousTick) {
        colliding = 0;
        hp--;
    }

    @Override
    public void collideBlackHoleHeart(BlackHoleHeart b) {
        hp--;
    }

    @Override
    public void collideRocket(Rocket r) {
        hp = -1;
    }

    @Override
    public void collideBlackHole(BlackHole b) {
        // Keeps 95% of the velocity, then pulls with 16 toward the hole's position.
        setVelocity(getVelocity().smult(0.95f));
        Vec2f direction = b.getPosition().minus(getPosition()).normalized();
        accelerate(direction.smult(16f));
    }

    @Override
    public float drawOrder() {
        return 4;
    }

    @Override
    public boolean isEnemy() {
        return true;
    }
}
