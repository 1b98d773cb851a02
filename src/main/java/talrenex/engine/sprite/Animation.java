/*
 * Plays a queue of Events one at a time. Only the head event is ticked, drawn and asked for its
 * sprite. The head is removed on the tick it completes, so the next event starts on the following
 * tick. Time left over past the head's end is not carried into the next event. The animation
 * counts as complete once the queue is empty.
 */
package talrenex.engine.sprite;

import cs195n.Vec2f;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An Animation plays a list of events one after another.
 */
public class Animation {
    private List<Event> events;

    public void tick(double secondsSincePreviousTick) {
        if (events.isEmpty())
            return;
        Event current = events.get(0);
        if (current == null)
            return;
        current.tick(secondsSincePreviousTick);
        if (current.isComplete()) {
            // The list passed to the list constructor is stored as given, so this removal also
            // changes the caller's list.
            events.remove(0);
        }
    }

    public Animation(List<Event> events) {
        this.events = events;
    }

    public boolean isComplete() {
        return events.isEmpty();
    }


    public Sprite getSprite() {
        if (events.isEmpty())
            return null;
        Event current = events.get(0);
        if (current == null)
            return null;
        return current.getSprite();
    }

    /**
     * Wraps one sprite in a single event lasting duration seconds, with a one-frame cycle of 1 ms.
     */
    public Animation(Sprite sprite, Vec2f start, Vec2f end, double duration) {
        List<Sprite> sprites = new ArrayList<>();
        sprites.add(sprite);
        Event e = new Event(duration, start, end, sprites, 1);
        events = new ArrayList<>();
        events.add(e);
    }

    /**
     * This is the multi-position form: each start is paired with the end at the same index.
     */
    public Animation(Sprite sprite, List<Vec2f> start, List<Vec2f> end, double duration) {
        List<Sprite> sprites = new ArrayList<>();
        sprites.add(sprite);
        Event e = new Event(duration, start, end, sprites, 1);
        events = new ArrayList<>();
        events.add(e);
    }

    public void draw(Graphics2D g) {
        if (!events.isEmpty())
            events.get(0).draw(g);
    }
}
