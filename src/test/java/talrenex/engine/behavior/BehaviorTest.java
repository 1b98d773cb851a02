/*
 * Tests the selector and sequence behavior nodes by using scripted nodes that log their names into
 * a shared list, so each test checks both the state returned and which children were asked, in
 * order.
 */
package talrenex.engine.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BehaviorTest {

    /** A node that answers the given states in turn and logs its name. */
    private static BehaviorNode<List<String>> node(String name, State... states) {
        // One-element array so the lambda can count its own calls. After the last state it keeps
        // answering that state.
        int[] calls = {0};
        return log -> {
            log.add(name);
            return states[Math.min(calls[0]++, states.length - 1)];
        };
    }

    @Test
    void selectorReturnsItsFirstChildThatDoesNotFail() {
        Selector<List<String>> selector = new Selector<>();
        selector.add(node("a", State.FAIL));
        selector.add(node("b", State.RUNNING));
        selector.add(node("c", State.SUCCESS));
        List<String> log = new ArrayList<>();
        // b answers RUNNING, so the selector stops there and c is never asked.
        assertEquals(State.RUNNING, selector.update(log));
        assertEquals(List.of("a", "b"), log);

        Selector<List<String>> failing = new Selector<>();
        failing.add(node("a", State.FAIL));
        failing.add(node("b", State.FAIL));
        // Random choice still fails when every child fails.
        failing.setRandomSelector(true);
        assertEquals(State.FAIL, failing.update(log));

        Selector<List<String>> random = new Selector<>();
        random.setRandomSelector(true);
        for (int i = 0; i < 5; i++) {
            random.add(node("x" + i, State.FAIL));
        }
        random.add(node("ok", State.SUCCESS));
        for (int i = 0; i < 20; i++) {
            log.clear();
            // Whatever order the five failing nodes are tried in, the one success is always found,
            // and it is the last child asked.
            assertEquals(State.SUCCESS, random.update(log));
        }
        assertEquals("ok", log.get(log.size() - 1));
    }

    @Test
    void sequenceResumesAtItsRunningChildAndStartsOverAfterFailure() {
        Sequence<List<String>> sequence = new Sequence<>();
        sequence.add(node("a", State.SUCCESS));
        sequence.add(node("b", State.RUNNING, State.SUCCESS, State.FAIL));
        sequence.add(node("c", State.SUCCESS));
        List<String> log = new ArrayList<>();
        // a succeeds and b is running, so the sequence is running. The next update resumes at b
        // without asking a again, and then c runs.
        assertEquals(State.RUNNING, sequence.update(log));
        assertEquals(State.SUCCESS, sequence.update(log));
        assertEquals(List.of("a", "b", "b", "c"), log);

        log.clear();
        // b now answers FAIL on every call, so each update starts over from a and stops at b.
        assertEquals(State.FAIL, sequence.update(log));
        assertEquals(State.FAIL, sequence.update(log));
        assertEquals(List.of("a", "b", "a", "b"), log);
    }
}
