/*
 * Fills a world with a fixed set of circles, boxes, a compound shape and convex polygons, each
 * wrapped in a CollisionEntity. Dragging with the mouse picks the entity under the start point and
 * shifts it by the length of the drag, so shapes can be pushed into each other to test collision
 * detection.
 */
package talrenex.tou.collision;

import cs195n.Vec2f;

import talrenex.engine.world.Entity;
import talrenex.engine.world.World;
import talrenex.engine.world.shape.Aab;
import talrenex.engine.world.shape.Circle;
import talrenex.engine.world.shape.Compound;
import talrenex.engine.world.shape.ConvexPolygon;
import talrenex.engine.world.shape.Shape;

public class CollisionWorld extends World {
    public CollisionWorld() {
        super(600, 800);

        this.addEntities();
    }

    private void addEntities() {
        // This circle and the next start out overlapping: their centres are about 39 apart (dx 25,
        // dy 30) and their radii add up to 85, so both show as colliding from the first frame.
        this.addEntity(new Circle(20f, new Vec2f(50f, 70f)));
        this.addEntity(new Circle(65f, new Vec2f(75f, 100f)));
        this.addEntity(new Aab(100f, 10f, new Vec2f(100f, 100f)));
        this.addEntity(new Aab(10f, 100f, new Vec2f(200f, 200f)));
        this.addEntity(new Aab(50f, 80f, new Vec2f(300f, 300f)));
        this.addEntity(new Aab(80f, 90f, new Vec2f(400f, 500f)));
        this.addEntity(new Aab(10f, 10f, new Vec2f(500f, 700f)));
        // One entity made of two shapes, a circle and a box, which collide and move together.
        this.addEntity(new Compound(
                    new Circle(30f, new Vec2f(15f, 15f)),
                    new Aab(60f, 60f, new Vec2f(45f, 15f))
                    ));
        // A triangle. The next polygon has five points listed in order around its edge.
        this.addEntity(new ConvexPolygon(
                    new Vec2f(150f, 150f),
                    new Vec2f(130f, 190f),
                    new Vec2f(170f, 190f)));
        this.addEntity(new ConvexPolygon(
                    new Vec2f(650f, 150f),
                    new Vec2f(630f, 190f),
                    new Vec2f(670f, 210f),
                    new Vec2f(690f, 180f),
                    new Vec2f(665f, 140f)));
    }

    private void addEntity(final Shape s) {
        this.add(new CollisionEntity(s));
    }

    /**
     * An empty start point finds no entity and nothing moves. Otherwise the entity is shifted by
     * end minus start: a drag from (10, 10) to (40, 30) moves it by (30, 20).
     */
    @Override
    public void drag(final Vec2f start, final Vec2f end) {
        final Entity e = this.click(start);
        if (e != null) {
            e.move(end.minus(start));
        }
    }
}
