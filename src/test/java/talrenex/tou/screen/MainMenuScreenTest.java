/*
 * Drives the main menu through Driver with timed runs, clicks, moves, key presses and wheel turns,
 * then checks which screen is current. One test shows that clicks count only after the menu has
 * faded in and only when they land on a button. The other scrolls the instructions page against
 * both ends and leaves with Escape.
 */
package talrenex.tou.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import talrenex.engine.Driver;
import talrenex.engine.ui.TextBox;
import talrenex.engine.ui.Viewport;
import talrenex.tou.Style;

class MainMenuScreenTest {

    private static void clickOn(Driver app, TextBox button) {
        // Integer division picks the middle pixel of the button's box.
        app.click((button.xMin() + button.xMax()) / 2, (button.yMin() + button.yMax()) / 2);
    }

    @Test
    void standardClickedAfterFadeInStartsStandardStage() {
        MainMenuScreen menu = new MainMenuScreen();
        Driver app = new Driver(menu);
        app.run(1);
        clickOn(app, menu.standard);
        app.run(2.5);
        assertSame(menu, app.getScreen(), "a click before the menu faded in");

        app.click(5, 5);
        app.run(4.5);
        assertSame(menu, app.getScreen(), "a click outside the buttons");

        // One pixel under the top edge, so hovering counts from just inside the button.
        app.move((menu.standard.xMin() + menu.standard.xMax()) / 2, menu.standard.yMin() + 1);
        assertNotEquals(Style.TRANSPARENT, menu.standard.getColor(), "hovered button highlighted");
        app.move(5, 5);
        assertEquals(Style.TRANSPARENT, menu.standard.getColor());

        clickOn(app, menu.standard);
        app.run(4.2);
        TouScreen stage = assertInstanceOf(TouScreen.class, app.getScreen());
        assertEquals(1, stage.getDifficulty());
    }

    @Test
    void instructionsScrollBetweenTheirEndsAndEscReturns() {
        MainMenuScreen menu = new MainMenuScreen();
        Driver app = new Driver(menu);
        app.run(3.1);
        clickOn(app, menu.instructions);
        app.run(4.2);
        InstructionsScreen screen = assertInstanceOf(InstructionsScreen.class, app.getScreen());
        // Driver.field reads the screen's field named instructions; its centre moves as the page
        // scrolls.
        Viewport page = Driver.field(screen, "instructions");
        float top = page.getCenter().y;

        app.wheel(-10);
        app.press(KeyEvent.VK_W);
        app.run(0.5);
        app.release(KeyEvent.VK_W);
        assertEquals(top, page.getCenter().y, "stops at the top");

        app.press(KeyEvent.VK_DOWN);
        app.run(0.5);
        app.release(KeyEvent.VK_DOWN);
        float down = page.getCenter().y;
        // A rise of 60 over half a second matches 2 a tick at 30 ticks; the tolerance of 3 allows
        // one tick more or fewer.
        assertEquals(top + 60, down, 3, "Down scrolls 2 a tick");
        app.wheel(4);
        // Four wheel units move the page 10, 2.5 each, with no ticks run.
        assertEquals(down + 10, page.getCenter().y, 0.01, "the wheel scrolls 2.5 a unit");

        // Far past the end, so only the clamp at the bottom stops it.
        app.wheel(10_000);
        float bottom = page.getCenter().y;
        app.press(KeyEvent.VK_S);
        app.run(0.5);
        app.release(KeyEvent.VK_S);
        assertEquals(bottom, page.getCenter().y, "stops at the bottom");

        app.press(KeyEvent.VK_ESCAPE);
        app.run(2.1);
        assertInstanceOf(MainMenuScreen.class, app.getScreen());
    }
}
