/*
 * Runs its children in order and stops at the first FAIL or RUNNING. After a RUNNING, the next
 * update resumes at that child. FAIL, or every child succeeding, resets to the start. An empty
 * list returns SUCCESS.
 */
package talrenex.engine.behavior;

import java.util.ArrayList;

public class Sequence<T> extends ArrayList<BehaviorNode<T>> implements BehaviorNode<T> {
    private int pointer = 0;

    @Override
    public State update(T info) {
        int sz = size();
        // This resets the pointer if children were removed after a RUNNING result left it past the
        // end.
        if (pointer >= sz) {
            pointer = 0;
        }

        for (int i = pointer; i < sz; i++) {
            BehaviorNode child = this.get(i);
            State s = child.update(info);
            if (s == State.FAIL) {
                pointer = 0;
                return State.FAIL;
            } else if (s == State.RUNNING) {
                // For example, if child 1 of three runs, children 0 and 1 are skipped and retried
                // next time, starting at child 1.
                pointer = i;
                return State.RUNNING;
            }
        }
        pointer = 0;
        return State.SUCCESS;
    }
}
