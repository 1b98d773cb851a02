/*
 * Runs the window by passing every tick, draw, key, mouse and resize callback from the Swing front
 * end to the one current Screen. setScreen swaps that screen, sends it the last known window size
 * and links it back to this application. onTick turns nanoseconds into seconds before passing them
 * on. Each callback uses screen directly, so a screen has to be set before events arrive.
 */
package talrenex.engine;

import cs195n.SwingFrontEnd;
import cs195n.Vec2i;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public class Application extends SwingFrontEnd {

    private Screen screen;
    private Vec2i windowSize;

    public Application(String title, boolean fullscreen) {
        super(title, fullscreen);
    }


    public Application(String title, boolean fullscreen, Vec2i windowSize) {
        super(title, fullscreen, windowSize);
    }

    public Application(String title, boolean fullscreen, Vec2i windowSize, int closeOp) {
        super(title, fullscreen, windowSize, closeOp);
    }

    /**
     * Returns the screen it replaced, which is null on the first call. The new screen gets
     * onResize before setApplication runs.
     */
    public Screen setScreen(Screen s) {
        Screen prev = screen;
        screen = s;
        onResize(windowSize);
        s.setApplication(this);
        return prev;
    }

    public Screen getScreen() {
        return screen;
    }

    protected void onTick(long ns) {
        // For example, 16,666,667 ns becomes about 0.0167 seconds.
        double sec = ns / 1e9;
        screen.onTick(sec);
    }

    protected void onDraw(Graphics2D g) {
        g.clearRect(0, 0, windowSize.x, windowSize.y);
        screen.onDraw(g);
    }

    protected void onKeyTyped(KeyEvent e) {
        screen.onKeyTyped(e);
    }

    protected void onKeyPressed(KeyEvent e) {
        screen.onKeyPressed(e);
    }

    protected void onKeyReleased(KeyEvent e) {
        screen.onKeyReleased(e);
    }

    protected void onMouseClicked(MouseEvent e) {
        screen.onMouseClicked(e);
    }

    protected void onMousePressed(MouseEvent e) {
        screen.onMousePressed(e);
    }

    protected void onMouseReleased(MouseEvent e) {
        screen.onMouseReleased(e);
    }

    protected void onMouseDragged(MouseEvent e) {
        screen.onMouseDragged(e);
    }

    protected void onMouseMoved(MouseEvent e) {
        screen.onMouseMoved(e);
    }

    protected void onMouseWheelMoved(MouseWheelEvent e) {
        screen.onMouseWheelMoved(e);
    }

    protected void onResize(Vec2i newSize) {
        // Before the first real resize, windowSize is still null, so a setScreen call made then
        // skips the resize entirely.
        if (newSize == null)
            return;
        screen.onResize(newSize);
        // The size is stored only after the screen has handled it, so it is available to later
        // draws and screen swaps.
        windowSize = newSize;
    }
}
