/*
 * Plays a stage at difficulty 1 through Driver, reading its private world and player by field name
 * to add enemies and check results. The tests cover moving, shooting toward the mouse, the minimap
 * toggle and the health cost of slow motion. They also cover reaching the score target and
 * entering the boss stage, and running out of health into the game-over count and back to the
 * menu.
 */
package talrenex.tou.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cs195n.Vec2f;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import talrenex.engine.Driver;
import talrenex.engine.ui.Layout;
import talrenex.tou.entity.Enemy;
import talrenex.tou.entity.Player;
import talrenex.tou.world.TouWorld;

class TouScreenTest {

    private final TouScreen stage;
    private final Driver app;
    private final TouWorld world;
    private final Player player;

    /**
     * JUnit builds a new instance for each test, so every test starts from a fresh stage.
     */
    TouScreenTest() {
        stage = new TouScreen(1);
        app = new Driver(stage);
        world = Driver.field(stage, "world");
        player = Driver.field(world, "player");
    }

    /** Enemies that leave the world are destroyed, and each scores a point. */
    private void destroyEnemies(int count) {
        for (int i = 0; i < count; i++) {
            // All are added before a single tick, so they go in the same tick.
            world.add(new Enemy(new Vec2f(-500, -500), null));
        }
        app.run(Driver.TICK);
    }

    @Test
    void snakeMovesShootsTowardTheMouseAndScores() {
        Vec2f start = player.getPosition();
        app.press(KeyEvent.VK_D);
        app.run(0.5);
        app.release(KeyEvent.VK_D);
        assertTrue(player.getPosition().x > start.x + 20, "D moves the snake right");
        assertEquals(start.y, player.getPosition().y, 0.01);

        world.add(new Enemy(player.getPosition().plus(400, 0), null));
        // Puts the pointer on the right, toward the enemy added 400 to the right of the snake.
        app.move(400 + 150, 300);
        app.run(2);
        assertEquals(1, stage.getScore(), "the enemy to the right was shot down");

        Layout minimap = Driver.field(stage, "minimapContainer");
        // Each press toggles the minimap: the first shows it, and after a release the second hides
        // it again.
        app.press(KeyEvent.VK_M);
        assertFalse(minimap.isHidden());
        app.draw();
        app.release(KeyEvent.VK_M);
        app.press(KeyEvent.VK_M);
        assertTrue(minimap.isHidden());

        app.run(2);
        assertEquals(2000, world.getHp());
        app.press(KeyEvent.VK_SHIFT);
        app.run(1);
        assertTrue(world.getHp() < 2000, "slow motion drains health");
    }

    @Test
    void targetScoreOpensBlackHoleThatLeadsToBossStage() {
        // Four hundred kills against a target of 300 check that the score is capped.
        destroyEnemies(400);
        assertEquals(300, stage.getScore(), "the score stops at the target");
        // Up to 60 one-second runs, stopping as soon as the boss screen takes over.
        for (int i = 0; i < 60 && !(app.getScreen() instanceof BossScreen); i++) {
            app.run(1);
        }
        assertTrue(world.isBlackHoleSpawned());
        BossScreen boss = assertInstanceOf(BossScreen.class, app.getScreen());
        assertEquals(1, (int) Driver.field(boss, "difficulty"));
    }

    @Test
    void healthRunOutShowsGameOverCountThenMenu() {
        destroyEnemies(200);
        app.run(4);
        for (int i = 0; i < 20; i++) {
            // Twenty enemies a small step apart, 30 to the right of the snake and given the
            // player, use up its health within half a second.
            world.add(new Enemy(player.getPosition().plus(30, i), player));
        }
        app.run(0.5);
        GameOverScreen over = assertInstanceOf(GameOverScreen.class, app.getScreen());

        app.run(5.1);
        int counted = Driver.field(over, "currentScore");
        // After 5.1 seconds the count must be past 0 but not yet at the final 200.
        assertTrue(counted > 0 && counted < 200, "counting up: " + counted);
        app.click(1, 1);
        assertEquals(200, (int) Driver.field(over, "currentScore"), "a click skips the count");
        app.press(KeyEvent.VK_SPACE);
        app.run(2.7);
        assertInstanceOf(MainMenuScreen.class, app.getScreen());
    }
}
