/*
 * A polygon stored as an ordered list of vertices, with its position at the vertex average. Tests
 * against boxes, circles and other polygons use separating axes. Each edge gives a unit normal,
 * both shapes are projected onto every axis, and they collide only if the projected intervals
 * overlap on all of them. Circles add one more axis, from their center toward the nearest vertex.
 * Point containment instead checks which side of each edge the point lies on.
 */
package talrenex.engine.world.shape;

import cs195n.Vec2f;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the Separating Axis Theorem for collision check and thus is accurate but relatively inefficient.
 */
public class ConvexPolygon extends Shape {
    @Override
    public ConvexPolygon copy() {
        // The constructor copies the list, so the copy does not share vertices with this polygon.
        return new ConvexPolygon(points);
    }

    private List<Vec2f> points;

    public ConvexPolygon(List<Vec2f> points) {
        this.points = new ArrayList<>(points);
        setPosition();
    }

    public ConvexPolygon(Vec2f... points) {
        this.points = new ArrayList<>(Arrays.asList(points));
        setPosition();
    }

    private void setPosition() {
        int size = points.size();
        Vec2f center = new Vec2f(0f,0f);
        for(Vec2f point : points) {
            center = center.plus(point);
        }
        center = center.sdiv(size);
        setPosition(center);
    }

    @Override
    public Vec2f move(Vec2f movement) {
        int size = points.size();
        for(int i = 0; i < size; i++) {
            Vec2f p = points.get(i);
            // Each vertex is replaced at the same index, which keeps the vertex order that the
            // edge and containment logic rely on.
            points.remove(i);
            points.add(i, p.plus(movement));
        }
        return super.move(movement);
    }

    @Override
    public boolean collide(Shape s) {
        return s.collideConvexPolygon(this);
    }

    @Override
    public boolean collide(Vec2f p) {
        // Starts with the edge from the last vertex to the first. A positive cross product on any
        // edge puts the point outside, and a point on an edge gives 0 and counts as inside.
        Vec2f previous = points.get(points.size() - 1);
        for(Vec2f current : points) {
            Vec2f vector = current.minus(previous);
            Vec2f pointVec = p.minus(previous);
            if(vector.cross(pointVec) > 0f) return false;
            previous = current;
        }
        return true;
    }

    @Override
    public boolean collideAab(Aab aab) {
        List<Vec2f> vecs = new ArrayList<>();
        vecs.addAll(getEdges());
        List<Vec2f> aabVertices = aab.getVertices();
        // Corner 1 minus corner 0 gives (-width,0), and corner 2 minus corner 1 gives (0,height).
        // Their normals are the box's two axes.
        vecs.add(aabVertices.get(1).minus(aabVertices.get(0)));
        vecs.add(aabVertices.get(2).minus(aabVertices.get(1)));
        List<Vec2f> perps = new ArrayList<>();
        for(Vec2f v : vecs) perps.add(perpendicular(v));
        return collidePerpsVerts(perps, points, aabVertices);
    }

    @Override
    public boolean collideCircle(Circle circle) {
        //get closest point
        Vec2f closest = closestPoint(circle);
        Vec2f center = circle.getPosition();
        // Unit axis from the circle's center toward the nearest vertex. Edge normals alone can
        // miss a gap near a corner.
        Vec2f perp = closest.minus(center).normalized();
        //do SAT
        List<Vec2f> perps = new ArrayList<>();
        List<Vec2f> vecs = new ArrayList<>();
        vecs.addAll(getEdges());
        for(Vec2f v : vecs) perps.add(perpendicular(v));
        perps.add(perp);
        return collidePerpsVerts(perps, circle, points);
    }

    private Vec2f closestPoint(Circle circle) {
        Vec2f center = circle.getPosition();
        Vec2f closest = null;
        float dist2 = Float.MAX_VALUE;
        for(Vec2f p : points) {
            float dist = p.dist2(center);
            if(dist < dist2) {
                closest = p;
                dist2 = dist;
            }
        }
        return closest;
    }

    @Override
    public boolean collideConvexPolygon(ConvexPolygon cp) {
        List<Vec2f> vecs = new ArrayList<>();
        vecs.addAll(getEdges());
        vecs.addAll(cp.getEdges());
        List<Vec2f> perps = new ArrayList<>();
        for(Vec2f v : vecs) perps.add(perpendicular(v));
        return collidePerpsVerts(perps, points, cp.points);
    }

    private boolean collidePerpsVerts(List<Vec2f> perpendiculars, List<Vec2f> verts0, List<Vec2f> verts1) {
        for(Vec2f v : perpendiculars) {
            Vec2f project0 = getScalarProjection(verts0, v);
            Vec2f project1 = getScalarProjection(verts1, v);
            // Intervals are [x,y] as [min,max]. Example: [0,2] and [3,5] give 3 > 2, so the axis
            // separates them. Intervals with equal endpoints still overlap.
            if(project0.x > project1.y || project1.x > project0.y) return false;
        }
        return true;
    }

    private boolean collidePerpsVerts(List<Vec2f> perpendiculars, Circle circle, List<Vec2f> verts1) {
        for(Vec2f v : perpendiculars) {
            Vec2f project0 = getCircleProjection(circle, v);
            Vec2f project1 = getScalarProjection(verts1, v);
            if(project0.x > project1.y || project1.x > project0.y) return false;
        }
        return true;
    }

    private Vec2f perpendicular(Vec2f v) {
        // Rotates by a quarter turn and normalizes. Example: (3,4) becomes (-4,3), then
        // (-0.8,0.6). A unit axis keeps circle projections in radius units.
        return new Vec2f(-v.y, v.x).normalized();
    }

    private List<Vec2f> getEdges() {
        List<Vec2f> vecs = new ArrayList<>();
        // n vertices give n edges. Edge i is points[i] minus points[i-1], with the last vertex
        // before the first.
        Vec2f previous = points.get(points.size() - 1);
        for(Vec2f current : points) {
            Vec2f vector = current.minus(previous);
            vecs.add(vector);
            previous = current;
        }
        return vecs;
    }

    private Vec2f getScalarProjection(Vec2f axis) {
        return getScalarProjection(points, axis);
    }

    private static Vec2f getScalarProjection(List<Vec2f> verts, Vec2f axis) {
        // Returns the minimum in x and the maximum in y. The starting extremes make the first
        // vertex set both.
        Vec2f minmax = new Vec2f(Float.MAX_VALUE, -Float.MAX_VALUE);
        for(Vec2f point : verts) {
            float projection = point.dot(axis);
            if(projection < minmax.x) minmax = new Vec2f(projection, minmax.y);
            if(projection > minmax.y) minmax = new Vec2f(minmax.x, projection);
        }
        return minmax;
    }

    private Vec2f getCircleProjection(Circle circle, Vec2f axis) {
        Vec2f minmax = new Vec2f(Float.MAX_VALUE, -Float.MAX_VALUE);
        List<Vec2f> verts = new ArrayList<>();
        Vec2f center = circle.getPosition();
        float radius = circle.radius;
        // With a unit axis, the points center ± radius·axis project to c·axis − r and c·axis + r.
        verts.add(center.plus(axis.smult(radius)));
        verts.add(center.plus(axis.smult(-radius)));
        for(Vec2f point : verts) {
            float projection = point.dot(axis);
            if(projection < minmax.x) minmax = new Vec2f(projection, minmax.y);
            if(projection > minmax.y) minmax = new Vec2f(minmax.x, projection);
        }
        return minmax;
    }

    @Override
    public void draw(Graphics2D g) {
        Path2D path = new Path2D.Float();
        // Starts at the last vertex so the lines through all points close the outline.
        Vec2f initial = points.get(points.size() - 1);
        path.moveTo(initial.x, initial.y);
        for(Vec2f point : points)
            path.lineTo(point.x, point.y);
        g.fill(path);
    }
}
