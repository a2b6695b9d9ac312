/*
 * Tracks what one player carries during a match and keeps the Bukkit inventory in step with that
 * record. Weapons sit in fixed hotbar slots: primary 0, secondary 1, knife 2, Zeus 3, C4 4, and
 * each grenade type in its own hotbar slot; kevlar and helmet sit in the chest and head armor
 * slots. Buying goes through addNewItemAndDrop, while ground pickups, drops, inventory clicks and
 * hand swaps are caught by the event handlers on this object. The fields are the record and the
 * inventory mirrors them: the setters and updateInventory rewrite slots from the fields, and the
 * handlers update the fields as items move. The constructor registers the object as a listener and
 * removePlayer unregisters it, so every instance should end with a removePlayer call.
 */
package me.meltator.counterStrike.game.playerManagement;

import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.buildManager.PlayerSettingManager;
import me.meltator.counterStrike.builder.playerSetting.BuilderLoadouts;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.PlayerSetting;
import me.meltator.counterStrike.core.WeaponType;
import me.meltator.counterStrike.core.item.C4Bomb;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.core.item.Grenade;
import me.meltator.counterStrike.core.item.Helmet;
import me.meltator.counterStrike.core.item.Kevlar;
import me.meltator.counterStrike.core.item.Knife;
import me.meltator.counterStrike.core.item.ZeusX27;
import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-player equipment record that is also a Bukkit listener; every instance receives all server
 * events of the handled kinds and filters them by the owning player's UUID.
 */
public class Equipment implements Listener {

    @NotNull
    private final PlayerManager playerManager;

    @NotNull
    private final Player player;

    @NotNull
    private final GameTeam gameTeam;

    /**
     * Count of each grenade type held; a type is removed once its count reaches zero, so a present
     * key normally means at least one.
     */
    @NotNull
    private final Map<Grenade, Integer> grenades;

    /**
     * Ownership flags for single-copy items; they are package-visible, and writing them directly
     * does not touch the inventory the way the setters below do.
     */
    boolean hasZeusX27 = false;
    boolean hasC4Bomb = false;
    boolean hasKevlar = false;
    boolean hasHelmet = false;

    /**
     * Null means slot 0 is empty; compared by reference against CustomItem instances elsewhere in
     * this class.
     */
    @Nullable
    private CustomItem primary;

    @Nullable
    private CustomItem secondary;

    /**
     * Source of the knife, Zeus, C4, kevlar and helmet items written by updateInventory and
     * dropped by removePlayer.
     */
    private BuilderLoadouts loadouts;

    /**
     * The loadout comes from the player's saved settings for their team, or from the team default
     * when no settings exist; the secondary starts as the first pistol in that loadout, so each
     * player spawns with a pistol.
     */
    public Equipment(@NotNull PlayerManager playerManager, @NotNull Player player, @NotNull GameTeam team) {
        PlayerSetting setting = PlayerSettingManager.getSetting(player.getUniqueId());
        if (setting == null) {
            loadouts = BuilderLoadouts.defaultValue(team);
        }
        else {
            if (team == GameTeam.T) {
                loadouts = setting.builder().loadouts.t;
            }
            else if (team == GameTeam.CT) {
                loadouts = setting.builder().loadouts.ct;
            }
        }
        this.playerManager = playerManager;
        this.player = player;
        this.gameTeam = team;
        this.primary = null;
        this.secondary = loadouts.pistols.itemSet.getFirst();
        this.grenades = new HashMap<>();
        // From here on this object receives events until removePlayer calls
        // HandlerList.unregisterAll.
        Bukkit.getPluginManager().registerEvents(this, CounterStrike.getPlugin());
    }

    /**
     * Returns true when the player cannot take another copy of the item. Guns match by reference
     * against the held primary or secondary, the flag items by type, and knives always count as
     * full. A grenade is full when its count reaches its max stack size; for example, with a max
     * of 2 and a count of 2 the result is true, and a type not in the map is never full.
     */
    public boolean itemReachLimit(@NotNull CustomItem item) {
        if (primary == item)
            return true;
        if (secondary == item)
            return true;
        if (hasZeusX27 && item instanceof ZeusX27)
            return true;
        if (hasC4Bomb && item instanceof C4Bomb)
            return true;
        if (hasKevlar && item instanceof Kevlar)
            return true;
        if (hasHelmet && item instanceof Helmet)
            return true;
        if (item instanceof Grenade grenade) {
            if (!grenades.containsKey(grenade))
                return false;
            return grenades.get(grenade) >= grenade.getMaxStackSize();
        }
        if (item instanceof Knife)
            return true;
        return false;
    }

    public @NotNull Player getPlayer() {
        return player;
    }

    /**
     * Clears only the recorded state for the item; the inventory slots are untouched until
     * updateInventory runs.
     */
    public void removeItem(@NotNull CustomItem item) {
        if (primary == item)
            primary = null;
        if (secondary == item)
            secondary = null;
        if (item instanceof ZeusX27) {
            hasZeusX27 = false;
        }
        if (item instanceof C4Bomb) {
            hasC4Bomb = false;
        }
        if (item instanceof Kevlar) {
            hasKevlar = false;
        }
        if (item instanceof Helmet) {
            hasHelmet = false;
        }
        if (item instanceof Grenade) {
            grenades.remove(item);
        }
    }

    /**
     * Maps the main-hand stack back to its registered CustomItem; the result is null when the
     * stack is not one of the game's items.
     */
    public @Nullable CustomItem getCurrent() {
        return ItemManager.getItemFromItemStack(player.getInventory().getItemInMainHand());
    }

    /**
     * Gives a bought item to the player. If the matching slot is already taken, the old stack is
     * thrown forward from the eyes and the new one replaces it. C4 and any other unlisted weapon
     * type fall to the default case and change nothing.
     */
    public void addNewItemAndDrop(@NotNull CustomItem item) {
        PlayerInventory inventory = player.getInventory();
        EntityEquipment equipment = player.getEquipment();

        switch (item.getWeaponType()) {
            case PRIMARY -> {
                new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                        .play(player.getWorld(), player.getLocation());
                if (primary != null) {
                    ItemStack itemStack = inventory.getItem(0);
                    // A null stack in slot 0 ends the case here, before primary is reassigned and
                    // before the new item is placed.
                    if (itemStack == null)
                        break;
                    Item dropItem = player.getWorld().dropItemNaturally(player.getEyeLocation(), itemStack);
                    // A slow toss of 0.2 blocks per tick along the look direction keeps the
                    // dropped weapon just in front of the player.
                    dropItem.setVelocity(player.getEyeLocation().getDirection().clone().normalize().multiply(0.2));
                    new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                            .play(player.getWorld(), player.getLocation());
                }

                primary = item;
                inventory.setItem(0, item.getItemAmount(1));
            }
            case SECONDARY -> {
                new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                        .play(player.getWorld(), player.getLocation());
                if (secondary != null) {
                    ItemStack itemStack = inventory.getItem(1);
                    if (itemStack == null)
                        break;
                    Item dropItem = player.getWorld().dropItemNaturally(player.getEyeLocation(), itemStack);
                    dropItem.setVelocity(player.getEyeLocation().getDirection().clone().normalize().multiply(0.2));
                    new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                            .play(player.getWorld(), player.getLocation());
                }

                secondary = item;
                inventory.setItem(1, item.getItemAmount(1));
            }
            case ZEUS_X27 -> {
                new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                        .play(player.getWorld(), player.getLocation());
                if (hasZeusX27) {
                    ItemStack itemStack = inventory.getItem(3);
                    if (itemStack == null)
                        break;
                    Item dropItem = player.getWorld().dropItemNaturally(player.getEyeLocation(), itemStack);
                    dropItem.setVelocity(player.getEyeLocation().getDirection().clone().normalize().multiply(0.2));
                    new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                            .play(player.getWorld(), player.getLocation());
                }

                hasZeusX27 = true;
                inventory.setItem(3, item.getItemAmount(1));
            }
            case KEVLAR -> {
                new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                        .play(player.getWorld(), player.getLocation());
                // Armor goes through EntityEquipment rather than the hotbar; if the player has no
                // equipment, nothing is stored and the flag stays as it was.
                if (equipment != null) {
                    if (hasKevlar) {
                        // The worn chest piece is dropped before the new kevlar replaces it, so
                        // the player never holds two.
                        ItemStack itemStack = equipment.getItem(EquipmentSlot.CHEST);
                        Item dropItem = player.getWorld().dropItemNaturally(player.getEyeLocation(), itemStack);
                        dropItem.setVelocity(player.getEyeLocation().getDirection().clone().normalize().multiply(0.2));
                        new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                                .play(player.getWorld(), player.getLocation());
                    }
                    hasKevlar = true;
                    equipment.setItem(EquipmentSlot.CHEST, item.getItemAmount(1));
                }
            }
            case HELMET -> {
                new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                        .play(player.getWorld(), player.getLocation());
                if (equipment != null) {
                    if (hasHelmet) {
                        ItemStack itemStack = equipment.getItem(EquipmentSlot.HEAD);
                        Item dropItem = player.getWorld().dropItemNaturally(player.getEyeLocation(), itemStack);
                        dropItem.setVelocity(player.getEyeLocation().getDirection().clone().normalize().multiply(0.2));
                        new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                                .play(player.getWorld(), player.getLocation());
                    }
                    hasHelmet = true;
                    equipment.setItem(EquipmentSlot.HEAD, item.getItemAmount(1));
                }
            }
            // There is no ownership flag for the knife: whatever stands in slot 2 is always
            // dropped and replaced, and an empty slot ends the case without placing the new knife.
            case KNIFE -> {
                new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                        .play(player.getWorld(), player.getLocation());
                ItemStack itemStack = inventory.getItem(2);
                if (itemStack == null)
                    break;
                Item dropItem = player.getWorld().dropItemNaturally(player.getEyeLocation(), itemStack);
                dropItem.setVelocity(player.getEyeLocation().getDirection().clone().normalize().multiply(0.2));
                new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                        .play(player.getWorld(), player.getLocation());
                inventory.setItem(2, item.getItemAmount(1));
            }
            case GRENADE -> {
                // A GRENADE weapon type that is not a Grenade instance is ignored, so nothing is
                // counted for it.
                if (!(item instanceof Grenade grenade))
                    break;
                new CustomSound("counterstrike.items.pickup_grenade", SoundCategory.PLAYERS, 1.5f)
                        .play(player.getWorld(), player.getLocation());
                Integer amount = grenades.get(grenade);
                if (amount == null) {
                    amount = 0;
                }
                // At the cap the new grenade is dropped instead of added; with a max of 1 and one
                // already held, the purchase lands on the ground and the count stays 1.
                if (amount >= grenade.getMaxStackSize()) {
                    ItemStack itemStack = grenade.getItemAmount(1);
                    if (itemStack == null)
                        break;
                    Item dropItem = player.getWorld().dropItemNaturally(player.getEyeLocation(), itemStack);
                    dropItem.setVelocity(player.getEyeLocation().getDirection().clone().normalize().multiply(0.2));
                    new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                            .play(player.getWorld(), player.getLocation());
                    break;
                }
                // The count goes up by one and the slot is rewritten as one stack of the new
                // total, for example 1 becomes 2 and the slot shows a stack of 2.
                amount += 1;
                grenades.put(grenade, amount);
                inventory.setItem(grenade.getHotbarSlot(), item.getItemAmount(amount));

            }
            default -> {

            }
        }
    }

    /**
     * Each of these setters resyncs the inventory without resetting stacks, so a matching weapon
     * stack keeps its current data.
     */
    public void setHasC4Bomb(boolean hasC4Bomb) {
        this.hasC4Bomb = hasC4Bomb;
        updateInventory(false);
    }

    public void setHasKevlar(boolean hasKevlar) {
        this.hasKevlar = hasKevlar;
        updateInventory(false);
    }

    public void setHasHelmet(boolean hasHelmet) {
        this.hasHelmet = hasHelmet;
        updateInventory(false);
    }

    /**
     * Lowers a grenade count by one and removes the type at zero; the inventory slot is not
     * rewritten here. An unknown grenade returns without any change.
     */
    public void reduceGrenadeCount(@NotNull Grenade grenade) {
        if (!grenades.containsKey(grenade))
            return;

        Integer amount = grenades.get(grenade);
        if (amount == null) {
            amount = 0;
        }
        amount -= 1;
        if (amount <= 0) {
            grenades.remove(grenade);
            return;
        }
        grenades.put(grenade, amount);
    }

    /**
     * Rewrites the player's slots from the recorded state. With resetAmmo true every weapon slot
     * gets a fresh one-item stack; with false a slot is only rewritten when its stack no longer
     * maps to the recorded item, so an existing matching stack and any data on it survive. Armor
     * is handled the same way in both modes.
     */
    public void updateInventory(boolean resetAmmo) {
        PlayerInventory inventory = player.getInventory();
        EntityEquipment equipment = player.getEquipment();
        if (resetAmmo) {
            if (primary == null)
                inventory.setItem(0, new ItemStack(Material.AIR));
            else
                inventory.setItem(0, primary.getItemAmount(1));

            if (secondary == null)
                inventory.setItem(1, new ItemStack(Material.AIR));
            else
                inventory.setItem(1, secondary.getItemAmount(1));

            // The knife is rewritten on every call in both modes, since nothing records whether it
            // is held.
            inventory.setItem(2, loadouts.misc.knife.getItemAmount(1));

            if (!hasZeusX27)
                inventory.setItem(3, new ItemStack(Material.AIR));
            else
                inventory.setItem(3, loadouts.misc.zeusX27.getItemAmount(1));

            // When the C4 flag is set but the loadout has no C4 item, slot 4 is left as it is.
            if (!hasC4Bomb)
                inventory.setItem(4, new ItemStack(Material.AIR));
            else if (loadouts.misc.c4Bomb != null)
                inventory.setItem(4, loadouts.misc.c4Bomb.getItemAmount(1));

            if (equipment != null) {
                if (!hasKevlar)
                    equipment.setItem(EquipmentSlot.CHEST, new ItemStack(Material.AIR));
                else if (!(ItemManager.getItemFromItemStack(equipment.getItem(EquipmentSlot.CHEST)) instanceof Kevlar))
                    equipment.setItem(EquipmentSlot.CHEST, loadouts.misc.kevlar.getItemAmount(1));

                if (!hasHelmet)
                    equipment.setItem(EquipmentSlot.HEAD, new ItemStack(Material.AIR));
                else if (!(ItemManager.getItemFromItemStack(equipment.getItem(EquipmentSlot.HEAD)) instanceof Helmet))
                    equipment.setItem(EquipmentSlot.HEAD, loadouts.misc.helmet.getItemAmount(1));
            }

            // Clears the rest of the hotbar and the whole main storage before grenades are written
            // back to their hotbar slots.
            for (int i = 5; i < 36; i++) {
                inventory.setItem(i, new ItemStack(Material.AIR));
            }

            // Entries with a zero count are skipped, so the slot cleared above stays empty.
            for (Map.Entry<Grenade, Integer> entry : grenades.entrySet()) {
                Grenade grenade = entry.getKey();
                int amount = entry.getValue();
                if (amount > 0)
                    inventory.setItem(grenade.getHotbarSlot(), grenade.getItemAmount(amount));
            }
        }
        else {
            if (primary == null)
                inventory.setItem(0, new ItemStack(Material.AIR));
            else if (ItemManager.getItemFromItemStack(inventory.getItem(0)) != primary)
                inventory.setItem(0, primary.getItemAmount(1));

            if (secondary == null)
                inventory.setItem(1, new ItemStack(Material.AIR));
            else if (ItemManager.getItemFromItemStack(inventory.getItem(1)) != secondary)
                inventory.setItem(1, secondary.getItemAmount(1));

            // Same order as the reset branch, but the comparisons mean stacks that already match
            // are not touched.
            inventory.setItem(2, loadouts.misc.knife.getItemAmount(1));

            if (!hasZeusX27)
                inventory.setItem(3, new ItemStack(Material.AIR));
            else if (!(ItemManager.getItemFromItemStack(inventory.getItem(3)) instanceof ZeusX27))
                inventory.setItem(3, loadouts.misc.zeusX27.getItemAmount(1));

            if (!hasC4Bomb)
                inventory.setItem(4, new ItemStack(Material.AIR));
            else if (!(ItemManager.getItemFromItemStack(inventory.getItem(4)) instanceof C4Bomb) && loadouts.misc.c4Bomb != null)
                inventory.setItem(4, loadouts.misc.c4Bomb.getItemAmount(1));

            if (equipment != null) {
                if (!hasKevlar)
                    equipment.setItem(EquipmentSlot.CHEST, new ItemStack(Material.AIR));
                else if (!(ItemManager.getItemFromItemStack(equipment.getItem(EquipmentSlot.CHEST)) instanceof Kevlar))
                    equipment.setItem(EquipmentSlot.CHEST, loadouts.misc.kevlar.getItemAmount(1));

                if (!hasHelmet)
                    equipment.setItem(EquipmentSlot.HEAD, new ItemStack(Material.AIR));
                else if (!(ItemManager.getItemFromItemStack(equipment.getItem(EquipmentSlot.HEAD)) instanceof Helmet))
                    equipment.setItem(EquipmentSlot.HEAD, loadouts.misc.helmet.getItemAmount(1));
            }

            // Only main storage, slots 9 to 35, is cleared here, so hotbar slots 5 to 8 keep their
            // contents unless a grenade entry below writes them.
            for (int i = 9; i < 36; i++) {
                inventory.setItem(i, new ItemStack(Material.AIR));
            }

            for (Map.Entry<Grenade, Integer> entry : grenades.entrySet()) {
                Grenade grenade = entry.getKey();
                int amount = entry.getValue();
                if (amount > 0)
                    inventory.setItem(grenade.getHotbarSlot(), grenade.getItemAmount(amount));
            }
        }


    }

    /**
     * Shorthand for a full reset, used when fresh stacks are wanted for every slot.
     */
    public void updateInventory() {
        updateInventory(true);
    }

    /**
     * Empties the inventory and stops this object's event handling. When drop is true it then
     * drops a loadout at the player's feet; the recorded fields themselves are left unchanged.
     */
    public void removePlayer(boolean drop) {
        PlayerInventory inventory = player.getInventory();
        inventory.clear();

        HandlerList.unregisterAll(this);

        if (!drop)
            return;

        Location location = player.getLocation();
        World world = player.getWorld();
        // Only one gun is dropped: the primary if there is one, otherwise the secondary.
        if (primary != null) {
            world.dropItemNaturally(location, primary.getItemAmount(1));
        }
        else if (secondary != null) {
            world.dropItemNaturally(location, secondary.getItemAmount(1));
        }
        if (hasZeusX27) {
            world.dropItemNaturally(location, loadouts.misc.zeusX27.getItemAmount(1));
        }
        if (hasC4Bomb) {
            if (loadouts.misc.c4Bomb != null)
                world.dropItemNaturally(location, loadouts.misc.c4Bomb.getItemAmount(1));
            // The pickup chime plays whenever the player held C4, even when the loadout has no C4
            // item to drop.
            new CustomSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.PLAYERS, 1.0f, 0.9f)
                    .play(world, location);
        }

        // Picks the most expensive grenade held and drops just one of it; for prices 300 and 50
        // the 300 one drops. On a tie the first key met in HashMap order is kept, because only a
        // strictly higher price replaces it.
        Grenade resultGrenade = null;
        for (Grenade grenade : grenades.keySet()) {
            if (resultGrenade == null || resultGrenade.getPrice() < grenade.getPrice())
                resultGrenade = grenade;
        }
        if (resultGrenade != null) {
            world.dropItemNaturally(location, resultGrenade.getItemAmount(1));
        }
    }

    public void removePlayer() {
        removePlayer(true);
    }

    @EventHandler
    public void onEntityPickupItem(@NotNull EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player eventPlayer))
            return;

        if (!eventPlayer.getUniqueId().equals(player.getUniqueId()))
            return;

        Item itemEntity = event.getItem();
        ItemStack item = itemEntity.getItemStack();
        CustomItem itemClass = ItemManager.getItemFromItemStack(item);
        // Cancelling before the null check means non-game items can never be picked up by this
        // player.
        event.setCancelled(true);
        if (itemClass == null)
            return;

        PlayerInventory inventory = player.getInventory();
        EntityEquipment equipment = player.getEquipment();

        switch (itemClass.getWeaponType()) {
            case PRIMARY -> {
                if (primary == null) {
                    primary = itemClass;
                    // The ground stack itself is placed, not a fresh copy, so data carried on the
                    // stack moves with it.
                    inventory.setItem(0, item);
                    itemEntity.remove();

                    // A sneaking player hears the quiet sound alone, while a normal pickup plays
                    // the weapon sound in the world at the player's location.
                    if (player.isSneaking()) {
                        new CustomSound("counterstrike.items.pickup_quiet", SoundCategory.PLAYERS, 1.5f)
                                .play(player);
                    }
                    else {
                        new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                                .play(player.getWorld(), player.getLocation());
                    }
                }
            }
            case SECONDARY -> {
                if (secondary == null) {
                    secondary = itemClass;
                    inventory.setItem(1, item);
                    itemEntity.remove();

                    if (player.isSneaking()) {
                        new CustomSound("counterstrike.items.pickup_quiet", SoundCategory.PLAYERS, 1.5f)
                                .play(player);
                    }
                    else {
                        new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                                .play(player.getWorld(), player.getLocation());
                    }
                }
            }
            case ZEUS_X27 -> {
                if (!hasZeusX27) {
                    hasZeusX27 = true;
                    inventory.setItem(3, item);
                    itemEntity.remove();

                    if (player.isSneaking()) {
                        new CustomSound("counterstrike.items.pickup_quiet", SoundCategory.PLAYERS, 1.5f)
                                .play(player);
                    }
                    else {
                        new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                                .play(player.getWorld(), player.getLocation());
                    }
                }
            }
            // Armor pickups play no sound and need the equipment to be present.
            case KEVLAR -> {
                if (equipment != null && !hasKevlar) {
                    hasKevlar = true;
                    equipment.setItem(EquipmentSlot.CHEST, item);
                    itemEntity.remove();
                }
            }
            case HELMET -> {
                if (equipment != null && !hasHelmet) {
                    hasHelmet = true;
                    equipment.setItem(EquipmentSlot.HEAD, item);
                    itemEntity.remove();
                }
            }
            // A full grenade type returns before the entity is removed, so the grenade stays on
            // the ground; otherwise the slot is rewritten as the new total.
            case GRENADE -> {
                if (itemClass instanceof Grenade grenade) {
                    int amount = grenades.getOrDefault(grenade, 0);
                    if (amount >= grenade.getMaxStackSize())
                        return;
                    amount += 1;

                    grenades.put(grenade, amount);
                    inventory.setItem(grenade.getHotbarSlot(), grenade.getItemAmount(amount));
                    itemEntity.remove();

                    if (player.isSneaking()) {
                        new CustomSound("counterstrike.items.pickup_quiet", SoundCategory.PLAYERS, 1.5f)
                                .play(player);
                    }
                    else {
                        new CustomSound("counterstrike.items.pickup_grenade", SoundCategory.PLAYERS)
                                .play(player.getWorld(), player.getLocation());
                    }
                }
            }
            // Only the T side can take the bomb, and only when not already holding one; knife
            // pickups fall outside every case and stay on the ground.
            case C4_BOMB -> {
                if (gameTeam == GameTeam.T && !hasC4Bomb) {
                    hasC4Bomb = true;
                    inventory.setItem(4, item);
                    itemEntity.remove();

                    if (player.isSneaking()) {
                        new CustomSound("counterstrike.items.pickup_quiet", SoundCategory.PLAYERS, 1.5f)
                                .play(player);
                    }
                    else {
                        new CustomSound("counterstrike.items.pickup_weapon", SoundCategory.PLAYERS, 1.5f)
                                .play(player.getWorld(), player.getLocation());
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDropItem(@NotNull PlayerDropItemEvent event) {
        Player eventPlayer = event.getPlayer();

        if (!eventPlayer.getUniqueId().equals(player.getUniqueId()))
            return;

        PersistentDataContainer container = eventPlayer.getPersistentDataContainer();
        ItemStack item = event.getItemDrop().getItemStack();
        CustomItem itemClass = ItemManager.getItemFromItemStack(item);
        if (itemClass == null)
            return;

        if (itemClass.getWeaponType() == WeaponType.C4_BOMB) {
            // The planting flag is read from the player's persistent data container; an absent
            // value counts as not planting.
            Boolean plantingBomb = container.get(KeyManager.plantingBomb(), PersistentDataType.BOOLEAN);
            if (Boolean.TRUE.equals(plantingBomb)) {
                event.setCancelled(true);
                return;
            }
        }

        switch (itemClass.getWeaponType()) {
            case PRIMARY, SECONDARY, ZEUS_X27, GRENADE ->
                    new CustomSound(Sound.ENTITY_ITEM_PICKUP, SoundCategory.PLAYERS, 1.0f, 1.0f)
                            .play(eventPlayer.getWorld(), eventPlayer.getLocation());
            case C4_BOMB -> {
                // A dropped bomb is announced to the T team through the voice line and also plays
                // a chime at the drop point.
                playerManager.playTeamVoice("counterstrike.vo.agents.phoenix.spottedloosebomb", GameTeam.T);
                new CustomSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.PLAYERS, 1.0f, 0.9f)
                        .play(eventPlayer.getWorld(), eventPlayer.getLocation());
            }
        }

        // The drop goes ahead for every type except the knife, which is cancelled so the knife
        // always stays in slot 2.
        switch (itemClass.getWeaponType()) {
            case PRIMARY -> primary = null;
            case SECONDARY -> secondary = null;
            case ZEUS_X27 -> hasZeusX27 = false;
            case KEVLAR -> hasKevlar = false;
            case HELMET -> hasHelmet = false;
            case KNIFE -> {
                event.setCancelled(true);
            }
            // Each dropped grenade lowers the count by one, and the type is forgotten at zero,
            // matching reduceGrenadeCount.
            case GRENADE -> {
                if (itemClass instanceof Grenade grenade) {
                    if (!grenades.containsKey(grenade)) {
                        return;
                    }
                    Integer amount = grenades.get(grenade);
                    if (amount == null) {
                        amount = 0;
                    }
                    amount -= 1;
                    if (amount <= 0) {
                        grenades.remove(grenade);
                        return;
                    }
                    grenades.put(grenade, amount);
                }
            }
            case C4_BOMB -> {
                hasC4Bomb = false;
            }
        }
    }

    @EventHandler
    public void onPlayerClickInventory(@NotNull InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player eventPlayer))
            return;

        if (!eventPlayer.getUniqueId().equals(player.getUniqueId()))
            return;

        event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerSwapHandItem(@NotNull PlayerSwapHandItemsEvent event) {
        Player eventPlayer = event.getPlayer();

        if (!eventPlayer.getUniqueId().equals(player.getUniqueId()))
            return;

        event.setCancelled(true);
    }
}
