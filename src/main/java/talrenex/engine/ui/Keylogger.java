package talrenex.engine.ui;

import cs195n.Vec2i;

/**
 * Where a world reads the player's input from.
 */
public interface Keylogger {
    /**
     * @param keyCode Key code, as in KeyEvent
     * @return Whether the key is held down
     */
    boolean isKeyDown(int keyCode);

    /**
     * @return Whether a mouse button is held down
     */
    boolean isMouseDown();

    /**
     * @return The last mouse position, or null until the mouse has moved over the window
     */
    Vec2i getMousePosition();
}
