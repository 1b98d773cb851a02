/*
 * Runs an Application without a window by calling its handlers by hand. run advances time in fixed
 * ticks of 1/60 s, draw renders one frame onto an 800 by 600 image, and the input methods build
 * AWT key, mouse and wheel events from one shared JPanel source and pass them to the matching
 * handler in the order Swing would. field reads private state by reflection for tests to check.
 */
package talrenex.engine;

import cs195n.Vec2i;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JPanel;

/**
 * A real Application with no window, driven by hand: ticks, drawing onto an
 * image, and events made as Swing would deliver them.
 */
public class Driver extends Application {
    public static final double TICK = 1 / 60.0;
    private static final Component SOURCE = new JPanel();

    public Driver(Screen screen) {
        super("test", false, new Vec2i(800, 600));
        setScreen(screen);
        // Reports the same 800 by 600 size that draw's image has, once the screen is set.
        onResize(new Vec2i(800, 600));
    }

    public void run(double seconds) {
        for (double t = 0; t < seconds; t += TICK) {
            // Each tick passes the tick length in nanoseconds, truncated: 1e9 / 60 is 16666666.67,
            // so 16666666.
            onTick((long) (TICK * 1e9));
        }
    }

    public BufferedImage draw() {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        onDraw(g);
        g.dispose();
        return image;
    }

    public void press(int keyCode) {
        onKeyPressed(new KeyEvent(SOURCE, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    public void release(int keyCode) {
        onKeyReleased(new KeyEvent(SOURCE, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    public void move(int x, int y) {
        onMouseMoved(mouse(MouseEvent.MOUSE_MOVED, x, y));
    }

    /**
     * Press, release, then click, the order Swing delivers them in for one click.
     */
    public void click(int x, int y) {
        onMousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y));
        onMouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y));
        onMouseClicked(mouse(MouseEvent.MOUSE_CLICKED, x, y));
    }

    public void drag(int x0, int y0, int x1, int y1) {
        onMousePressed(mouse(MouseEvent.MOUSE_PRESSED, x0, y0));
        // Two drag steps, first to the integer midpoint and then to the end: from (0, 0) to (5, 5)
        // the steps land on (2, 2) and (5, 5).
        onMouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2));
        onMouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x1, y1));
        onMouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x1, y1));
    }

    public void wheel(int units) {
        // Placed at (400, 300), the middle of the drawn image, with scroll amount 1 and the given
        // number of wheel units.
        onMouseWheelMoved(new MouseWheelEvent(SOURCE, MouseEvent.MOUSE_WHEEL, 0, 0, 400, 300, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, units));
    }

    private static MouseEvent mouse(int id, int x, int y) {
        // Each event has one click and button 1.
        return new MouseEvent(SOURCE, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /**
     * Reads a private field, for state that the program keeps to itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        // Walks up from the object's own class, so fields declared in a superclass are found too.
        // The first class that declares the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }
}
