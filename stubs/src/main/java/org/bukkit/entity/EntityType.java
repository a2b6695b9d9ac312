// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class),
    ITEM(Item.class),
    SNOWBALL(Snowball.class),
    ITEM_DISPLAY(ItemDisplay.class),
    TEXT_DISPLAY(TextDisplay.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
