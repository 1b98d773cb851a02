/*
 * Moves one or more copies of a sprite cycle in a straight line from origins to destinations over
 * a duration given in seconds. Two clocks drive it. timeRemaining is lowered only by tick and sets
 * both the position and completion. The frame shown comes from wall-clock milliseconds since
 * construction, so animation frames keep cycling even when ticks stop. Each draw computes the
 * current positions, then draws the current frame translated to each one.
 */
package talrenex.engine.sprite;

import cs195n.Vec2f;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public class Event {
    private double timeRemaining;
    private List<Vec2f> origins;
    private List<Vec2f> destinations;
    private List<Sprite> sprites;
    /**
     * Milliseconds each sprite frame is shown before the cycle moves on.
     */
    private int frameDuration;
    private long startTime;
    private int frames;
    private double duration;

    public void tick(double secondsSincePreviousTick) {
        timeRemaining -= secondsSincePreviousTick;
    }

    public Event(double duration, Vec2f origin, Vec2f destination, List<Sprite> sprites, int frameDuration) {
        this.timeRemaining = duration;
        this.duration = duration;
        this.origins = new ArrayList<>();
        origins.add(origin);
        this.destinations = new ArrayList<>();
        destinations.add(destination);
        this.sprites = sprites;
        this.frameDuration = frameDuration;
        startTime = System.currentTimeMillis();
        frames = sprites.size();
    }

    /**
     * Origins and destinations share one list, so these sprites stay in place for the whole
     * duration.
     */
    public Event(double duration, List<Vec2f> locations, List<Sprite> sprites, int frameDuration) {
        this.timeRemaining = duration;
        this.duration = duration;
        this.origins = locations;
        this.destinations = locations;
        this.sprites = sprites;
        this.frameDuration = frameDuration;
        startTime = System.currentTimeMillis();
        frames = sprites.size();
    }

    public Event(double duration, List<Vec2f> origins, List<Vec2f> destinations, List<Sprite> sprites, int frameDuration) {
        this.timeRemaining = duration;
        this.duration = duration;
        this.origins = origins;
        this.destinations = destinations;
        this.sprites = sprites;
        this.frameDuration = frameDuration;
        startTime = System.currentTimeMillis();
        frames = sprites.size();
    }

    public Event(double duration, Vec2f origin, Vec2f destination, List<Sprite> sprites) {
        // This spreads the sprites evenly over the duration. For example, 2.0 s with 4 sprites
        // gives 500 ms per frame, and the int cast drops any fraction.
        this(duration, origin, destination, sprites, (int) (duration * 1e3 / sprites.size()));
    }

    public Sprite getSprite() {
        long currentTime = System.currentTimeMillis();
        long dif = currentTime - startTime;
        // For example, 1,250 ms elapsed with 500 ms frames gives 1,250 / 500 = 2, and 2 % 4 = 2,
        // so the third sprite is shown.
        int frame = (int) ((dif / frameDuration) % frames);
        return sprites.get(frame);
    }

    private List<Vec2f> getDrawPositions() {
        // Positions are paired by index, so destinations needs at least as many entries as
        // origins.
        int size = origins.size();
        List<Vec2f> drawPositions = new ArrayList<Vec2f>();
        for (int i = 0; i < size; i++) {
            // The fraction of elapsed time rises from 0 toward 1. For example, a duration of 2
            // with 0.5 remaining gives 0.75.
            float frac = (float) ((duration - timeRemaining) / duration);
            drawPositions.add(origins.get(i).lerpTo(destinations.get(i), frac));
        }
        return drawPositions;
    }

    public boolean isComplete() {
        return timeRemaining <= 0d;
    }

    public void draw(Graphics2D g) {
        List<Vec2f> drawPositions = getDrawPositions();
        for (Vec2f drawPosition : drawPositions) {
            AffineTransform translate = AffineTransform.getTranslateInstance(drawPosition.x, drawPosition.y);
            getSprite().draw(g, translate);
        }
    }


}
