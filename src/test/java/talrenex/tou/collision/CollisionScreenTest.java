/*
 * Runs the collision screen for one tick, then checks pixel colours to tell which shapes are drawn
 * highlighted, both before and after dragging a box.
 */
package talrenex.tou.collision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import talrenex.engine.Driver;

class CollisionScreenTest {
    /**
     * Packed RGB values, compared with getRGB samples from the drawn frame.
     */
    private static final int PLAIN = new Color(0.533f, 0.439f, 0.631f).getRGB();
    private static final int HIGHLIGHTED = new Color(0.741f, 0.306f, 0.647f).getRGB();

    @Test
    void overlappingShapesAreHighlightedAndDraggingMovesOne() {
        Driver app = new Driver(new CollisionScreen());
        app.run(Driver.TICK);
        BufferedImage image = app.draw();
        assertEquals(PLAIN, image.getRGB(300, 300), "the box at (300, 300) touches nothing");
        assertEquals(PLAIN, image.getRGB(200, 200), "nor does the thin box at (200, 200)");
        assertEquals(HIGHLIGHTED, image.getRGB(75, 120), "the two circles overlap");

        // Drags from the box at (300, 300) to (200, 215), 100 left and 85 up, and runs a tick
        // before drawing again, as at the start.
        app.drag(300, 300, 200, 215);
        app.run(Driver.TICK);
        image = app.draw();
        assertNotEquals(PLAIN, image.getRGB(300, 300), "the box left");
        assertEquals(HIGHLIGHTED, image.getRGB(200, 235), "the box lies on the thin box");
        assertEquals(HIGHLIGHTED, image.getRGB(160, 200));
    }
}
