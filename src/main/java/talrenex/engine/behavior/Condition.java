/*
 * Abstract behavior node, identical in shape to Action, subclass-defined update.
 */
package talrenex.engine.behavior;

public abstract class Condition<T> implements BehaviorNode<T> {
    public abstract State update(T info);
}
