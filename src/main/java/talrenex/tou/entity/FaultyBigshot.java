/*
 * A bigshot that gives touched entities no collision callback and, once launched, takes 2 damage
 * on every advance.
 */
package talrenex.tou.entity;

import cs195n.Vec2f;

public class FaultyBigshot extends Bigshot {
    @Override
    public void onTouCollision(TouEntity e) {}
    public FaultyBigshot(float radius, Vec2f origin, Vec2f destination, float speed) {
        super(radius, origin, destination, speed);
    }
    public void advance(double s) {
        super.advance(s);
        if (isLaunched()) damage(2);
    }
}
