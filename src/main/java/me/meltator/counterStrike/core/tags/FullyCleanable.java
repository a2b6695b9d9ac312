package me.meltator.counterStrike.core.tags;

/**
 * A stronger cleanup than Cleanable: the object also leaves event sets and goals.
 */
public interface FullyCleanable {

    /**
     * 应该是完全清理, 从事件注册集合中清理, 或者goal的停留
     */
    void fullyCleanup();
}
