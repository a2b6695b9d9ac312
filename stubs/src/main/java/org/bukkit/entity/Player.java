// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A connected player. What he sees or hears is printed through receive(): "<name> <line>".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.command.CommandSender;
import org.bukkit.damage.DamageSource;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

import standin.Text;

/**
 * A player that prints what it sees and hears as lines through receive, with plain fields for
 * mode, movement, food and visibility and an inventory wrapped by its equipment; sounds and
 * particles reach this player only within range, and death drops the inventory unless the event
 * keeps it.
 */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final String name;
    private final PlayerInventory inventory;
    private final EntityEquipment equipment;
    private final Spigot spigot = new Spigot();
    private final Map<UUID, Boolean> entityVisibility = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private boolean online = true;
    private boolean sneaking;
    private boolean sprinting;
    private boolean flying;
    private boolean allowFlight;
    private float walkSpeed = 0.2f;
    private float flySpeed = 0.1f;
    private int foodLevel = 20;
    private float saturation = 5;
    private Inventory openInventory;
    private Entity spectatorTarget;

    // Offline-mode UUID, the same at each join
    public Player(Location location, String name) {

        super(location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.inventory = new PlayerInventory(this);
        this.equipment = new EntityEquipment(inventory);

    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    // Stand-in: prints a line this player sees or hears
    public void receive(String line) {
        Bukkit.getServer().print(name + " " + line);
    }

    @Override
    public void sendMessage(String message) {
        receive("chat " + ChatColor.stripColor(message));
    }

    public Spigot spigot() {
        return spigot;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {

        receive("title " + ChatColor.stripColor(title == null ? "" : title));
        receive("subtitle " + ChatColor.stripColor(subtitle == null ? "" : subtitle));

    }

    public void sendTitle(String title, String subtitle) {
        sendTitle(title, subtitle, 10, 70, 20);
    }

    public void resetTitle() {
        receive("title reset");
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        this.op = value;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    // Stand-in: the player left
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public double getWidth() {
        return 0.6;
    }

    @Override
    public double getHeight() {
        return 1.8;
    }

    @Override
    public double getEyeHeight() {
        return 1.62;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {

        // Raises no PlayerGameModeChangeEvent, which in Bukkit can cancel the change.
        this.gameMode = mode;
        allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
        flying = mode == GameMode.SPECTATOR || flying && allowFlight;
        if (mode != GameMode.SPECTATOR)
            spectatorTarget = null;

    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        this.sneaking = sneak;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {

        if (value && !allowFlight)
            throw new IllegalArgumentException("Player is not allowed to fly");
        this.flying = value;

    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean flight) {

        this.allowFlight = flight;
        if (!flight)
            flying = false;

    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float value) {

        checkSpeed(value);
        this.walkSpeed = value;

    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public void setFlySpeed(float value) {

        checkSpeed(value);
        this.flySpeed = value;

    }

    private static void checkSpeed(float value) {

        if (value < -1 || value > 1)
            throw new IllegalArgumentException(value + " is too high or too low (-1 to 1)");

    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        this.foodLevel = value;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float value) {
        this.saturation = value;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    /**
     * Does nothing here; Bukkit resends the whole inventory to the client.
     */
    public void updateInventory() {

    }

    // Closes the one open before; shows the title and the items
    @Override
    public void openInventory(Inventory inventory) {

        // Raises no InventoryOpenEvent, so a listener cannot cancel the opening as it can in
        // Bukkit.
        if (openInventory != null)
            closeInventory();
        openInventory = inventory;
        receive("inventory open " + ChatColor.stripColor(inventory.getTitle()) + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null)
                receive("inventory slot " + slot + " " + Text.item(item));
        }

    }

    @Override
    public void closeInventory() {

        if (openInventory == null)
            return;
        Inventory closed = openInventory;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        openInventory = null;
        receive("inventory close " + ChatColor.stripColor(closed.getTitle()));

    }

    // Stand-in: the open chest-like inventory, or null
    @Override
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void hideEntity(Plugin plugin, Entity entity) {
        // One flag per entity with the plugin ignored, so the last call wins; Bukkit counts hides
        // per plugin and shows again only once each hiding plugin has shown.
        entityVisibility.put(entity.getUniqueId(), false);
    }

    public void showEntity(Plugin plugin, Entity entity) {
        entityVisibility.put(entity.getUniqueId(), true);
    }

    public void hidePlayer(Plugin plugin, Player player) {
        hideEntity(plugin, player);
    }

    public void showPlayer(Plugin plugin, Player player) {
        showEntity(plugin, player);
    }

    // Hidden or shown by a plug-in, else as the entity is by default
    public boolean canSee(Entity entity) {
        return entityVisibility.getOrDefault(entity.getUniqueId(), entity.isVisibleByDefault());
    }

    public Entity getSpectatorTarget() {
        return spectatorTarget;
    }

    public void setSpectatorTarget(Entity entity) {

        if (gameMode != GameMode.SPECTATOR)
            throw new IllegalStateException("Player must be in spectator mode");
        this.spectatorTarget = entity;

    }

    // Sounds: heard within 16 blocks (16 x volume when louder)
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound, SoundCategory.MASTER, volume, pitch);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        playSound(location, sound, SoundCategory.MASTER, volume, pitch);
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        hear(location, sound.getKey().getKey(), category, volume, pitch);
    }

    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        hear(location, sound, category, volume, pitch);
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        playSound(entity.getLocation(), sound, SoundCategory.MASTER, volume, pitch);
    }

    public void playSound(Entity entity, String sound, float volume, float pitch) {
        playSound(entity.getLocation(), sound, SoundCategory.MASTER, volume, pitch);
    }

    public void playSound(Entity entity, Sound sound, SoundCategory category, float volume, float pitch) {
        playSound(entity.getLocation(), sound, category, volume, pitch);
    }

    public void playSound(Entity entity, String sound, SoundCategory category, float volume, float pitch) {
        playSound(entity.getLocation(), sound, category, volume, pitch);
    }

    private void hear(Location location, String sound, SoundCategory category, float volume, float pitch) {

        // Bukkit sends the sound to the player at any distance or world and leaves fading to the
        // client; here it is dropped past range or in another world.
        double range = 16 * Math.max(1, volume);
        if (location.getWorld() == getWorld() && location.distanceSquared(this.location) <= range * range)
            receive("sound " + sound + " " + category + " " + Text.num(volume) + " " + Text.num(pitch));

    }

    public void stopSound(Sound sound) {
        stopSound(sound.getKey().getKey(), null);
    }

    public void stopSound(String sound) {
        stopSound(sound, null);
    }

    public void stopSound(Sound sound, SoundCategory category) {
        stopSound(sound.getKey().getKey(), category);
    }

    public void stopSound(String sound, SoundCategory category) {
        receive("stopsound " + sound + " " + (category == null ? "*" : category));
    }

    public void stopSound(SoundCategory category) {
        receive("stopsound * " + category);
    }

    public void stopAllSounds() {
        receive("stopsound * *");
    }

    // Particles: seen within 32 blocks, 512 when forced
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {
        spawnParticle(particle, location.getX(), location.getY(), location.getZ(), count, offsetX, offsetY, offsetZ, extra, data, force);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {

        // Only DUST data is checked; Bukkit rejects data of the wrong type for every particle.
        if (particle == Particle.DUST && !(data instanceof Particle.DustOptions))
            throw new IllegalArgumentException("data (" + data + ") should be DustOptions");
        double range = force ? 512 : 32;
        double dx = x - location.getX();
        double dy = y - location.getY();
        double dz = z - location.getZ();
        if (dx * dx + dy * dy + dz * dz <= range * range)
            receive("particle " + particle + " " + Text.num(x) + " " + Text.num(y) + " " + Text.num(z) + " count " + count);

    }

    @Override
    protected boolean isInvulnerableNow() {
        return super.isInvulnerableNow() || gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
    }

    @Override
    protected void hurt(double damage) {
        receive("hurt " + Text.num(damage) + " health " + Text.num(getHealth()));
    }

    // The death event; the drops fall unless the inventory is kept, the message goes to everybody
    @Override
    protected void die(DamageSource source) {

        boolean keep = Boolean.TRUE.equals(getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY));
        List<ItemStack> drops = new ArrayList<>();
        if (!keep) {
            for (ItemStack item : inventory.getContents()) {
                if (item != null)
                    drops.add(item.clone());
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, source, drops, 0, name + " died");
        event.setKeepInventory(keep);
        setDead(true);
        Bukkit.getPluginManager().callEvent(event);

        if (!event.getKeepInventory())
            inventory.clear();
        for (ItemStack drop : event.getDrops())
            getWorld().dropItemNaturally(getLocation(), drop);
        if (event.getDeathMessage() != null)
            Bukkit.getServer().broadcastMessage(event.getDeathMessage());

    }

    // Modifiers of the items in the hands and armour slots, for the slots they are meant for
    @Override
    protected Collection<AttributeModifier> itemModifiers(Attribute attribute) {

        List<AttributeModifier> modifiers = new ArrayList<>();
        for (EquipmentSlot slot : List.of(EquipmentSlot.HAND, EquipmentSlot.OFF_HAND, EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            // Only modifiers set in the item meta count; an item's built-in ones, as on armour or
            // weapons, are left out, unlike in Bukkit.
            ItemMeta meta = inventory.getItem(slot).getItemMeta();
            if (meta == null || !meta.hasAttributeModifiers() || meta.getAttributeModifiers(attribute) == null)
                continue;
            for (AttributeModifier modifier : meta.getAttributeModifiers(attribute)) {
                if (modifier.getSlotGroup().test(slot))
                    modifiers.add(modifier);
            }
        }
        return modifiers;

    }

    // Chat components (the action bar among them)
    public class Spigot {

        public void sendMessage(BaseComponent... components) {
            sendMessage(ChatMessageType.CHAT, components);
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {

            String text = ChatColor.stripColor(TextComponent.toLegacyText(components));
            receive((position == ChatMessageType.ACTION_BAR ? "actionbar " : "chat ") + text);

        }
    }
}
