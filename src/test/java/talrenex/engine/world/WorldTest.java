/*
 * Checks that a World reports an entity to onDestroy exactly once when it leaves the bounds, stops
 * moving it afterward, and keeps drawing it until it has faded. An anonymous subclass collects
 * every onDestroy call in a list. The test renders the world into an offscreen image and samples
 * one pixel where the shot died.
 */
package talrenex.engine.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import talrenex.engine.ui.Layout;
import talrenex.tou.entity.Enemy;
import talrenex.tou.entity.Projectile;
import talrenex.tou.entity.TouEntity;

class WorldTest {
    private static final int EXPLOSION = new Color(0.933f, 0.384f, 0.49f).getRGB();

    private final List<TouEntity> destroyed = new ArrayList<>();
    private final World<TouEntity> world = new World<TouEntity>(100, 200) {
        @Override
        public void onDestroy(TouEntity e) {
            // Appends in call order, so a second report of the same shot would show up as a list
            // of size two.
            destroyed.add(e);
        }
    };

    private int pixelAt(Vec2f p) {
        // A fresh image is made on each call, so each sample shows only the latest draw; the point
        // must lie within 300 by 100 or getRGB throws.
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        world.draw(g, new Layout(new Vec2i(300, 100)));
        g.dispose();
        return image.getRGB(Math.round(p.x), Math.round(p.y));
    }

    @Test
    void shotLeavingBoundsIsDestroyedThenDrawnUntilFaded() {
        Enemy enemy = new Enemy(new Vec2f(50, 50), null);
        Projectile shot = new Projectile(2, new Vec2f(180, 50), new Vec2f(300, 50), 1200);
        world.add(enemy);
        world.add(shot);
        world.tick(0.01);
        assertEquals(List.of(), destroyed);

        // Capped at ten more ticks, so a shot that never leaves fails the next assertion instead
        // of looping forever.
        for (int i = 0; i < 10 && destroyed.isEmpty(); i++) {
            world.tick(0.01);
        }
        assertEquals(List.of(shot), destroyed, "out of bounds, then destroyed");
        assertFalse(enemy.isDestroyed(), "the enemy stays within bounds");
        Vec2f last = shot.getPosition();
        world.tick(0.5);
        assertEquals(last.x, shot.getPosition().x, 0.01, "a destroyed entity no longer moves");
        assertEquals(EXPLOSION, pixelAt(last), "but is drawn while it fades");

        // Forty ticks of 0.01 add 0.4 seconds, 0.9 in all since the 0.5 tick began, by which point
        // the shot must have faded.
        for (int i = 0; i < 40; i++) {
            world.tick(0.01);
        }
        assertTrue(shot.isFaded());
        assertNotEquals(EXPLOSION, pixelAt(last));
        assertEquals(1, destroyed.size());
        assertSame(enemy, world.click(new Vec2f(50, 60)));
    }
}
