package talrenex.tou.collision;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Graphics2D;

import talrenex.engine.Application;
import talrenex.engine.Screen;
import talrenex.engine.ui.KeyloggingScreen;
import talrenex.engine.ui.Viewport;
import talrenex.tou.Style;

/**
 * Screen for the collision simulator: it owns a CollisionWorld and a Viewport that shows it. Ticks
 * go to the world, drawing goes through the viewport, and mouse drags are turned from screen
 * points into world points before the world moves an entity.
 */
public class CollisionScreen extends KeyloggingScreen {
    private Application app;
    private CollisionWorld world;
    private Viewport view;

    public CollisionScreen() {
        super();
        this.world = new CollisionWorld();
        this.setup();
    }

    private void setup() {
        // The size matches the 800 by 600 window that Main opens, at scale 1 and centred on world
        // point (400, 300).
        view = new Viewport(
                new Vec2i(800, 600),
                new Vec2i(0, 0),
                1f,
                new Vec2f(400f, 300f));
        view.setColor(Style.BG_COLOR);
        view.setWorld(world);
    }

    @Override
    public void onTick(final double secondsSincePreviousTick) {
        world.tick(secondsSincePreviousTick);
    }

    @Override
    public Screen setApplication(final Application e) {
        this.app = e;
        return this;
    }

    @Override
    public void drag(final Vec2i start, final Vec2i end) {
        // Both ends of the drag are looked up through the viewport, so the world receives world
        // coordinates rather than pixel positions.
        world.drag(new Vec2f(view.lookup(start)), new Vec2f(view.lookup(end)));
    }

    @Override
    public void onDraw(final Graphics2D g) {
        // Fills the background before drawing the world so the world is drawn on top of it.
        view.fillBg(g);
        view.draw(g);
    }

    @Override
    public void onResize(final Vec2i newSize) {
        view.resize(newSize);
    }
}
