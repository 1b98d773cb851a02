/*
 * Abstract behavior node whose subclasses supply the update result.
 */
package talrenex.engine.behavior;

public abstract class Action<T> implements BehaviorNode<T> {
    public abstract State update(T info);
}
