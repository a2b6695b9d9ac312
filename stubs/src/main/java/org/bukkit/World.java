// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// One world: below y = 64 stone, above air, unless set; its entities, ray traces, sounds, particles and rules.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {

    public static final int GROUND = 64;

    private record Position(int x, int y, int z) {
    }

    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Map<Position, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private final Random random = new Random();
    private Difficulty difficulty = Difficulty.NORMAL;
    private long fullTime;
    private int clearWeatherDuration;
    private boolean storm;
    private boolean thundering;
    private Location spawnLocation;

    public World(String name) {

        this.name = name;
        this.spawnLocation = new Location(this, 0.5, GROUND, 0.5);

    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    public Location getSpawnLocation() {
        return spawnLocation.clone();
    }

    public boolean setSpawnLocation(Location location) {

        spawnLocation = location.clone();
        return true;

    }

    // Blocks

    public Material getType(int x, int y, int z) {
        // Below the minimum height lies the void, as in Minecraft
        return blocks.getOrDefault(new Position(x, y, z), y < GROUND && y >= getMinHeight() ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material material) {
        blocks.put(new Position(x, y, z), material);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    // Entities (a dead player stays until he leaves; other entities go when removed)

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<LivingEntity> getLivingEntities() {
        return new ArrayList<>(getEntitiesByClass(LivingEntity.class));
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(getEntitiesByClass(Player.class));
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {

        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (cls.isInstance(entity))
                found.add(cls.cast(entity));
        }
        return found;

    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return getNearbyEntities(location, x, y, z, null);
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<? super Entity> filter) {
        return getNearbyEntities(BoundingBox.of(location.toVector(), x, y, z), filter);
    }

    public Collection<Entity> getNearbyEntities(BoundingBox box) {
        return getNearbyEntities(box, null);
    }

    // Entities whose box touches the given box
    public Collection<Entity> getNearbyEntities(BoundingBox box, Predicate<? super Entity> filter) {

        List<Entity> found = new ArrayList<>();
        for (Entity entity : getEntities()) {
            BoundingBox entityBox = entity.getBoundingBox();
            // Boxes that only touch count here because of <=; Minecraft's box test is strict, so
            // an entity whose box merely meets the given one is not found there.
            boolean touches = entityBox.getMinX() <= box.getMaxX() && entityBox.getMaxX() >= box.getMinX()
                    && entityBox.getMinY() <= box.getMaxY() && entityBox.getMaxY() >= box.getMinY()
                    && entityBox.getMinZ() <= box.getMaxZ() && entityBox.getMaxZ() >= box.getMinZ();
            if (touches && (filter == null || filter.test(entity)))
                found.add(entity);
        }
        return found;

    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        return spawn(location, clazz, null);
    }

    // Makes the entity, lets the function set it up, then adds it
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {

        T entity;
        try {
            entity = clazz.getConstructor(Location.class).newInstance(location.clone());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName(), e);
        }
        if (function != null)
            function.accept(entity);
        addEntity(entity);
        return entity;

    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(location, type.getEntityClass());
    }

    // Stand-in: adds a made entity (a joining player, a spawn)
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    // Stand-in: takes out a removed entity
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    // A dropped item pops up a little in a random direction; picked up after 10 ticks
    public Item dropItem(Location location, ItemStack item) {

        return spawn(location, Item.class, drop -> {
            drop.setItemStack(item);
            drop.setPickupDelay(10);
            drop.setVelocity(new Vector(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1));
        });

    }

    public Item dropItemNaturally(Location location, ItemStack item) {

        Location spread = location.clone().add(random.nextDouble() * 0.5 + 0.25, random.nextDouble() * 0.5 + 0.25, random.nextDouble() * 0.5 + 0.25);
        return dropItem(spread, item);

    }

    // Ray traces

    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance) {
        return rayTraceBlocks(start, direction, maxDistance, FluidCollisionMode.NEVER, false);
    }

    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode) {
        return rayTraceBlocks(start, direction, maxDistance, fluidCollisionMode, false);
    }

    // Walks the blocks along the ray; the first solid one (any non-air one unless passable ones are ignored) is hit as a full cube
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode, boolean ignorePassableBlocks) {

        // Bukkit throws IllegalArgumentException for a zero direction; here the trace just gives
        // null.
        if (maxDistance < 0 || direction.lengthSquared() == 0)
            return null;
        Vector origin = start.toVector();
        Vector dir = direction.clone().normalize();
        int x = origin.getBlockX();
        int y = origin.getBlockY();
        int z = origin.getBlockZ();
        int stepX = (int) Math.signum(dir.getX());
        int stepY = (int) Math.signum(dir.getY());
        int stepZ = (int) Math.signum(dir.getZ());
        double nextX = boundary(origin.getX(), x, stepX, dir.getX());
        double nextY = boundary(origin.getY(), y, stepY, dir.getY());
        double nextZ = boundary(origin.getZ(), z, stepZ, dir.getZ());

        while (true) {
            Block block = getBlockAt(x, y, z);
            Material type = block.getType();
            // The fluid mode is ignored here, and any block that counts is hit as a full cube;
            // Bukkit follows the fluid mode and each block's own shape, so a slab is hit only in
            // its half.
            boolean hits = ignorePassableBlocks ? type.isSolid() : !type.isAir() && type != Material.LIGHT;
            if (hits) {
                RayTraceResult hit = new BoundingBox(x, y, z, x + 1, y + 1, z + 1).rayTrace(origin, dir, maxDistance);
                if (hit != null)
                    return new RayTraceResult(hit.getHitPosition(), block, hit.getHitBlockFace());
            }

            // Next block: across the nearest boundary
            double t = Math.min(nextX, Math.min(nextY, nextZ));
            if (t > maxDistance)
                return null;
            if (t == nextX) {
                x += stepX;
                nextX += Math.abs(1 / dir.getX());
            } else if (t == nextY) {
                y += stepY;
                nextY += Math.abs(1 / dir.getY());
            } else {
                z += stepZ;
                nextZ += Math.abs(1 / dir.getZ());
            }
        }

    }

    // Distance along the ray to the first block boundary on one axis
    private static double boundary(double position, int block, int step, double direction) {

        if (step == 0)
            return Double.POSITIVE_INFINITY;
        double edge = step > 0 ? block + 1 : block;
        return (edge - position) / direction;

    }

    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance) {
        return rayTraceEntities(start, direction, maxDistance, 0, null);
    }

    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, Predicate<? super Entity> filter) {
        return rayTraceEntities(start, direction, maxDistance, 0, filter);
    }

    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, double raySize) {
        return rayTraceEntities(start, direction, maxDistance, raySize, null);
    }

    // The nearest entity (not dead) whose box (grown by raySize) the ray meets
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, double raySize, Predicate<? super Entity> filter) {

        // As with blocks, a zero direction gives null here, where Bukkit throws
        // IllegalArgumentException.
        if (maxDistance < 0 || direction.lengthSquared() == 0)
            return null;
        Vector origin = start.toVector();
        RayTraceResult nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Entity entity : getEntities()) {
            if (entity.isDead() || filter != null && !filter.test(entity))
                continue;
            RayTraceResult hit = entity.getBoundingBox().expand(raySize).rayTrace(origin, direction, maxDistance);
            if (hit == null)
                continue;
            double distance = origin.distanceSquared(hit.getHitPosition());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = new RayTraceResult(hit.getHitPosition(), entity, hit.getHitBlockFace());
            }
        }
        return nearest;

    }

    // Blocks first; an entity before the block hit wins
    public RayTraceResult rayTrace(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode,
                                   boolean ignorePassableBlocks, double raySize, Predicate<? super Entity> filter) {

        RayTraceResult blockHit = rayTraceBlocks(start, direction, maxDistance, fluidCollisionMode, ignorePassableBlocks);
        double blockDistance = blockHit == null ? maxDistance : start.toVector().distance(blockHit.getHitPosition());
        RayTraceResult entityHit = rayTraceEntities(start, direction, blockDistance, raySize, filter);
        if (blockHit == null)
            return entityHit;
        if (entityHit == null)
            return blockHit;
        return start.toVector().distanceSquared(entityHit.getHitPosition()) < blockDistance * blockDistance ? entityHit : blockHit;

    }

    // Sounds and particles reach the players near enough

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound, SoundCategory.MASTER, volume, pitch);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        playSound(location, sound, SoundCategory.MASTER, volume, pitch);
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {

        for (Player player : getPlayers())
            player.playSound(location, sound, category, volume, pitch);

    }

    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {

        for (Player player : getPlayers())
            player.playSound(location, sound, category, volume, pitch);

    }

    public void playSound(Entity entity, Sound sound, SoundCategory category, float volume, float pitch) {
        playSound(entity.getLocation(), sound, category, volume, pitch);
    }

    public void playSound(Entity entity, String sound, SoundCategory category, float volume, float pitch) {
        playSound(entity.getLocation(), sound, category, volume, pitch);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {
        spawnParticle(particle, location.getX(), location.getY(), location.getZ(), count, offsetX, offsetY, offsetZ, extra, data, force);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {

        for (Player player : getPlayers())
            player.spawnParticle(particle, x, y, z, count, offsetX, offsetY, offsetZ, extra, data, force);

    }

    // Rules, difficulty, time, weather

    public <T> boolean setGameRule(GameRule<T> rule, T newValue) {

        // Bukkit rejects a null value; here it is stored, and getGameRuleValue then gives null.
        gameRules.put(rule, newValue);
        return true;

    }

    public <T> T getGameRuleValue(GameRule<T> rule) {
        return rule.getType().cast(gameRules.getOrDefault(rule, defaultValue(rule)));
    }

    private static Object defaultValue(GameRule<?> rule) {
        // An unset rule is true here unless it is KEEP_INVENTORY or DO_IMMEDIATE_RESPAWN; Bukkit
        // gives each rule its own default, so DO_LIMITED_CRAFTING starts false there but true
        // here.
        return rule != GameRule.KEEP_INVENTORY && rule != GameRule.DO_IMMEDIATE_RESPAWN;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public long getTime() {
        return fullTime % 24000;
    }

    public void setTime(long time) {
        // Here the time may move back: at full time 30000, setTime(1000) gives 25000. Bukkit only
        // moves forward, to the next such time of day, which gives 49000.
        fullTime = fullTime - fullTime % 24000 + time;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long time) {
        fullTime = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public int getClearWeatherDuration() {
        return clearWeatherDuration;
    }

    public void setClearWeatherDuration(int duration) {

        clearWeatherDuration = duration;
        // Rain and thunder end at once here; Bukkit's setter only records the duration.
        storm = false;
        thundering = false;

    }

    // Stand-in: one tick of time, weather and every entity (on the main thread)
    public void tick() {

        if (getGameRuleValue(GameRule.DO_DAYLIGHT_CYCLE))
            fullTime++;
        if (clearWeatherDuration > 0 && getGameRuleValue(GameRule.DO_WEATHER_CYCLE))
            clearWeatherDuration--;
        for (Entity entity : getEntities()) {
            if (!entity.isDead())
                entity.tick();
        }

    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
