package me.meltator.counterStrike.core.tags.normal;

//标记接口: 不可损坏的武器
public interface Unbreakable {
}
