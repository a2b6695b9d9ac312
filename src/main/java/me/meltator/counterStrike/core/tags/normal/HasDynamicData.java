/*
 * Builds lore whose dynamic section comes from a list of data strings, each substituted into a
 * fixed format with one value per format line. The no-argument path uses the default data.
 * updateLore rebuilds the whole lore from caller data and writes it back to the item.
 */
package me.meltator.counterStrike.core.tags.normal;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HasDynamicData extends LoreBuilder{


    @Override
    default @Nullable List<String> getDynamicLore() {
        return getDynamicLore(getDefaultData());
    }

    /**
     *
     * @param data 数据传入
     *             一般是:
     *             1. 获取内存中的动态数据, 然后调用
     *             2. 直接把事件点传进来
     * @return null(存储的数据和定义的不一致) or 外部数据
     */
    default @Nullable List<String> getDynamicLore(@NotNull List<String> data) {
        // Data and format must pair one to one. If the counts differ the result is null, and
        // buildLore then leaves out the dynamic section.
        if (data.size() != getDataFormat().size()) {
            return null;
        }else{
            List<String> result = new ArrayList<>();
            for (int i=0;i<getDataFormat().size();i++) {
                String line = getDataFormat().get(i);
                // Every occurrence of %data% in format line i takes data value i; for example,
                // format "Ammo: %data%" with data "12" gives "Ammo: 12".
                String replacedLine = line.replace("%data%", data.get(i));
                result.add(replacedLine);
            }
            return result;
        }
    }


    List<String> getDataFormat();
    List<String> getDefaultData();


    //------------------------------------
    //必须用 <List<String> data> 这个实现 , 其他的那三个实现已经做过了 getLoreWithInfo()
    default List<String> getLoreWithInfo(List<String> data){
        List<String> weaponAttribute = getWeaponAttribute();
        boolean unmendable = unmendable();
        List<String> obtainingWays = getObtainingWays();
        List<String> customLore = getCustomLore();
        List<String> dynamicLore = getDynamicLore(data);
        List<String> lore = getDescriptionLore();
        String contributor = getContributor();
        return LoreBuilder.buildLore(weaponAttribute, unmendable, obtainingWays, customLore, dynamicLore, lore, contributor);
    };


    /**
     * Does nothing when the item has no meta. The edited meta has to be set back on the item for
     * the new lore to show.
     */
    default void updateLore(@NotNull ItemStack item, List<String> data){
        ItemMeta meta = item.getItemMeta();
        if (meta==null)return;
        List<String> dataLore = getLoreWithInfo(data);
        if (dataLore != null) {
            meta.setLore(dataLore);
            item.setItemMeta(meta);
        }
    }



}
