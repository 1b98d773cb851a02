/*
 * Starts the game or one chosen screen, picked by the first command-line argument. With no
 * arguments the full game opens on the main menu; "collide", "boss", "win" and "instructions" open
 * a single screen instead, and "boss" and "win" read an optional integer as their second argument.
 * Each path builds an 800 by 600 Application, hands it a screen and calls startup last, after the
 * screen is set.
 */
package talrenex.tou;

import cs195n.Vec2i;

import talrenex.engine.Application;
import talrenex.engine.Screen;
import talrenex.tou.collision.CollisionScreen;
import talrenex.tou.screen.BossScreen;
import talrenex.tou.screen.GameOverScreen;
import talrenex.tou.screen.InstructionsScreen;
import talrenex.tou.screen.MainMenuScreen;
import talrenex.tou.screen.TouScreen;
import talrenex.tou.screen.WinScreen;

/**
 * Contains main().
 * <p>
 * Can run specific screens based on command-line arguments.
 */
public final class Main {

    public static void main(final String[] args) {
        if (args.length == 0) {
            Main.runGame();
        } else {
            // Only args[0] is matched here; the boss and win runners read args[1] themselves. Any
            // other word prints a message and returns without opening a window.
            switch (args[0]) {
                case "collide":
                    Main.runCollide();
                    break;
                case "boss":
                    Main.runBoss(args);
                    break;
                case "win":
                    Main.runWin(args);
                    break;
                case "instructions":
                    Main.runInstructions();
                    break;
                default:
                    System.out.println("unknown argument");
            }
        }
    }

    private static void runCollide() {
        final Application app = new Application(
                "Collision Simulator",
                false,
                new Vec2i(800, 600));
        final Screen s = new CollisionScreen();
        s.setApplication(app);

        app.setScreen(s);
        app.startup();
    }

    private static void runBoss(final String[] args) {
        final int difficulty;

        // A missing difficulty means 0. BossScreen is given the number as parsed, so a value such
        // as "7" is passed on unchanged.
        if (args.length == 1) {
            difficulty = 0;
        } else {
            int diff = 0;
            try {
                // Text that is not a number is ignored and leaves diff at 0, so "boss abc" runs
                // the same as "boss 0".
                diff = Integer.parseInt(args[1]);
            } catch (final NumberFormatException ex) {
                // nothing.
            }
            difficulty = diff;
        }

        final Application app = new Application(
                "Boss",
                false,
                new Vec2i(800, 600));
        final Screen s = new BossScreen(difficulty);
        s.setApplication(app);

        app.setScreen(s);
        app.startup();
    }

    private static void runWin(final String[] args) {
        final int score;

        if (args.length == 1) {
            score = 0;
        } else {
            int parsed = 0;
            try {
                // Works like the difficulty parsing in runBoss: "win 250" shows a score of 250,
                // and "win x" falls back to 0.
                parsed = Integer.parseInt(args[1]);
            } catch (final NumberFormatException ex) {
                // nothing.
            }
            score = parsed;
        }

        final Application app = new Application(
                "Win",
                false,
                new Vec2i(800, 600));
        final Screen s = new WinScreen(null, score, 0);
        s.setApplication(app);

        app.setScreen(s);
        app.startup();
    }

    private static void runGame() {
        // One of each screen is built and dropped before the Application exists; none of these
        // instances is kept or shown.
        new MainMenuScreen();
        new BossScreen(0);
        new GameOverScreen(null, 0, 0);
        new InstructionsScreen();
        new TouScreen(0);
        new WinScreen(null, 0, 0);
        final Application app = new Application(
                "Deep Purple (Beta)",
                false,
                new Vec2i(800, 600));
        final Screen s = new MainMenuScreen();
        s.setApplication(app);

        app.setScreen(s);
        // The full game is the only path that turns debug mode off explicitly.
        app.setDebugMode(false);
        app.startup();
    }

    public static void runInstructions() {
        final Application app = new Application(
                "Instructions",
                false,
                new Vec2i(800, 600));
        // Unlike the other runners, this screen is handed to the Application without a
        // setApplication call.
        final Screen s = new InstructionsScreen();

        app.setScreen(s);
        app.startup();
    }
}
