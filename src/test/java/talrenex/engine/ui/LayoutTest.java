/*
 * Tests layout placement, hit testing, viewport transforms and text fitting. Layout trees are
 * built in code, drawn onto images, and the bounds of the pixels that are not black are compared
 * with the positions the code should produce.
 */
package talrenex.engine.ui;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import talrenex.engine.ui.Layout.Align;
import talrenex.tou.Style;

class LayoutTest {

    private static void assertBounds(int xMin, int yMin, int xMax, int yMax, Layout l) {
        assertAll(
                () -> assertEquals(xMin, l.xMin(), "xMin"),
                () -> assertEquals(yMin, l.yMin(), "yMin"),
                () -> assertEquals(xMax, l.xMax(), "xMax"),
                () -> assertEquals(yMax, l.yMax(), "yMax"));
    }

    /** Draws the root on an image wider than it, so that what passes its right edge shows. */
    private static BufferedImage draw(Layout root) {
        // The extra 100 pixels of width show anything drawn past the root's right edge instead of
        // cutting it off.
        BufferedImage image = new BufferedImage(root.width() + 100, root.height(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setFont(Style.FONT);
        // TextBox draws in the context's font. Antialiasing makes partly covered edge pixels count
        // as ink.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        root.draw(g);
        g.dispose();
        return image;
    }

    /** The smallest rectangle that holds every pixel that is not black. */
    private static Rectangle ink(BufferedImage image) {
        Rectangle ink = null;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Masks out alpha so only the color decides.
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0) {
                    Rectangle pixel = new Rectangle(x, y, 1, 1);
                    ink = ink == null ? pixel : ink.union(pixel);
                }
            }
        }
        return ink;
    }

    @Test
    void childrenArePlacedByAlignmentAndFollowResize() {
        Layout root = new Layout(new Vec2i(800, 600));
        Layout bottom = new Layout(root, Align.CENTER, Align.BOTTOM, 0.5f, 0.25f);
        Layout corner = new Layout(root, new Vec2i(100, 50), Align.RIGHT, Align.TOP);
        Layout inner = new Layout(bottom, Align.LEFT, Align.CENTER, 0.5f, 0.5f);
        // bottom is 400 by 150, at x (800 - 400) / 2 = 200 and y 600 - 150 = 450. inner is 200 by
        // 75, at y 450 + (150 - 75) / 2 = 487 by integer division.
        assertBounds(200, 450, 600, 600, bottom);
        assertBounds(700, 0, 800, 50, corner);
        assertBounds(200, 487, 400, 562, inner);

        root.resize(new Vec2i(400, 300));
        assertBounds(100, 225, 300, 300, bottom);
        assertBounds(300, 0, 400, 50, corner);
        // inner is now 100 by round(37.5) = 38, at y 225 + (75 - 38) / 2 = 243. corner keeps its
        // fixed 100 by 50 size and only moves.
        assertBounds(100, 243, 200, 281, inner);

        corner.resize(new Vec2i(20, 20));
        root.resize(new Vec2i(400, 300));
        // A fixed child keeps a size set by resize, because place only sizes relative children
        // again.
        assertBounds(380, 0, 400, 20, corner);
    }

    @Test
    void recursiveContainsFindsTheDeepestVisibleLayoutLaterFirst() {
        Layout root = new Layout(new Vec2i(100, 100));
        Layout left = new Layout(root, Align.LEFT, Align.TOP, 0.5f, 1);
        Layout button = new Layout(left, new Vec2i(10, 10), Align.CENTER, Align.CENTER);
        Layout over = new Layout(root, Align.CENTER, Align.CENTER, 0.2f, 0.2f);
        // button covers x 20 to 30 and y 45 to 55. over covers x 40 to 60 and overlaps left, so at
        // (45, 50) the later child wins. xMax is exclusive, so x = 100 misses the root.
        assertAll(
                () -> assertSame(button, root.recursiveContains(new Vec2i(25, 50))),
                () -> assertSame(left, root.recursiveContains(new Vec2i(5, 5))),
                () -> assertSame(over, root.recursiveContains(new Vec2i(45, 50))),
                () -> assertSame(root, root.recursiveContains(new Vec2i(99, 99))),
                () -> assertNull(root.recursiveContains(new Vec2i(100, 50))));
        left.hide();
        // Hiding left also hides its button.
        assertSame(root, root.recursiveContains(new Vec2i(25, 50)));
        root.hide();
        assertNull(root.recursiveContains(new Vec2i(45, 50)));
    }

    @Test
    void viewportDrawsWhatItLooksUpAndFitsAtZoomZero() {
        Viewable square = new Viewable() {
            @Override
            public void draw(Graphics2D g, Layout region) {
                g.setColor(Color.RED);
                g.fillRect(30, 40, 1, 1);
                g.fillRect(region.xMax() + 1, 40, 1, 1);
            }

            @Override
            public Layout boundingBox() {
                return new Layout(new Vec2i(100, 100));
            }
        };
        Layout root = new Layout(new Vec2i(400, 200));
        Viewport view = new Viewport(root, new Vec2i(200, 100), Align.CENTER, Align.BOTTOM, 2, new Vec2f(50, 50));
        view.setWorld(square);
        BufferedImage image = draw(root);
        // view covers x 100 to 300 and y 100 to 200. Point (30, 40) lands at 200 + (30 - 50) * 2 =
        // 160 and 150 + (40 - 50) * 2 = 130, two pixels wide. The region runs from (0, 25) to
        // (100, 75) and is 101 wide, so the second pixel, at x 102, would land at screen x 304 and
        // is clipped.
        assertEquals(new Rectangle(160, 130, 2, 2), ink(image), "drawn through zoom and center, clipped");
        Vec2i looked = view.lookup(new Vec2i(160, 130));
        assertEquals(30, looked.x);
        assertEquals(40, looked.y);

        view.setZoom(0);
        view.setCenter(new Vec2f(0, 0));
        // At zoom 0 the scale is 200 / 100 = 2, giving half extents of 50 and 25 units, so the
        // center is held within x 50 to 50 and y 25 to 75.
        assertEquals(new Vec2f(50, 25).toString(), view.getCenter().toString(), "fits the width, stops at the top");
        view.setCenter(new Vec2f(0, 1000));
        assertEquals(new Vec2f(50, 75).toString(), view.getCenter().toString(), "stops at the bottom");
        Vec2i corner = view.lookup(new Vec2i(300, 200));
        assertEquals(100, corner.x);
        // With center (50, 75), 75 + (200 - 150) / 2 = 100.
        assertEquals(100, corner.y);
    }

    @Test
    void textFitsItsBoxAcrossAndDown() {
        Layout root = new Layout(new Vec2i(400, 200));
        root.setColor(Color.BLACK);
        TextBox box = new TextBox(root, new Vec2i(300, 100), Align.CENTER, Align.CENTER);
        box.setTextColor(Color.WHITE);
        box.setText("     a rather long line of text     ");
        box.setAlignment(Align.CENTER);
        Rectangle wide = ink(draw(root));
        // The box covers x 50 to 350. The padding spaces take width but leave no ink, so the ink
        // lies inside the box.
        assertTrue(wide.x >= 50 && wide.x + wide.width <= 350, "within the width: " + wide);
        assertTrue(wide.width > 150 && wide.height < 40, "shrunk to the width: " + wide);
        assertEquals(200, wide.getCenterX(), 5);

        box.setText("Hi\nHi");
        box.setAlignment(Align.RIGHT);
        Rectangle tall = ink(draw(root));
        assertTrue(tall.y >= 50 && tall.y + tall.height <= 150, "within the height: " + tall);
        // Two short lines are limited by height, so they fill most of the 100 pixels.
        assertTrue(tall.height > 60, "as tall as the box allows: " + tall);
        assertTrue(tall.x + tall.width > 340, "aligned right: " + tall);

        for (int windowWidth : new int[] {800, 640}) {
            Layout window = new Layout(new Vec2i(windowWidth, 600));
            window.setColor(Color.BLACK);
            // tipContainer is the bottom 60 rows of the window, and tip is the top 42 of them,
            // across the full width, so the text must shrink to fit the width of each window.
            Layout tipContainer = new Layout(window, Align.RIGHT, Align.BOTTOM, 1, 0.1f);
            TextBox tip = new TextBox(tipContainer, Align.RIGHT, Align.TOP, 1, 0.7f);
            tip.setTextColor(Color.WHITE);
            tip.setText("Alternatively, hold the [MOUSE BUTTON] or [SPACEBAR] to charge a bigshot.");
            Rectangle line = ink(draw(window));
            assertTrue(line.x >= tip.xMin() && line.x + line.width <= tip.xMax()
                    && line.y >= tip.yMin() && line.y + line.height <= tip.yMax(),
                    "the tip inside its box in a window " + windowWidth + " wide: " + line);
        }
    }
}
