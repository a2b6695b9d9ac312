/*
 * Assembles item lore from optional sections. Each section is a default hook returning null or
 * false, so implementers override only what they need. getLoreWithInfo gathers every section and
 * hands them to the static buildLore, which lays them out in a fixed order with colours and blank
 * separator lines.
 */
package me.meltator.counterStrike.core.tags.normal;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//null 和空的部分都会被跳过
public interface LoreBuilder {


    //♦♦♦♦♦♦♦♦♦♦♦♦以下是每个物品独一无二的东西♦♦♦♦♦♦♦♦♦♦♦♦
    //————————————————————————
    //———————————
    //♣♣♣♣♣♣♣♣♣♣♣♣以下是物品可实现的, 有可能不同属性的♣♣♣♣♣♣♣♣♣♣♣♣
    /**
     * 武器独一无二的东西, 而且一般不会变的东西
     */
    //武器的耗电量, 打击伤害, 爆炸范围度
    default @Nullable List<String> getWeaponAttribute(){
        return null;};

    /**
     * 武器的描述,不变的 static
     */
    default @Nullable List<String> getDescriptionLore(){return null;};

    /**
     * 获取途径
     */
    default @Nullable List<String> getObtainingWays(){
        return null;
    }

    /**
     * 贡献者
     */
    default @Nullable String getContributor(){return null;};

    /**
     * 自定义
     * static
     */
    default @Nullable List<String> getCustomLore(){return null;}

    /**
     * Returns null by default, which buildLore treats as having no dynamic section.
     */
    default @Nullable List<String> getDynamicLore(){return null;}
    //---------------------
    /**
     * 不可修复
     */
    default boolean unmendable(){
        return false;
    }
    //——————————————————————
    //———————————
    //抽象出来一个函数用于得到 lore
    default List<String> getLoreWithInfo(){
        boolean unmendable = unmendable();
        List<String> weaponAttribute = getWeaponAttribute();
        List<String> obtainingWays = getObtainingWays();
        List<String> customLore = getCustomLore();
        List<String> dynamicLore = getDynamicLore();
        List<String> lore = getDescriptionLore();
        String contributor = getContributor();
        return buildLore(weaponAttribute, unmendable, obtainingWays, customLore, dynamicLore, lore, contributor);
    };

    /**
     * Sections appear in this order: attributes, the unmendable notice, obtaining ways under a
     * heading, custom, dynamic, description, then contributor. A section that is null or empty
     * adds nothing, and each section that is present is followed by one blank line.
     */
    @NotNull
    static List<String> buildLore(List<String> weaponAttribute,
                          boolean unmendable,
                          List<String> obtainingWays,
                          List<String> customLore,
                          List<String> dynamicLore,
                          List<String> lore,
                          String contributor){
        List<String> result=new ArrayList<>();
        if (weaponAttribute != null) {
            if (!weaponAttribute.isEmpty()){
                result.addAll(weaponAttribute);
                result.add("");
            }
        }

        // The red notice and its separator are added only when unmendable returns true.
        if (unmendable) {
            result.add(ChatColor.RED+"不可修复");
            result.add("");
        }
        if (obtainingWays != null) {
            if (!obtainingWays.isEmpty()) {
                result.add(ChatColor.YELLOW + "获取途径: ");
                // Each obtaining-way line gets its own yellow prefix, because the heading's colour
                // is added only to the heading line.
                result.addAll(obtainingWays.stream().map(str -> ChatColor.YELLOW + str).toList());
                result.add("");
            }
        }

        if (customLore != null) {
            if (!customLore.isEmpty()) {
                result.addAll(customLore.stream().map(str -> ChatColor.WHITE + str).toList());
                result.add("");
            }
        }
        if (dynamicLore != null) {
            if (!dynamicLore.isEmpty()) {
                result.addAll(dynamicLore.stream().map(str -> ChatColor.WHITE + str).toList());
                result.add("");
            }
        }
        if (lore != null) {
            if (!lore.isEmpty()) {
                result.addAll(lore.stream().map(str -> ChatColor.GRAY + str).toList());
                result.add("");
            }
        }
        if (contributor != null) {
            if (!contributor.isEmpty()) {
                result.add(ChatColor.GRAY + ("贡献者: " + contributor));
                result.add("");
            }
        }
        // Drops the separator after the last present section; for example, [contributor, ""]
        // becomes [contributor]. When every section is absent the list stays empty and nothing is
        // removed.
        if (!result.isEmpty()){
            if (result.getLast().isEmpty()) {
                result.removeLast();
            }
        }
        return result;
    }



}
