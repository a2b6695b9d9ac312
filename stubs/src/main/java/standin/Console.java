// Stand-in server (not Paper): the console lines (see host.md), each run on the main thread.
package standin;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

final class Console {

    private final Server server;

    Console(Server server) {
        this.server = server;
    }

    // One line: a console keyword, else a command run by the console
    void handle(String line) {

        String[] words = line.strip().split(" +", 3);
        String keyword = words[0];
        try {
            switch (keyword) {
                case "join" -> join(name(words));
                case "op" -> op(player(words));
                case "quit" -> quit(player(words));
                case "as" -> player(words).performCommand(rest(words).replaceFirst("^/", ""));
                case "tab" -> tab(name(words), line.replaceFirst("^\\s*tab\\s+" + Pattern.quote(words[1]) + " ", ""));
                case "right", "left" -> click(player(words), keyword.equals("right"));
                case "swap" -> swap(player(words));
                case "drop" -> drop(player(words));
                case "slot" -> slot(player(words), Integer.parseInt(rest(words)));
                case "click" -> inventoryClick(player(words), Integer.parseInt(rest(words)));
                case "sneak" -> sneak(player(words), onOff(rest(words)));
                case "sprint" -> sprint(player(words), onOff(rest(words)));
                case "tp" -> teleport(player(words), rest(words).split(" +"));
                case "chat" -> chat(player(words), rest(words));
                case "setblock" -> setBlock(line.strip().split(" +"));
                case "status" -> status(player(words));
                case "papi" -> server.print("papi " + PlaceholderAPI.setPlaceholders(player(words), rest(words)));
                default -> command(line.strip());
            }
        } catch (ConsoleError e) {
            server.print("error: " + e.getMessage());
        } catch (RuntimeException e) {
            server.print("error: " + line + ": " + e);
            e.printStackTrace();
        }

    }

    private static final class ConsoleError extends RuntimeException {

        ConsoleError(String message) {
            super(message);
        }
    }

    private static String name(String[] words) {

        if (words.length < 2)
            throw new ConsoleError(words[0] + " needs a player name");
        return words[1];

    }

    private Player player(String[] words) {

        Player player = Bukkit.getPlayerExact(name(words));
        if (player == null || !player.getName().equals(words[1]))
            throw new ConsoleError("unknown player " + words[1]);
        return player;

    }

    private static String rest(String[] words) {

        if (words.length < 3)
            throw new ConsoleError(words[0] + " needs more words");
        return words[2];

    }

    private static boolean onOff(String word) {

        return switch (word) {
            case "on" -> true;
            case "off" -> false;
            default -> throw new ConsoleError("on or off, not " + word);
        };

    }

    private void command(String line) {

        // Only commands that the loaded plug-in registered are found here. Paper also has its own
        // built-in commands, but here any other first word is an error.
        if (server.getPluginCommand(line.split(" ")[0]) == null)
            throw new ConsoleError("unknown line: " + line);
        server.dispatchCommand(server.getConsoleSender(), line);

    }

    // Joins at (0.5, 64, 0.5) in survival with full health
    private void join(String name) {

        if (server.getPlayerExact(name) != null)
            throw new ConsoleError(name + " is already online");
        World world = server.getWorld("world");
        Player player = new Player(new Location(world, 0.5, World.GROUND, 0.5), name);
        world.addEntity(player);
        server.addPlayer(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        Bukkit.getPluginManager().callEvent(event);
        if (event.getJoinMessage() != null)
            server.broadcastMessage(event.getJoinMessage());

    }

    private void op(Player player) {

        player.setOp(true);
        server.getConsoleSender().sendMessage("Made " + player.getName() + " a server operator");

    }

    private void quit(Player player) {

        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        Bukkit.getPluginManager().callEvent(event);
        player.closeInventory();
        player.leaveVehicle();
        player.getWorld().removeEntity(player);
        server.removePlayer(player);
        player.setOnline(false);
        if (event.getQuitMessage() != null)
            server.broadcastMessage(event.getQuitMessage());

    }

    private void tab(String who, String partial) {

        CommandSender sender = who.equals("console") ? server.getConsoleSender() : player(new String[] {"tab", who});
        List<String> completions = server.tabComplete(sender, partial.replaceFirst("^/", ""));
        if (sender instanceof Player player)
            player.receive("tab " + completions);
        else
            sender.sendMessage("tab " + completions);

    }

    // A punch on a player within entity reach (3 blocks), then the click: on a block within block reach (5 blocks), else in the air
    private void click(Player player, boolean right) {

        Location eyes = player.getEyeLocation();
        Vector look = eyes.getDirection();
        double entityReach = player.getAttribute(Attribute.ENTITY_INTERACTION_RANGE).getValue();
        if (!right && entityReach > 0) {
            RayTraceResult target = player.getWorld().rayTrace(eyes, look, entityReach, FluidCollisionMode.NEVER, false, 0,
                    entity -> entity != player && entity instanceof LivingEntity);
            Entity hit = target == null ? null : target.getHitEntity();
            if (hit instanceof LivingEntity victim)
                victim.damage(player.getAttribute(Attribute.ATTACK_DAMAGE).getValue(), player);
        }

        double blockReach = player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE).getValue();
        RayTraceResult block = blockReach > 0 ? player.getWorld().rayTraceBlocks(eyes, look, blockReach) : null;
        ItemStack held = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
        // The event is called once, for the main hand, even for a right click in the air with an
        // empty hand. On Paper, the client sends nothing for an empty-handed right click in the
        // air, so no event is called.
        Action action = block == null
                ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR)
                : (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, held,
                block == null ? null : block.getHitBlock(), block == null ? null : block.getHitBlockFace(), EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);

        // As in Minecraft: a right click with a helmet or chestplate puts it on, in exchange for what was worn
        String material = held == null ? "" : held.getType().name();
        EquipmentSlot armour = material.endsWith("_HELMET") ? EquipmentSlot.HEAD : material.endsWith("_CHESTPLATE") ? EquipmentSlot.CHEST : null;
        if (right && armour != null && event.useItemInHand() != org.bukkit.event.Event.Result.DENY) {
            PlayerInventory inventory = player.getInventory();
            ItemStack worn = inventory.getItem(armour);
            inventory.setItem(armour, held);
            inventory.setItemInMainHand(worn.isEmpty() ? null : worn);
        }

    }

    private void swap(Player player) {

        PlayerInventory inventory = player.getInventory();
        PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(player, inventory.getItemInOffHand(), inventory.getItemInMainHand());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;
        inventory.setItemInMainHand(event.getMainHandItem());
        inventory.setItemInOffHand(event.getOffHandItem());

    }

    // One item of the held stack flies from the eyes; cancelled, it goes back to the hand
    private void drop(Player player) {

        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItemInMainHand().clone();
        if (held.isEmpty())
            return;
        ItemStack one = held.clone();
        one.setAmount(1);
        ItemStack rest = held.clone();
        rest.setAmount(held.getAmount() - 1);
        inventory.setItemInMainHand(rest.getAmount() > 0 ? rest : null);

        Location from = player.getEyeLocation().subtract(0, 0.3, 0);
        Item drop = player.getWorld().spawn(from, Item.class, item -> {
            item.setItemStack(one);
            item.setPickupDelay(40);
            item.setVelocity(from.getDirection().multiply(0.3).add(new Vector(0, 0.1, 0)));
        });
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, drop);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            drop.remove();
            inventory.setItemInMainHand(held);
        }

        // As in Minecraft: the client swings the arm after a drop, which the server takes as a left click in the air unless a block is in reach
        double blockReach = player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE).getValue();
        if (blockReach <= 0 || player.getWorld().rayTraceBlocks(player.getEyeLocation(), player.getEyeLocation().getDirection(), blockReach) == null)
            Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, inventory.getItemInMainHand(), null, null, EquipmentSlot.HAND));

    }

    private void slot(Player player, int slot) {

        if (slot < 0 || slot > 8)
            throw new ConsoleError("slot 0-8, not " + slot);
        PlayerItemHeldEvent event = new PlayerItemHeldEvent(player, player.getInventory().getHeldItemSlot(), slot);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            player.getInventory().setHeldItemSlot(slot);

    }

    // In the open inventory, else the player's own
    private void inventoryClick(Player player, int slot) {

        Inventory inventory = player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory();
        if (slot < 0 || slot >= inventory.getSize())
            throw new ConsoleError("no slot " + slot + " in " + inventory.getTitle());
        // The action is always PICKUP_ALL, even for an empty slot. On Paper, the action depends on
        // the slot and the cursor, and an empty slot with an empty cursor gives NOTHING.
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(event);
        // Not cancelled, the click takes the item out of its slot onto the cursor
        if (!event.isCancelled() && inventory.getItem(slot) != null) {
            player.receive("cursor " + Text.item(inventory.getItem(slot)));
            inventory.setItem(slot, null);
        }

    }

    private void sneak(Player player, boolean on) {

        PlayerToggleSneakEvent event = new PlayerToggleSneakEvent(player, on);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            player.setSneaking(on);
        // Sneaking gets a rider off his vehicle
        if (on)
            player.leaveVehicle();

    }

    private void sprint(Player player, boolean on) {

        PlayerToggleSprintEvent event = new PlayerToggleSprintEvent(player, on);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            player.setSprinting(on);

    }

    private void teleport(Player player, String[] numbers) {

        if (numbers.length != 3 && numbers.length != 5)
            throw new ConsoleError("tp <player> <x> <y> <z> [<yaw> <pitch>]");
        // A rider cannot walk: his vehicle holds him
        if (player.isInsideVehicle())
            return;
        Location from = player.getLocation();
        Location to = new Location(player.getWorld(), Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]), Double.parseDouble(numbers[2]),
                numbers.length == 5 ? Float.parseFloat(numbers[3]) : from.getYaw(), numbers.length == 5 ? Float.parseFloat(numbers[4]) : from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            player.teleport(event.getTo());

    }

    private void chat(Player player, String message) {

        // The chat event is called on the main thread and marked as not async. On Paper,
        // AsyncPlayerChatEvent is normally called off the main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, player, message, new LinkedHashSet<>(server.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;
        String text = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
        for (Player recipient : event.getRecipients())
            recipient.sendMessage(text);
        server.getConsoleSender().sendMessage(text);

    }

    private void setBlock(String[] words) {

        if (words.length != 5)
            throw new ConsoleError("setblock <x> <y> <z> <material>");
        Material material = Material.getMaterial(words[4].toUpperCase(Locale.ROOT));
        if (material == null)
            throw new ConsoleError("unknown material " + words[4]);
        server.getWorld("world").setType(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), material);

    }

    // Health, game mode, place, held slot, then every item
    private void status(Player player) {

        String prefix = "status " + player.getName() + " ";
        Location location = player.getLocation();
        server.print(prefix + "health " + Text.num(player.getHealth()) + (player.isDead() ? " dead" : "") + " mode " + player.getGameMode()
                + " at " + Text.place(location) + " yaw " + Text.num(location.getYaw()) + " pitch " + Text.num(location.getPitch())
                + " slot " + player.getInventory().getHeldItemSlot());
        PlayerInventory inventory = player.getInventory();
        for (int slot = 0; slot < 36; slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null)
                server.print(prefix + "slot " + slot + " " + Text.item(item));
        }
        for (EquipmentSlot slot : List.of(EquipmentSlot.OFF_HAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack item = inventory.getItem(slot);
            if (!item.isEmpty())
                server.print(prefix + slot.name().toLowerCase(Locale.ROOT) + " " + Text.item(item));
        }

    }
}
