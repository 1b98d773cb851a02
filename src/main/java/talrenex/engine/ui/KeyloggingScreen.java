package talrenex.engine.ui;

import cs195n.Vec2i;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashSet;
import java.util.Set;

import talrenex.engine.Screen;

/**
 * A screen that keeps track of the keys and mouse button held down and of the
 * mouse position, for a world to read.
 */
public abstract class KeyloggingScreen implements Screen, Keylogger {

    private final Set<Integer> keysDown = new HashSet<>();
    private boolean mouseDown = false;
    private Vec2i mousePosition = null;

    @Override
    public boolean isKeyDown(int keyCode) {
        return keysDown.contains(keyCode);
    }

    @Override
    public boolean isMouseDown() {
        return mouseDown;
    }

    @Override
    public Vec2i getMousePosition() {
        return mousePosition;
    }

    /**
     * Called when the mouse is dragged, one step at a time.
     *
     * @param previous Previous mouse position
     * @param current  Current mouse position
     */
    public void drag(Vec2i previous, Vec2i current) {
    }

    @Override
    public void onKeyTyped(KeyEvent e) {
    }

    @Override
    public void onKeyPressed(KeyEvent e) {
        keysDown.add(e.getKeyCode());
    }

    @Override
    public void onKeyReleased(KeyEvent e) {
        keysDown.remove(e.getKeyCode());
    }

    @Override
    public void onMouseClicked(MouseEvent e) {
    }

    @Override
    public void onMousePressed(MouseEvent e) {
        mouseDown = true;
        mousePosition = new Vec2i(e.getX(), e.getY());
    }

    @Override
    public void onMouseReleased(MouseEvent e) {
        mouseDown = false;
    }

    @Override
    public void onMouseDragged(MouseEvent e) {
        Vec2i previous = mousePosition;
        mousePosition = new Vec2i(e.getX(), e.getY());
        drag(previous, mousePosition);
    }

    @Override
    public void onMouseMoved(MouseEvent e) {
        mousePosition = new Vec2i(e.getX(), e.getY());
    }

    @Override
    public void onMouseWheelMoved(MouseWheelEvent e) {
    }
}
