// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Health, damage (events, the no-damage window), death, attributes, potion effects, projectiles.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/**
 * Adds health, a no-damage window, death, attributes and potion effects to an entity; damage
 * passes through an event, then lowers health, calls the hurt hook and, at zero, die.
 */
public abstract class LivingEntity extends Entity implements ProjectileSource {

    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> potionEffects = new LinkedHashMap<>();
    private double health = 20;
    private int noDamageTicks;
    private int maximumNoDamageTicks = 20;
    private double lastDamage;

    protected LivingEntity(Location location, UUID uniqueId) {
        super(location, uniqueId);
    }

    public abstract EntityEquipment getEquipment();

    public double getEyeHeight() {
        return getHeight() * 0.85;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    public double getHealth() {
        return health;
    }

    // 0 kills
    public void setHealth(double health) {

        double max = getAttribute(Attribute.MAX_HEALTH).getValue();
        if (health < 0 || health > max)
            throw new IllegalArgumentException("Health value (" + health + ") must be between 0 and " + max);
        this.health = health;
        if (health == 0 && !isDead())
            die(DamageSource.builder(DamageType.GENERIC).build());

    }

    public int getNoDamageTicks() {
        return noDamageTicks;
    }

    public void setNoDamageTicks(int ticks) {
        this.noDamageTicks = ticks;
    }

    public int getMaximumNoDamageTicks() {
        return maximumNoDamageTicks;
    }

    public void setMaximumNoDamageTicks(int ticks) {
        this.maximumNoDamageTicks = ticks;
    }

    public double getLastDamage() {
        return lastDamage;
    }

    public void setLastDamage(double damage) {
        this.lastDamage = damage;
    }

    public void damage(double amount) {
        damage(amount, DamageSource.builder(DamageType.GENERIC).build());
    }

    public void damage(double amount, Entity source) {

        if (source == null) {
            damage(amount);
            return;
        }
        DamageType type = source instanceof Player ? DamageType.PLAYER_ATTACK : DamageType.MOB_ATTACK;
        damage(amount, DamageSource.builder(type).withDirectEntity(source).withCausingEntity(source).build());

    }

    // Raises the damage event; inside the no-damage window only the part above the last damage counts
    public void damage(double amount, DamageSource source) {

        // Invulnerable here blocks every damage type, where Bukkit still lets void and kill damage
        // through.
        if (isDead() || isInvulnerableNow())
            return;
        boolean cooling = noDamageTicks > maximumNoDamageTicks / 2.0;
        if (cooling && amount <= lastDamage)
            return;

        double dealt = cooling ? amount - lastDamage : amount;
        Entity damager = source.getDirectEntity() != null ? source.getDirectEntity() : source.getCausingEntity();
        EntityDamageEvent event = damager == null
                ? new EntityDamageEvent(this, causeOf(source), source, dealt)
                : new EntityDamageByEntityEvent(damager, this, causeOf(source), source, dealt);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;

        lastDamage = amount;
        if (!cooling)
            noDamageTicks = maximumNoDamageTicks;
        setLastDamageCause(event);
        health = Math.max(0, health - event.getFinalDamage());
        hurt(event.getFinalDamage());
        if (health <= 0)
            die(source);

    }

    // Creative and spectator players take no damage either
    protected boolean isInvulnerableNow() {
        return isInvulnerable();
    }

    // Stand-in hook: shows the hit (players print it)
    protected void hurt(double damage) {

    }

    // Raises the death event, drops what it says and removes the entity
    protected void die(DamageSource source) {

        health = 0;
        // Drops start empty and experience at zero, where Bukkit fills a mob's death event with
        // its loot.
        EntityDeathEvent event = new EntityDeathEvent(this, source, new ArrayList<>(), 0);
        Bukkit.getPluginManager().callEvent(event);
        for (ItemStack drop : event.getDrops())
            getWorld().dropItemNaturally(getLocation(), drop);
        remove();

    }

    private static DamageCause causeOf(DamageSource source) {

        return switch (source.getDamageType()) {
            case PLAYER_ATTACK, MOB_ATTACK -> DamageCause.ENTITY_ATTACK;
            case ARROW, THROWN -> DamageCause.PROJECTILE;
            case PLAYER_EXPLOSION, EXPLOSION -> source.getCausingEntity() != null ? DamageCause.ENTITY_EXPLOSION : DamageCause.BLOCK_EXPLOSION;
            case FALL -> DamageCause.FALL;
            case IN_FIRE -> DamageCause.FIRE;
            case ON_FIRE -> DamageCause.FIRE_TICK;
            case MAGIC -> DamageCause.MAGIC;
            case OUT_OF_WORLD -> DamageCause.VOID;
            case GENERIC_KILL -> DamageCause.KILL;
            case GENERIC -> DamageCause.CUSTOM;
        };

    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Creates an instance for any attribute asked for; Bukkit returns null for one the entity
        // type does not have.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, () -> itemModifiers(a)));
    }

    // Stand-in hook: modifiers of the items this entity wears or holds
    protected Collection<AttributeModifier> itemModifiers(Attribute attribute) {
        return List.of();
    }

    public boolean addPotionEffect(PotionEffect effect) {

        // Always overwrites any effect of this type and raises no EntityPotionEffectEvent; Bukkit
        // merges with the effect already present and raises that event.
        potionEffects.put(effect.getType(), effect);
        return true;

    }

    public void removePotionEffect(PotionEffectType type) {
        potionEffects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return potionEffects.containsKey(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return potionEffects.get(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(potionEffects.values());
    }

    // Flies from the eyes along the look direction
    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        // Launched straight at speed 1.5, without the random spread or shooter motion Bukkit adds
        // to a thrown snowball.
        return launchProjectile(projectile, getEyeLocation().getDirection().multiply(1.5));
    }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {

        T launched = getWorld().spawn(getEyeLocation(), projectile);
        launched.setShooter(this);
        launched.setVelocity(velocity);
        return launched;

    }

    @Override
    public void tick() {

        super.tick();
        if (noDamageTicks > 0)
            noDamageTicks--;

        // Effects wear off
        for (PotionEffect effect : getActivePotionEffects()) {
            if (effect.isInfinite())
                continue;
            if (effect.getDuration() <= 1)
                potionEffects.remove(effect.getType());
            else
                potionEffects.put(effect.getType(), effect.withDuration(effect.getDuration() - 1));
        }

    }
}
