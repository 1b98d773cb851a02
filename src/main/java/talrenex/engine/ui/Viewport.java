package talrenex.engine.ui;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Graphics2D;

/**
 * A layout that shows a Viewable through a camera: center is the point of
 * the Viewable at the viewport's middle, zoom the screen pixels per unit of
 * the Viewable. Zoom 0 fits the Viewable's bounding box to the viewport's
 * width and keeps the center where nothing outside the box is shown.
 * Children are drawn on top, untransformed.
 */
public class Viewport extends Layout {

    private Viewable world;
    private float zoom;
    private Vec2f center;

    /**
     * A root viewport.
     *
     * @param size     Size in pixels
     * @param position Top left corner in pixels
     * @param zoom     Pixels per unit, or 0 to fit
     * @param center   Point shown at the middle
     */
    public Viewport(Vec2i size, Vec2i position, float zoom, Vec2f center) {
        super(size, position);
        this.zoom = zoom;
        this.center = center;
    }

    public Viewport(Layout parent, Align x, Align y, float relWidth, float relHeight, float zoom, Vec2f center) {
        super(parent, x, y, relWidth, relHeight);
        this.zoom = zoom;
        this.center = center;
    }

    public Viewport(Layout parent, Vec2i size, Align x, Align y, float zoom, Vec2f center) {
        super(parent, size, x, y);
        this.zoom = zoom;
        this.center = center;
    }

    public void setWorld(Viewable world) {
        this.world = world;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public void setCenter(Vec2f center) {
        this.center = center;
        this.center = getCenter();
    }

    /**
     * @return The center, at zoom 0 moved to where nothing outside the bounding box is shown
     */
    public Vec2f getCenter() {
        if (zoom != 0 || world == null) {
            return center;
        }
        Layout box = world.boundingBox();
        float s = scale();
        float halfWidth = width() / 2f / s;
        float halfHeight = height() / 2f / s;
        return new Vec2f(
                Math.max(box.xMin() + halfWidth, Math.min(box.xMax() - halfWidth, center.x)),
                Math.max(box.yMin() + halfHeight, Math.min(box.yMax() - halfHeight, center.y)));
    }

    /**
     * @return Pixels per unit, the fitted one at zoom 0
     */
    private float scale() {
        return zoom != 0 ? zoom : (float) width() / world.boundingBox().width();
    }

    /**
     * @param screenPoint Point in pixels
     * @return The point of the Viewable drawn at that pixel
     */
    public Vec2i lookup(Vec2i screenPoint) {
        float s = scale();
        Vec2f c = getCenter();
        return Vec2i.fromRounded(new Vec2f(
                c.x + (screenPoint.x - xMin() - width() / 2f) / s,
                c.y + (screenPoint.y - yMin() - height() / 2f) / s));
    }

    @Override
    protected void drawContent(Graphics2D g) {
        if (world == null) {
            return;
        }
        float s = scale();
        Vec2i min = lookup(new Vec2i(xMin(), yMin()));
        Vec2i max = lookup(new Vec2i(xMax(), yMax()));
        Layout region = new Layout(new Vec2i(max.x - min.x + 1, max.y - min.y + 1), min);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clipRect(xMin(), yMin(), width(), height());
        g2.translate(xMin() + width() / 2.0, yMin() + height() / 2.0);
        g2.scale(s, s);
        Vec2f c = getCenter();
        g2.translate(-c.x, -c.y);
        world.draw(g2, region);
        g2.dispose();
    }
}
