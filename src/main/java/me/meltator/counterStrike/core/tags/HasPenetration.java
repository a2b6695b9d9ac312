package me.meltator.counterStrike.core.tags;

//标记接口: 具有穿透能力的武器
public interface HasPenetration {
}
