/*
 * Tries its children in list order and returns the first result that is not FAIL. It returns FAIL
 * when every child fails or the list is empty. A child that answers RUNNING is remembered in
 * running.
 */
package talrenex.engine.behavior;

import java.util.ArrayList;
import java.util.Collections;

public class Selector<T> extends ArrayList<BehaviorNode<T>> implements BehaviorNode<T> {
    public void setRandomSelector(boolean random) {
        this.random = random;
    }

    private boolean random = false;
    private BehaviorNode running = null;

    @Override
    public State update(T info) {
        if (random) {
            // Shuffling reorders this list itself, so the new child order persists after the call.
            Collections.shuffle(this);
        }
        for (BehaviorNode child : this) {
            State s = child.update(info);
            if (s != State.FAIL) {
                if (s == State.RUNNING) {
                    running = child;
                } else {
                    running = null;
                }
                return s;
            }
        }
        return State.FAIL;
    }
}
