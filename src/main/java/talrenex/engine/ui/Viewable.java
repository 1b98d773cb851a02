package talrenex.engine.ui;

import java.awt.Graphics2D;

/**
 * Something a Viewport can show.
 */
public interface Viewable {
    /**
     * Draws in its own coordinates.
     *
     * @param g      Context to draw on
     * @param region The visible part, in the same coordinates
     */
    void draw(Graphics2D g, Layout region);

    /**
     * @return The area that holds everything drawn
     */
    Layout boundingBox();
}
