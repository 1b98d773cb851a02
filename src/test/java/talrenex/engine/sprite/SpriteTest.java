/*
 * Tests sprite sheet cells and animations by drawing them onto a small black RGB image and reading
 * back single pixels.
 */
package talrenex.engine.sprite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class SpriteTest {

    private static BufferedImage draw(Animation animation) {
        BufferedImage image = new BufferedImage(20, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        animation.draw(g);
        g.dispose();
        return image;
    }

    @Test
    void sheetCellsAnimateFromOriginToDestinationUntilComplete() {
        SpriteSheet sheet = new SpriteSheet("/sprites/sheet.png", 4, 4);
        Sprite green = sheet.get(new Vec2i(1, 0));
        // Moves the green sprite 16 pixels to the right over two time units.
        Animation animation = new Animation(green, new Vec2f(0, 0), new Vec2f(16, 0), 2);

        assertEquals(Color.GREEN.getRGB(), draw(animation).getRGB(1, 1), "the sheet's second cell");
        animation.tick(1);
        BufferedImage halfway = draw(animation);
        // After one unit of two, the sprite has moved halfway, to x = 8, so its old spot is black
        // again and x = 9 is green.
        assertEquals(Color.BLACK.getRGB(), halfway.getRGB(1, 1));
        assertEquals(Color.GREEN.getRGB(), halfway.getRGB(9, 1));
        assertFalse(animation.isComplete());

        animation.tick(1);
        assertTrue(animation.isComplete());
        // Once complete, the animation has no sprite and draws nothing, even at its destination.
        assertNull(animation.getSprite());
        assertEquals(Color.BLACK.getRGB(), draw(animation).getRGB(17, 1));

        Sprite blue = sheet.get(new Vec2i(2, 0));
        Event frames = new Event(1, new Vec2f(0, 0), new Vec2f(0, 0), List.of(blue, green), 60_000);
        Animation still = new Animation(List.of(frames));
        // A frame list of blue then green shows blue first.
        assertEquals(Color.BLUE.getRGB(), draw(still).getRGB(1, 1), "the first frame first");
    }
}
