/*
 * Routes the description section of built lore to getLore, which implementers must supply as a
 * non-null list.
 */
package me.meltator.counterStrike.core.tags.normal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HasLore extends LoreBuilder{

    @Override
    default List<String> getDescriptionLore(){
        return getLore();
    };

    @NotNull List<String> getLore();
}
