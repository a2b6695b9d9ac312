package me.meltator.counterStrike.core.tags.normal;

/**
 * Expected to be a constant per weapon type, not a per-stack value.
 */
public interface HasMaxDurability {

    /**
     * 应该返回一个固定值
     * 最大耐久, 一般的武器有, 枪有
     */
    int getMaxDurability();
}
