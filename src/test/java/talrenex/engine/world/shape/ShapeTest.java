/*
 * Checks collision between every pair of shape kinds, point containment and moving, using cases
 * placed just inside and just outside contact. Each shape pair is tested in both orders, so
 * collide must agree whichever shape it is called on. A helper builds triangles with a fixed
 * winding from an apex point.
 */
package talrenex.engine.world.shape;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cs195n.Vec2f;

import org.junit.jupiter.api.Test;

class ShapeTest {

    /**
     * assertAll runs both directions even when the first fails, so a one-sided collide shows up as
     * a single failure.
     */
    private static void assertCollide(boolean expected, Shape a, Shape b) {
        assertAll(
                () -> assertEquals(expected, a.collide(b), a.getClass().getSimpleName() + " with " + b.getClass().getSimpleName()),
                () -> assertEquals(expected, b.collide(a), b.getClass().getSimpleName() + " with " + a.getClass().getSimpleName()));
    }

    /** A triangle wound as the collision simulator's, pointing up from its base at y = 20. */
    private static ConvexPolygon triangle(float x, float y) {
        return new ConvexPolygon(new Vec2f(x, y), new Vec2f(x - 10, y + 20), new Vec2f(x + 10, y + 20));
    }

    @Test
    void eachPairOfShapeKindsOverlapsOnlyWhenTheyMeet() {
        // The cases here fit a box spanning x from -20 to 20 and y from -10 to 10: the circle at
        // (23, 13) is √18 ≈ 4.24 from corner (20, 10), inside radius 5, while the one at (24, 14)
        // is √32 ≈ 5.66 away.
        Aab box = new Aab(20, 40, new Vec2f(0, 0));
        assertAll("box",
                () -> assertCollide(true, box, new Aab(10, 10, new Vec2f(24, 0))),
                () -> assertCollide(false, box, new Aab(10, 10, new Vec2f(26, 0))),
                () -> assertCollide(true, box, new Circle(5, new Vec2f(23, 13))),
                () -> assertCollide(false, box, new Circle(5, new Vec2f(24, 14))),
                () -> assertCollide(true, box, triangle(0, 8)),
                () -> assertCollide(false, box, triangle(0, 12)),
                () -> assertCollide(false, box, triangle(24, 6)),
                () -> assertCollide(true, box, triangle(21, 6)));
        // Against triangle(-14, -10), the edge from (-14, -10) to (-4, 10) lies 18/√5 ≈ 8.05 from
        // the centre, under radius 10; shifted to -17 it lies 24/√5 ≈ 10.73 away, a miss.
        Circle circle = new Circle(10, new Vec2f(0, 0));
        assertAll("circle",
                () -> assertCollide(true, circle, new Circle(5, new Vec2f(14.9f, 0))),
                () -> assertCollide(false, circle, new Circle(5, new Vec2f(10.7f, 10.7f))),
                () -> assertCollide(true, circle, triangle(0, 9)),
                () -> assertCollide(false, circle, triangle(0, 11)),
                () -> assertCollide(false, circle, triangle(-17, -10)),
                () -> assertCollide(true, circle, triangle(-14, -10)));
        // At y = 10 the first triangle's right edge is at x = 5 and triangle(16, -10) begins at x
        // = 6, so they miss by one unit; triangle(0, 21) sits one unit below the first's base at y
        // = 20.
        assertAll("polygon",
                () -> assertCollide(true, triangle(0, 0), triangle(5, 15)),
                () -> assertCollide(false, triangle(0, 0), triangle(16, -10)),
                () -> assertCollide(false, triangle(0, 0), triangle(0, 21)));
        // By the cases below, the box part spans x 45 to 55, so the circle at (57, 0) reaches it
        // while (25, 0) lies between both parts.
        Compound compound = new Compound(new Circle(5, new Vec2f(0, 0)), new Aab(10, 10, new Vec2f(50, 0)));
        assertAll("compound",
                () -> assertCollide(true, compound, new Circle(3, new Vec2f(57, 0))),
                () -> assertCollide(false, compound, new Circle(3, new Vec2f(25, 0))),
                () -> assertCollide(true, compound, triangle(0, 4)),
                () -> assertCollide(true, compound, new Aab(2, 2, new Vec2f(5, 0))),
                () -> assertTrue(compound.collide(new Vec2f(54, 4))),
                () -> assertFalse(compound.collide(new Vec2f(25, 0))));
    }

    @Test
    void shapesContainPointsAndMoveWhole() {
        ConvexPolygon triangle = triangle(0, 0);
        Compound compound = new Compound(new Circle(5, new Vec2f(0, 0)), triangle);
        Aab box = new Aab(20, 40, new Vec2f(0, 0));
        // (6, 8) lies exactly 10 from the centre, so a point on a circle's edge counts as inside,
        // as (20, -10) does on the box's edge.
        assertAll(
                () -> assertTrue(new Aab(20, 40, new Vec2f(0, 0)).collide(new Vec2f(20, -10))),
                () -> assertFalse(new Aab(20, 40, new Vec2f(0, 0)).collide(new Vec2f(20.1f, 0))),
                () -> assertTrue(new Circle(10, new Vec2f(0, 0)).collide(new Vec2f(6, 8))),
                () -> assertFalse(new Circle(10, new Vec2f(0, 0)).collide(new Vec2f(7, 8))),
                () -> assertTrue(triangle.collide(new Vec2f(0, 15))),
                () -> assertFalse(triangle.collide(new Vec2f(8, 5))));

        // The triangle was also handed to the compound, yet the cases expect the two to move
        // apart: the triangle answers at (100, 15) while the compound's triangle part answers at
        // (0, 115).
        triangle.move(new Vec2f(100, 0));
        compound.move(new Vec2f(0, 100));
        box.move(new Vec2f(100, 0));
        assertAll(
                () -> assertTrue(box.collide(new Vec2f(100, 0))),
                () -> assertFalse(box.collide(new Vec2f(0, 0))),
                () -> assertCollide(true, box, triangle(100, 8)),
                () -> assertCollide(false, box, triangle(0, 8)),
                () -> assertTrue(triangle.collide(new Vec2f(100, 15))),
                () -> assertEquals(100f, triangle.getPosition().x, 0.01),
                () -> assertTrue(compound.collide(new Vec2f(0, 115))),
                () -> assertTrue(compound.collide(new Vec2f(0, 100))),
                () -> assertFalse(compound.collide(new Vec2f(0, 15))));
    }
}
