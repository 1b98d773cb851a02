package talrenex.engine;

import cs195n.Vec2i;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * This is the main interface that we will be using to construct all of our game
 * screens. All this screen should assume is that it will be able to render
 * itself inside some portion of the Application screen. Whatever mouse
 * coordinates are supplied can also be assumed to be relative to the top left
 * of the Screens drawing area.
 */
public interface Screen {
    /**
     * Interface method for ticking
     *
     * @param secondsSincePreviousTick Time since last tick
     */
    void onTick(double secondsSincePreviousTick);

    /**
     * Method used to specify what Application this screen belongs to
     *
     * @param app Application the screen should belong to
     * @return This screen
     */
    Screen setApplication(Application app);

    /**
     * Interface method for graphics drawing
     *
     * @param graphics Context to draw on
     */
    void onDraw(Graphics2D graphics);

    /**
     * Interface method for handling key typed events
     *
     * @param e Event to handle
     */
    void onKeyTyped(KeyEvent e);

    /**
     * Interface method for handling key pressed events
     *
     * @param e Event to handle
     */
    void onKeyPressed(KeyEvent e);

    /**
     * Interface method for handling key released events
     *
     * @param e Event to handle
     */
    void onKeyReleased(KeyEvent e);

    /**
     * Interface method for handling mouse clicked events
     *
     * @param e Event to handle
     */
    void onMouseClicked(MouseEvent e);

    /**
     * Interface method for handling mouse pressed events
     *
     * @param e Event to handle
     */
    void onMousePressed(MouseEvent e);

    /**
     * Interface method for handling mouse release events
     *
     * @param e Event to handle
     */
    void onMouseReleased(MouseEvent e);

    /**
     * Interface method for handling mouse dragged events
     *
     * @param e Event to handle
     */
    void onMouseDragged(MouseEvent e);

    /**
     * Interface method for handling mouse moved events
     *
     * @param e Event to handle
     */
    void onMouseMoved(MouseEvent e);

    /**
     * Interface method for handling mouse wheel moved events
     *
     * @param e Event to handle
     */
    void onMouseWheelMoved(MouseWheelEvent e);

    /**
     * Interface method for handling resize of the Application
     *
     * @param newSize New size of the Application
     */
    void onResize(Vec2i newSize);

}
