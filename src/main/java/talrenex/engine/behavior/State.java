/*
 * Result of one node update: still running, succeeded, or failed.
 */
package talrenex.engine.behavior;

public enum State {
    RUNNING, SUCCESS, FAIL
}
