/*
 * Keeps the game's entities in two collections: a list that is ticked and checked for collisions,
 * and a set ordered by draw order that is drawn and used for clicks. A tick runs five steps in a
 * fixed order: move every entity, notify each colliding pair, notify entities whose position lies
 * outside the bounds, drop destroyed entities from the list, then drop faded entities from the
 * drawn set. A destroyed entity therefore stops ticking and colliding at once, but stays drawn and
 * gets deadTick calls until it reports faded.
 */
package talrenex.engine.world;

import cs195n.Vec2f;
import cs195n.Vec2i;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import talrenex.engine.ui.Layout;
import talrenex.engine.ui.Viewable;
import talrenex.engine.world.shape.Aab;

/**
 * An abstract game world. Should be given an area
 */
public abstract class World<T extends Entity<T>> implements Viewable {

    private List<T> entities = new ArrayList<>();
    /**
     * Ordered by Entity.compareTo: draw order first, hash codes as tiebreak. An entity that
     * compares equal to one already in the set is not added.
     */
    private SortedSet<T> drawnEntities = new TreeSet<>();
    private int height;
    private int width;
    private Color backgroundColor = Color.BLACK;
    private Aab bounds;

    public World(int height, int width) {
        this.height = height; this.width = width;
        // The box spans from (0,0) to (width,height). For example, width 800 and height 600 give
        // center (400,300), left 0, right 800, top 0 and bottom 600.
        bounds = new Aab(height, width, new Vec2f(width / 2f, height / 2f));
    }

    public Aab getBounds() {
        return bounds.copy();
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    /**
     * The world update function, to be called by the relevant controller. All entity-entity collisions are checked
     * @param secondsSincePreviousTick the time in seconds since the previous tick
     */
    public void tick(double secondsSincePreviousTick) {
        // Collisions and bounds are checked on positions after this tick's movement. Cleanup runs
        // last, so an entity destroyed inside a handler is removed in the same tick.
        tickEntities(secondsSincePreviousTick);
        checkCollisions();
        checkBounds();
        cleanupCollisions();
        cleanupDrawing(secondsSincePreviousTick);
    }

    private void tickEntities(double secondsSincePreviousTick) {
        for(T e : entities) {
            e.tick(secondsSincePreviousTick);
        }
    }

    private void checkCollisions() {
        int size = entities.size();
        // Starting j at i+1 checks each unordered pair once, and both entities are notified. For n
        // entities that is n(n-1)/2 checks.
        for(int i = 0; i < size; i++) {
            T ei = entities.get(i);
            for(int j = i + 1; j < size; j++) {
                T ej = entities.get(j);
                if(ei.collide(ej))  {
                    ei.onCollision(ej);
                    ej.onCollision(ei);
                }
            }
        }
    }

    private void checkBounds() {
        for(T e : entities) {
            // Only the shape's position is tested, not its extent, and the test includes the
            // edges.
            if(!bounds.collide(e.getPosition())) {
                e.onOutOfBounds(bounds.copy());
            }
        }
    }

    private void cleanupCollisions() {
        Iterator<T> iter = entities.iterator();
        while(iter.hasNext()) {
            T next = iter.next();
            if(next.isDestroyed()) {
                // Removing through the iterator keeps the loop valid. The entity is still in
                // drawnEntities.
                iter.remove();
                onDestroy(next);
            }
        }
    }

    private void cleanupDrawing(double secondsSincePreviousTick) {
        Iterator<T> iter = drawnEntities.iterator();
        while(iter.hasNext()) {
            T next = iter.next();
            if(next.isFaded()) {
                iter.remove();
            } else if(next.isDestroyed()) {
                // Runs only for entities that are destroyed but not yet faded.
                next.deadTick(secondsSincePreviousTick);
            }
        }
    }

    public void add(T e) {
        entities.add(e);
        drawnEntities.add(e);
    }

    public void add(Iterable<T> es) {
        for(T e : es) add(e);
    }

    @Override
    public void draw(Graphics2D g, Layout region) {
        g.setColor(backgroundColor);
        bounds.draw(g);
        // Draws in ascending draw order, so higher values end up on top.
        for(T e : drawnEntities) {
            e.draw(g);
        }
    }

    public void onDestroy(T e) {

    }

    @Override
    public Layout boundingBox() {
        return new Layout(new Vec2i(width, height));
    }

    public T click(Vec2f position) {
        // Returns the first hit in ascending draw order, or null if nothing is hit.
        for(T e : drawnEntities) {
            if(e.collide(position)) return e;
        }
        return null;
    }

    public void drag(Vec2f start, Vec2f end) {

    }
}
