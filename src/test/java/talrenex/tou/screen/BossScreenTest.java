package talrenex.tou.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import talrenex.engine.Driver;
import talrenex.tou.entity.Boss;
import talrenex.tou.entity.Player;
import talrenex.tou.entity.Rocket;
import talrenex.tou.world.BossWorld;

class BossScreenTest {

    @Test
    void rocketsCarryTheSnakeIntoTheBossUntilItIsDestroyed() {
        BossScreen screen = new BossScreen(0);
        Driver app = new Driver(screen);
        BossWorld world = Driver.field(screen, "world");
        Player player = Driver.field(world, "player");
        Boss boss = Driver.field(world, "boss");
        // Nine seconds of ticks before a rocket is expected.
        app.run(9);
        Rocket rocket = Driver.field(world, "rocket");
        assertNotNull(rocket, "a rocket appears once the stage has started");
        String message = Driver.field(Driver.field(world, "messageBox"), "text");
        assertTrue(message.startsWith("A yellow rocket has appeared!"));

        player.move(rocket.getPosition().minus(player.getPosition()));
        // Up to 30 s of ticks, stopping as soon as the boss loses its first hit point.
        for (int i = 0; i < 30 * 60 && boss.getHp() == 3; i++) {
            app.run(Driver.TICK);
        }
        assertSame(boss, rocket.getTarget(), "the rocket turned on the boss");
        assertTrue(player.getPosition().dist(boss.getPosition()) < 500, "the snake was carried to the boss");
        assertEquals(2, boss.getHp());
        // 10 for the hit on top of 100.
        assertEquals(100 + 10, world.getScore());
        app.draw();

        for (int hits = 2; hits > 0; hits--) {
            player.move(boss.getPosition().minus(player.getPosition()));
            // The rocket is placed on the snake after the snake is moved onto the boss.
            world.add(new Rocket(player.getPosition()));
            app.run(0.1);
            assertEquals(hits - 1, boss.getHp());
        }
        // One more tick for the switch to the win screen.
        app.run(Driver.TICK);
        WinScreen win = assertInstanceOf(WinScreen.class, app.getScreen());
        // Three hits at 10 each, plus a kill bonus of 20.
        assertEquals(100 + 30 + 20, (int) Driver.field(win, "finalScore"), "10 a hit and the kill bonus");
    }

    @Test
    void winScreenCountsUpTheScoreThenReturnsToMenu() {
        WinScreen win = new WinScreen(null, 500, 0);
        Driver app = new Driver(win);
        app.run(5.1);
        int counted = Driver.field(win, "currentScore");
        // After 5.1 s the count is partway to the final 500.
        assertTrue(counted > 0 && counted < 500, "counting up: " + counted);
        app.press(KeyEvent.VK_A);
        assertEquals(500, (int) Driver.field(win, "currentScore"), "a key skips the count");
        app.draw();
        app.click(1, 1);
        // 2.7 s allowed for the switch back to the menu.
        app.run(2.7);
        assertInstanceOf(MainMenuScreen.class, app.getScreen());
    }
}
