/*
 * Collisions use double dispatch: onCollision forwards to onTouCollision, where each subclass
 * calls the other entity's collide method for its own type. Each of those defaults to doing
 * nothing, so subclasses override only the reactions they need.
 */
package talrenex.tou.entity;

import talrenex.engine.world.Entity;

public abstract class TouEntity extends Entity<TouEntity> {

    @Override
    public final void onCollision(TouEntity e) {
        onTouCollision(e);
    }

    public abstract void onTouCollision(TouEntity e);

    public void collideBigshot(Bigshot b) {}

    public void collideEnemy(Enemy e) {}

    public void collidePlayer(Player p) {}

    public void collideProjectile(Projectile p) {}

    public void collideBlackHole(BlackHole b) {}

    public void collideBlackHoleHeart(BlackHoleHeart b) {}

    public void collideBoss(Boss b) {}

    public void collideRocket(Rocket r) {}

    public boolean isEnemy() {
        return false;
    }

}
