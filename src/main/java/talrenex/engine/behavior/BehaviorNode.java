/*
 * Common node contract: update with shared context, get a State.
 */
package talrenex.engine.behavior;

public interface BehaviorNode<T> {
    State update(T info);
}
