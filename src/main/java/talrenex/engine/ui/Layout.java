package talrenex.engine.ui;

import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A rectangle in window pixels with a fill color and child layouts. A child
 * is either sized as a fraction of its parent or has a fixed size, and is
 * placed in its parent by two alignments. Children are drawn in the order they
 * were made, so later ones lie on top.
 */
public class Layout {

    /**
     * Where a child lies in its parent: LEFT, CENTER or RIGHT across, TOP,
     * CENTER or BOTTOM down.
     */
    public enum Align {
        LEFT, CENTER, RIGHT, TOP, BOTTOM
    }

    private final Layout parent;
    private final List<Layout> children = new ArrayList<>();
    private final Align xAlign;
    private final Align yAlign;
    private final boolean relative;
    private final float relWidth;
    private final float relHeight;

    private int x;
    private int y;
    private int width;
    private int height;
    private Color color = new Color(0, 0, 0, 0);
    private boolean hidden = false;

    /**
     * A root layout at (0, 0).
     *
     * @param size Size in pixels
     */
    public Layout(Vec2i size) {
        this(size, new Vec2i(0, 0));
    }

    /**
     * A root layout at the given position.
     *
     * @param size     Size in pixels
     * @param position Top left corner in pixels
     */
    protected Layout(Vec2i size, Vec2i position) {
        parent = null;
        xAlign = null;
        yAlign = null;
        relative = false;
        relWidth = 0;
        relHeight = 0;
        x = position.x;
        y = position.y;
        width = size.x;
        height = size.y;
    }

    /**
     * A child sized as a fraction of its parent.
     *
     * @param parent    Parent layout
     * @param x         Alignment across
     * @param y         Alignment down
     * @param relWidth  Fraction of the parent's width
     * @param relHeight Fraction of the parent's height
     */
    public Layout(Layout parent, Align x, Align y, float relWidth, float relHeight) {
        this(parent, new Vec2i(0, 0), x, y, true, relWidth, relHeight);
    }

    /**
     * A child of a fixed size.
     *
     * @param parent Parent layout
     * @param size   Size in pixels
     * @param x      Alignment across
     * @param y      Alignment down
     */
    public Layout(Layout parent, Vec2i size, Align x, Align y) {
        this(parent, size, x, y, false, 0, 0);
    }

    private Layout(Layout parent, Vec2i size, Align x, Align y, boolean relative, float relWidth, float relHeight) {
        this.parent = parent;
        this.xAlign = x;
        this.yAlign = y;
        this.relative = relative;
        this.relWidth = relWidth;
        this.relHeight = relHeight;
        this.width = size.x;
        this.height = size.y;
        parent.children.add(this);
        place();
    }

    /**
     * Sizes this child again, if relative, and places it in its parent.
     */
    private void place() {
        if (relative) {
            width = Math.round(parent.width * relWidth);
            height = Math.round(parent.height * relHeight);
        }
        x = parent.x + offset(xAlign, parent.width, width);
        y = parent.y + offset(yAlign, parent.height, height);
        resize(new Vec2i(width, height));
    }

    private static int offset(Align align, int outer, int inner) {
        switch (align) {
            case CENTER:
                return (outer - inner) / 2;
            case RIGHT:
            case BOTTOM:
                return outer - inner;
            default:
                return 0;
        }
    }

    /**
     * Sets the size of this layout and places every child again, all the way down.
     *
     * @param size New size in pixels
     */
    public void resize(Vec2i size) {
        width = size.x;
        height = size.y;
        for (Layout child : children) {
            child.place();
        }
    }

    /**
     * Draws this layout and its children, unless hidden.
     *
     * @param g Context to draw on
     */
    public void draw(Graphics2D g) {
        if (hidden) {
            return;
        }
        fillBg(g);
        drawContent(g);
        for (Layout child : children) {
            child.draw(g);
        }
    }

    /**
     * Draws what lies between the background and the children.
     *
     * @param g Context to draw on
     */
    protected void drawContent(Graphics2D g) {
    }

    /**
     * Fills the rectangle with the color.
     *
     * @param g Context to draw on
     */
    public void fillBg(Graphics2D g) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /**
     * @param point Point in pixels
     * @return The deepest visible layout that holds the point, later children first, or null
     */
    public Layout recursiveContains(Vec2i point) {
        if (hidden || point.x < x || point.x >= x + width || point.y < y || point.y >= y + height) {
            return null;
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            Layout found = children.get(i).recursiveContains(point);
            if (found != null) {
                return found;
            }
        }
        return this;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void hide() {
        hidden = true;
    }

    public void show() {
        hidden = false;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int xMin() {
        return x;
    }

    public int xMax() {
        return x + width;
    }

    public int yMin() {
        return y;
    }

    public int yMax() {
        return y + height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
