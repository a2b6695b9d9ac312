package me.meltator.counterStrike.core.tags;

/**
 * Implementations reset only in-progress state; the weapon stays bound and usable afterwards.
 */
public interface Cleanable {

    /**
     * 清理武器内容但不解绑武器
     * 主要是清理一些正在进行的进度, 例如 武器正在旋转
     */
    void cleanup();
}
