/*
 * Shows a scrollable instructions page that fades in from a solid cover and fades back out to the
 * main menu. The window holds a title, a subtitle and a viewport whose content is an
 * InstructionsViewable. That viewable stacks text rows down a 500-wide layout and then draws
 * example shapes into slots left among the rows. Each tick scrolls the viewport for held W/S or
 * arrow keys, starts the exit fade on ESC, and updates the cover's opacity. Mouse wheel events
 * scroll the viewport directly.
 */
package talrenex.tou.screen;

import static talrenex.tou.Style.BG_COLOR;
import static talrenex.tou.Style.TEXT_COLOR;
import static talrenex.tou.Style.TRANSPARENT;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;

import talrenex.engine.Application;
import talrenex.engine.ui.KeyloggingScreen;
import talrenex.engine.ui.Layout;
import talrenex.engine.ui.Layout.Align;
import talrenex.engine.ui.TextBox;
import talrenex.engine.ui.Viewable;
import talrenex.engine.ui.Viewport;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;
import talrenex.engine.world.shape.Compound;
import talrenex.engine.world.shape.ConvexPolygon;
import talrenex.tou.Style;

public class InstructionsScreen extends KeyloggingScreen {

    private Layout window;
    private Viewport instructions;
    private Application app;
    private InstructionsViewable instructionsViewable;
    private Layout cover;

    public InstructionsScreen() {
        setup();
    }

    private void setup() {
        window = new Layout(new Vec2i(1, 1));
        window.setColor(BG_COLOR);

        final Layout titleContainer = new Layout(window, Align.CENTER, Align.TOP, 0.7f, 0.15f);
        titleContainer.setColor(TRANSPARENT);

        final TextBox title = new TextBox(titleContainer, Align.CENTER, Align.TOP, 1.0f, 0.7f);
        title.setColor(TRANSPARENT);
        title.setTextColor(TEXT_COLOR);
        title.setAlignment(Align.CENTER);
        title.setText("Instructions:");

        final Layout subtitleContainer = new Layout(titleContainer, Align.CENTER, Align.BOTTOM, 1.0f, 0.3f);
        subtitleContainer.setColor(TRANSPARENT);

        final TextBox subtitle = new TextBox(subtitleContainer, Align.CENTER, Align.CENTER, 1.0f, 0.7f);
        subtitle.setColor(TRANSPARENT);
        subtitle.setTextColor(TEXT_COLOR);
        subtitle.setAlignment(Align.CENTER);
        subtitle.setText("Scroll to see more or press [ESC] to return to the main menu.");

        instructionsViewable = new InstructionsViewable();
        instructions = new Viewport(window, Align.CENTER, Align.BOTTOM, 0.9f, 0.85f, 0.0f, new Vec2f(0, 0));
        instructions.setWorld(instructionsViewable);

        // Added last and covering the whole window; fadeIn and fadeOut set its opacity on every
        // tick.
        cover = new Layout(window, Align.CENTER, Align.CENTER, 1.0f, 1.0f);
        cover.setColor(BG_COLOR);
    }

    /**
     * Both timers start at −0.5. timer keeps the cover fully opaque for the first half second. A
     * negative fadeTimer means the exit fade has not started.
     */
    private double timer = -0.5;
    private double fadeTimer = -0.5;

    @Override
    public void onTick(final double secondsSincePreviousTick) {
        timer += secondsSincePreviousTick;
        // fadeTimer only advances after ESC has set it positive.
        if (fadeTimer > 0) {
            fadeTimer += secondsSincePreviousTick;
        }
        if (isKeyDown(KeyEvent.VK_S) || isKeyDown(KeyEvent.VK_DOWN)) {
            // Moves 2 units per tick while a key is held, so the scroll speed depends on the frame
            // rate.
            instructions.setCenter(instructions.getCenter().plus(new Vec2f(0, 2)));
        }
        if (isKeyDown(KeyEvent.VK_W) || isKeyDown(KeyEvent.VK_UP)) {
            instructions.setCenter(instructions.getCenter().plus(new Vec2f(0, -2)));
        }
        // The fadeTimer < 0 check lets ESC start the exit fade only once; holding the key does not
        // restart it.
        if (isKeyDown(KeyEvent.VK_ESCAPE) && fadeTimer < 0) {
            fadeTimer = 0.01;
        }
        // Zoom is set again on every tick, as well as after each resize.
        instructions.setZoom(0.0f);
        fadeIn();
        fadeOut();
    }

    @Override
    public void onMouseWheelMoved(final MouseWheelEvent event) {
        // Each wheel unit scrolls 2.5 units; the sign follows getUnitsToScroll, so a positive
        // value moves the view down the page.
        final float scroll = event.getUnitsToScroll() * 2.5f;
        instructions.setCenter(instructions.getCenter().plus(new Vec2f(0, scroll)));
    }

    private void fadeIn() {
        // Opacity is 1.25 at timer −0.5 and clamps to 1, then drops linearly to 0 at timer 2, a
        // two-second fade-in.
        float opacity = 1.0f - (float) timer / 2.0f;
        opacity = Math.max(0.0f, Math.min(1.0f, opacity));
        cover.setColor(new Color(36.0f/255, 9.0f/255, 62.0f/255, opacity));
    }

    /**
     * This runs after fadeIn, so once the exit has started its opacity replaces the fade-in value
     * on the same tick.
     */
    private void fadeOut() {
        if (fadeTimer > 0) {
            float opacity = (float) fadeTimer / 2.0f;
            opacity = Math.max(0.0f, Math.min(1.0f, opacity));
            cover.setColor(new Color(36.0f/255, 9.0f/255, 62.0f/255, opacity));
            // The cover is fully opaque at 2 s, when the screen switches to a new main menu.
            if (fadeTimer > 2.0f) {
                app.setScreen(new MainMenuScreen());
            }
        }
    }

    @Override
    public void onDraw(final Graphics2D g) {
        g.setFont(Style.FONT);
        window.draw(g);
    }

    @Override
    public void onResize(final Vec2i newSize) {
        window.resize(newSize);
        instructions.setZoom(0.0f);
    }

    @Override
    public InstructionsScreen setApplication(final Application a) {
        this.app = a;
        return this;
    }

    /**
     * Content of the instructions viewport: a tall layout of text rows with example shapes drawn
     * on top. currentHeight is the running bottom edge of the rows added so far. The entity height
     * fields record where each shape's slot begins.
     */
    private class InstructionsViewable implements Viewable {

        private Layout view;
        private int currentHeight = 0;

        private int snakeHeight;
        private int enemyHeight;
        private int projectileHeight;
        private int bigshotHeight;
        private int rocketHeight;

        public InstructionsViewable() {
            setup();
        }

        /**
         * The rows must be added in order, because each add step reads and grows currentHeight.
         * The entity heights are captured before their blank and text rows, so the shapes can be
         * drawn into those rows afterwards.
         */
        private void setup() {
            view = new Layout(new Vec2i(500, 1));
            view.setColor(BG_COLOR);

            addTitle("Welcome to Deep Purple.");
            addTextBox("In Deep Purple, you play as a snake whose main objective is fighting off");
            addTextBox("flying pink enemies using various weapons. Coming into contact with");
            addTextBox("these enemies deals damage to your snake. But do not worry! Your");
            addTextBox("snake heals over time. Defeat enough enemies and you will reach a");
            addTextBox("special boss stage.");
            addBreak();

            addTitle("Controls:");
            addTextBox("Press [W], [A], [S], and [D] to move your snake through the world.");
            addBreak();
            addTextBox("Move the mouse to aim your fire.");
            addBreak();
            addTextBox("Press and hold [SPACE] or any [MOUSE BUTTON] to charge a bigshot.");
            addSmallTextBox("Bigshots are much more powerful than regular shots, but are very slow moving.");
            addBreak();
            addTextBox("Press and hold [SHIFT] to activate slow motion.");
            addSmallTextBox("Slow motion gradually drains your HP. Use it sparingly.");
            addBreak();
            addBreak();
            addTitle("Entities:");
            
            // Each entity slot is three 20-pixel rows (60 pixels), and the shapes are drawn around
            // the slot's top plus 30. The leading spaces in the captions leave the left edge, up
            // to about x = 95, free for the shapes.
            snakeHeight = currentHeight;
            addTextBox("");
            addTextBox("                                    This is your snake (in three example positions).");
            addTextBox("");
            addBreak();
            enemyHeight = currentHeight;
            addTextBox("");
            addTextBox("                                    This is an enemy. Watch out!");
            addTextBox("");
            addBreak();
            projectileHeight = currentHeight;
            addTextBox("");
            addTextBox("                                    These are your projectiles. Use them to damage enemies.");
            addTextBox("");
            addBreak();
            bigshotHeight = currentHeight;
            addTextBox("");
            addTextBox("                                    These are bigshots—large, but slow projectiles.");
            addTextBox("");
            // Recorded before the break, so the rocket's centre at rocketHeight + 30 falls halfway
            // through the 40-pixel block of its two caption lines (offsets 10 to 50).
            rocketHeight = currentHeight;
            addBreak();
            addTextBox("                                    This is a rocket. It is used to damage bosses in boss");
            addTextBox("                                    stages.");
            addBreak();
            addBreak();

            addTitle("Interface:");
            addTextBox("The user interface has 3 key parts, explained below.");
            addBreak();
            addTextBox("At the bottom of the screen is a long bar, which indicates your current ");
            addTextBox("health. Let your health run out and the game is over.");
            addBreak();
            addTextBox("In the upper right hand corner are two numbers: your current score,");
            addTextBox("and the target for that level. When you reach the target, the boss will");
            addTextBox("spawn.");
            addBreak();
            addTextBox("At the very top of the screen is another bar, similar to your health bar.");
            addTextBox("On regular stages, this shows your progress toward your goal.");
            addTextBox("On boss stages, this bar becomes the boss's health bar. When it runs");
            addTextBox("out, the boss is defeated.");
            
            // After all rows are added, the layout is resized to the total height plus 40 pixels
            // of bottom margin.
            view.resize(new Vec2i(500, currentHeight + 40));
        }

        private void addTitle(final String text) {
            // A title row is 40 pixels tall. A container reaching from the top of the view down to
            // currentHeight holds a 30-pixel text box at its bottom, which leaves a 10-pixel gap
            // above the title.
            currentHeight += 40;    
            final Layout container = new Layout(view, new Vec2i(500, currentHeight), Align.CENTER, Align.TOP);
            container.setColor(TRANSPARENT);
            final TextBox t = new TextBox(container, new Vec2i(500, 30), Align.RIGHT, Align.BOTTOM);
            t.setTextColor(TEXT_COLOR);
            t.setColor(TRANSPARENT);
            t.setText(text);
            t.setAlignment(Align.CENTER);      
        }

        private void addTextBox(final String text) {
            // Same stacking as addTitle, with 20-pixel rows that fill the full width.
            currentHeight += 20;    
            final Layout container = new Layout(view, new Vec2i(500, currentHeight), Align.CENTER, Align.TOP);
            container.setColor(TRANSPARENT);
            final TextBox t = new TextBox(container, new Vec2i(500, 20), Align.RIGHT, Align.BOTTOM);
            t.setTextColor(TEXT_COLOR);
            t.setColor(TRANSPARENT);
            t.setText(text);          
        }    

        private void addSmallTextBox(final String text) {
            // A 15-pixel row whose 450-wide box is centred, so it sits 25 pixels in from each
            // side.
            currentHeight += 15;    
            final Layout container = new Layout(view, new Vec2i(500, currentHeight), Align.CENTER, Align.TOP);
            container.setColor(TRANSPARENT);
            final TextBox t = new TextBox(container, new Vec2i(450, 15), Align.CENTER, Align.BOTTOM);
            t.setTextColor(TEXT_COLOR);
            t.setColor(TRANSPARENT);
            t.setText(text);          
        }

        private void addBreak() {
            // Adds 10 pixels of empty space without creating any widget.
            currentHeight += 10;
        }

        @Override
        public void draw(final Graphics2D g, final Layout region) {
            g.setFont(Style.FONT);
            // The text layout is drawn first, so the shapes appear on top of their blank rows.
            view.draw(g);
            drawEntities(g);
        }

        private void drawEntities(final Graphics2D g) {
            drawSnake(g);
            drawEnemy(g);
            drawProjectile(g);
            drawBigshot(g);
            drawRocket(g);
        }

        /**
         * Draws three example bodies from overlapping radius-5 circles, one for each pixel of y
         * across 40 rows. One body is straight at x = 15, one wiggles about x = 75 with amplitude
         * 3, and a single circle sits at x = 45 halfway down. For example, with snakeHeight 300,
         * the rows run from y = 310 to 349 and the single circle is at y = 330.
         */
        private void drawSnake(final Graphics2D g) {
            final int min = snakeHeight + 10;
            final int max = min + 40;
            g.setColor(Style.TEXT_COLOR);
            for (int i = min; i < max; i++) {
                new Circle(5.0f, new Vec2f(15, i)).draw(g);
                new Circle(5.0f, new Vec2f(75 + 3 * (float) Math.sin(i / 5.0f), i)).draw(g);
            }
            new Circle(5.0f, new Vec2f(45, (min + max) / 2)).draw(g);
        }

        private void drawEnemy(final Graphics2D g) {
            final Vec2f center = new Vec2f(45, enemyHeight + 30);
            g.setColor(new Color(0.741f, 0.306f, 0.647f));
            // A thin horizontal box and a thin vertical box share one centre, which gives the
            // enemy its cross shape.
            new Compound(new Aab(20.0f, 2.5f, center), new Aab(2.5f, 20.0f, center)).draw(g);
        }

        private void drawProjectile(final Graphics2D g) {
            final int height = projectileHeight + 30;
            g.setColor(new Color(0.482f, 0.463f, 0.647f));
            // Draws 16 small dots at x = 5, 10, …, 80 to show a line of shots.
            for (int i = 5; i < 85; i += 5) {
                new Circle(1.5f, new Vec2f(i, height)).draw(g);
            }
        }

        private void drawBigshot(final Graphics2D g) {
            final int height = bigshotHeight + 30;
            g.setColor(new Color(0.275f, 0.671f, 0.561f));
            // Two bigshots of different radii show that their size varies.
            new Circle(20.0f, new Vec2f(25, height)).draw(g);
            new Circle(15.0f, new Vec2f(65, height)).draw(g);

        }      

        private void drawRocket(final Graphics2D g) {
            final Vec2f center = new Vec2f(45, rocketHeight + 30);
            // A hexagon 42 tall and 24 wide, defined around the origin and then shifted to the
            // slot centre by move.
            final ConvexPolygon p = new ConvexPolygon(
                new Vec2f(0.0f, 21.0f),
                new Vec2f(-12.0f, 9.0f),
                new Vec2f(-12.0f, -9.0f),
                new Vec2f(0.0f, -21.0f),
                new Vec2f(12.0f, -9.0f),
                new Vec2f(12.0f, 9.0f));
            p.move(center);
            g.setColor(new Color(0.988f, 0.996f, 0.412f));
            p.draw(g);

        }

        @Override
        public Layout boundingBox() {
            return view;
        }

    }

}
