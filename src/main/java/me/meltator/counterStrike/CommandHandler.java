package me.meltator.counterStrike;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.game.GameManager;
import me.meltator.counterStrike.game.game.CounterStrikeGame;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Executor and tab completer for the "cts" command. Every sub-command except "version" needs OP
 * from a player. The console passes the OP checks, but "get" and "get_all" still refuse it because
 * they hand items to the sender.
 */
public class CommandHandler implements CommandExecutor, TabCompleter {

    // Item and category names used for tab completion
    private final List<String> itemList;
    private final List<String> categoryList;

    public CommandHandler(){
        // These lists are copied once, when the handler is built. Tab completion keeps showing the
        // items and groups present at that moment, and later changes inside ItemManager are not
        // seen until a new handler is created.
        itemList = new ArrayList<>(ItemManager.getItemsWithItemGroup());
        categoryList = new ArrayList<>(ItemManager.getItemGroups());
    }

    // Helper method to filter strings by prefix
    @NotNull
    public static List<String> filterByPrefix(@NotNull List<String> strings, @NotNull String lastArg) {
        // Case-insensitive prefix match that keeps the original spelling and order of the input.
        // An empty prefix returns every entry. For example, "GA" against version, get, reload,
        // get_all, game returns only "game".
        List<String> filteredList = new ArrayList<>();

        // Convert lastArg to lowercase since we should ignore cases
        String lowerCasePrefix = lastArg.toLowerCase();

        // Filter the list of strings
        for (String str : strings) {

            // Check if the string already equals to the last argument or starts with the match
            if (Objects.equals(str.toLowerCase(), lowerCasePrefix) || str.toLowerCase().startsWith(lowerCasePrefix)) {

                // If is true, then add to the filtered list
                filteredList.add(str);

            }

        }

        return filteredList;
    }

    // Helper method to filter strings by substring
    @NotNull
    public static List<String> filterBySubstring(@NotNull List<String> strings, @NotNull String substring) {
        // Case-insensitive match anywhere in the string, so "all" finds "get_all" where
        // filterByPrefix would not. An empty substring keeps every entry.
        List<String> filteredList = new ArrayList<>();

        // Convert substring to lowercase to ignore cases
        String lowerCaseSubstring = substring.toLowerCase();

        // Filter the list of strings
        for (String str : strings) {

            // Check if the string contains the substring
            if (str.toLowerCase().contains(lowerCaseSubstring)) {

                // If is true, then add to the filtered list
                filteredList.add(str);

            }

        }

        return filteredList;

    }

    /**
     * Returning true tells Bukkit the command was handled, even when only a usage or error message
     * was sent. Returning false makes Bukkit print the usage text registered for the command. Only
     * the first argument is lowercased; later arguments keep their case.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             String @NotNull [] args) {

        // We need to check the source of the command and the sub-command at first

        // Get the name of the executed command
        String commandName = command.getName();

        // Get the sub-command that followed commandName, or default to an empty string
        String action = (args.length > 0) ? args[0].toLowerCase() : "";

        // It is the primary route
        if (commandName.equals("cts")) {

            // args still holds the action at index 0, so sub-command arguments start at args[1].
            counterStrikeCommand(sender, action, args);

            return true;

        }

        // Return false if commandName doesn't match any commands registered
        return false;

    }

    /**
     * Dispatches on the lowercased action. player is non-null exactly when isNotPlayer is false,
     * so every branch that dereferences player first rejects non-players or tests isNotPlayer in
     * the same condition.
     */
    private void counterStrikeCommand(CommandSender sender, String action, String[] args){

        // Set player to be null if CommandSender isn't a player
        Player player = null;

        // Create boolean for CommandSender source
        boolean isNotPlayer = !(sender instanceof Player);

        // Cast sender as Player if it is one
        if(!isNotPlayer){

            player = (Player) sender;

        }

        // Switch for choosing what will the command do
        switch (action) {

            // For players to get items
            // Requires OP
            case "get" -> {

                // Check if the command source is a player
                // Check if the player can do the command
                if (isNotPlayer) {

                    // Send message to console
                    MessageSender.send(sender, "only-players");

                    // Terminate this function
                    return;

                }
                // player cannot be null here, because non-players returned just above.
                if (!player.isOp()) {

                   // Send player message
                   MessageSender.send(player, "no-permission");

                   // Terminate this function
                   return;

                }

                // Check the length of the command (item name and optional amount)
                if (args.length != 2 && args.length != 3) {
                    // Send message to player about the valid command
                    MessageSender.send(player, "usage");

                    // Terminate this function
                    return;

                }

                // Store the second argument which should be the item name
                String itemName = args[1];

                // Retrieve the customItem object
                CustomItem item = ItemManager.getItem(itemName);

                // Check if the CustomItem exist
                if (item == null) {

                    // Send player message
                    MessageSender.send(
                            player,
                            "item-not-exists",
                            Map.of("%item%", itemName));
                    return;

                }

                // Store amount
                int amount = 1;

                // Store the amount the command wants to give
                if(args.length == 3){

                    // Store the amount string
                    String amountText = args[2];

                    // Check if number is an integer, and not lower than 1
                    try {

                        // parseInt rejects decimals, blanks and values beyond int range, e.g.
                        // "2.5" or "3000000000". All of them get the not-an-integer message.
                        amount = Integer.parseInt(amountText);

                    } catch (NumberFormatException e) {

                        // Send player error message
                        MessageSender.send(
                                player,
                                "not-an-integer",
                                Map.of("%number%", amountText));
                        return;

                    }
                    // Zero and negatives reuse the same message, so accepted amounts run from 1 to
                    // Integer.MAX_VALUE.
                    if (amount < 1) {

                        // Send player error message
                        MessageSender.send(
                                player,
                                "not-an-integer",
                                Map.of("%number%", amountText));

                        return;

                    }

                }

                // Add item to player
                item.giveToPlayerAmount(player, amount);

                // Send player message
                MessageSender.send(
                        player,
                        "get-item",
                        Map.of(
                                "%amount%", String.valueOf(amount),
                                "%item%", item.getCustomName()
                        )
                );
            }

            // For players to create and manage game instances
            // Requires OP
            case "game" -> {

                // Check if the player can run the command
                if (!isNotPlayer && !player.isOp()) {

                    // Send message to player
                    MessageSender.send(player, "no-permission");

                    // Terminate this function
                    return;

                }

                // Terminate if no arguments follow the sub-command
                if (args.length <= 2) {

                    // Send player message
                    MessageSender.send(sender, "usage");

                    // Terminate this function
                    return;

                }

                // Retrieve the second argument
                String subCommand = args[1];

                // At least three arguments are present here, so "game create" with no map name
                // gets the generic usage above. Sub-command names are matched case-sensitively,
                // unlike the action.
                switch (subCommand) {

                    // Creating a game instance
                    case "create" -> {

                        // Check if command length is 3
                        if (args.length == 3) {

                            // Retrieve map name
                            String mapName = args[2];

                            // Attempt to create a new game
                            CounterStrikeGame game = GameManager.createNewGame(mapName);

                            // Check if the attempt was successful
                            if (game != null) {

                                // Send success message
                                MessageSender.send(
                                        sender,
                                        "game-created",
                                        Map.of(
                                                "%map%", mapName
                                        )
                                );

                                return;

                            }

                            // Inform users that the map hasn't been loaded
                            MessageSender.send(sender, "map-not-loaded");

                            // All things are completed
                            return;

                        }

                        // Inform user that the command isn't valid (Command length isn't 3)
                        MessageSender.send(sender, "usage");

                    }

                    // Removing a game instance
                    case "remove" -> {

                        // Check if command length is 3
                        if (args.length == 3) {

                            // Retrieve map name
                            String mapName = args[2];

                            // Attempt to remove the game
                            switch (GameManager.removeGame(mapName)) {

                                // Each removeGame result maps to one message; only SUCCESS names
                                // the map.
                                case MAP_NOT_LOADED -> MessageSender.send(sender, "map-not-loaded");

                                case GAME_NOT_EXIST -> MessageSender.send(sender, "game-not-exist");

                                case SUCCESS -> MessageSender.send(
                                    sender,
                                    "game-removed",
                                    Map.of(
                                        "%map%", mapName
                                    )
                                );

                            }

                            return;

                        }

                        // Inform user that the command isn't valid (Command length isn't 3)
                        MessageSender.send(sender, "usage");

                    }

                    // Starting a game instance
                    case "start" -> {

                        // Check if command length is 3
                        if (args.length == 3) {

                            // Retrieve map name
                            String mapName = args[2];

                            // Attempt to start the game
                            switch (GameManager.startGame(mapName)) {

                                case SUCCESS -> {

                                    // Send success text to player
                                    MessageSender.send(
                                            sender,
                                            "game-started",
                                            Map.of(
                                                    "%map%", mapName
                                            )
                                    );


                                }

                                case GAME_ALREADY_STARTED -> MessageSender.send(sender, "game-already-started");

                                case MAP_NOT_LOADED -> MessageSender.send(sender, "map-not-loaded");

                                case NOT_ENOUGH_PLAYERS -> MessageSender.send(sender, "not-enough-players");

                                case GAME_NOT_EXIST -> MessageSender.send(sender, "game-not-exist");

                            }

                            return;

                        }

                        // Inform user that the command isn't valid (Command length isn't 3)
                        MessageSender.send(sender, "usage");

                    }

                    // Adding a player to a game instance
                    case "add_player" -> {

                        // Check if command length is 4
                        if (args.length == 4) {

                            // Retrieve map and player name
                            String mapName = args[2];
                            // Bukkit.getPlayer finds only online players. The messages below echo
                            // the name as typed, not the resolved player's name.
                            String targetName = args[3];

                            // Retrieve the player instance
                            Player target = Bukkit.getPlayer(targetName);

                            // The game is looked up before the player is checked, so an unknown
                            // map is reported even when the player is also offline.
                            CounterStrikeGame game = GameManager.getGame(mapName);

                            // Inform users that the map hasn't been loaded
                            if (game == null) {
                                MessageSender.send(sender, "map-not-loaded");

                                return;
                            }

                            if (target == null) {

                                // Inform the sender that the player doesn't exist
                                MessageSender.send(sender, "no-such-player");

                                return;

                            }

                            // Add player to the map
                            if (game.playerJoin(target)) {

                                // Inform the sender that the player has been added
                                MessageSender.send(
                                        sender,
                                        "player-join",
                                        Map.of(
                                                "%player%", targetName,
                                                "%map%", mapName
                                        )
                                );

                            } else {

                                // Inform the sender that the player has already joined
                                MessageSender.send(
                                        sender,
                                        "player-already-join",
                                        Map.of(
                                                "%player%", targetName,
                                                "%map%", mapName
                                        )
                                );

                            }

                            return;

                        }

                        // Inform user that the command isn't valid (Command length isn't 4)
                        MessageSender.send(sender, "usage");

                    }

                    // Remove a player from a game instance
                    case "remove_player" -> {

                        // Check if command length is 4
                        if (args.length == 4) {

                            // Retrieve map and player name
                            String mapName = args[2];
                            String targetName = args[3];

                            // Retrieve the player instance
                            Player target = Bukkit.getPlayer(targetName);

                            // Same lookup order as add_player: a missing map is reported before a
                            // missing player.
                            CounterStrikeGame game = GameManager.getGame(mapName);

                            // Inform users that the map hasn't been loaded
                            if (game == null) {
                                MessageSender.send(sender, "map-not-loaded");

                                return;
                            }

                            if (target == null) {

                                // Inform the sender that the player doesn't exist
                                MessageSender.send(sender, "no-such-player");

                                return;

                            }

                            // Remove player from the map
                            if (game.playerLeave(target)) {

                                // Inform the sender that the player has been removed
                                MessageSender.send(
                                        sender,
                                        "player-leave",
                                        Map.of(
                                            "%player%", targetName,
                                            "%map%", mapName
                                        )
                                );

                            } else {

                                // Inform the sender that the player isn't in the map
                                MessageSender.send(
                                        sender,
                                        "player-not-in-map",
                                        Map.of(
                                                "%player%", targetName,
                                                "%map%", mapName
                                        )
                                );

                            }

                            return;

                        }

                        // Inform user that the command isn't valid (Command length isn't 4)
                        MessageSender.send(sender, "usage");

                    }

                    // Also catches known sub-commands typed in a different case.
                    default -> MessageSender.send(sender, "usage");

                }

            }

            // For players to get all items or all categorized items
            // Requires OP
            case "get_all" -> {

                // Check if the command source is a player
                // Check if the player can do the command
                if (isNotPlayer) {

                    // Send message to console
                    MessageSender.send(sender, "only-players");

                    // Terminate this function
                    return;

                }
                // player cannot be null here, because non-players returned just above. Each item
                // below is given once, with one chat message per item.
                if (!player.isOp()) {

                    // Send player message
                    MessageSender.send(player, "no-permission");

                    // Terminate this function
                    return;

                }

                // Check if no category is given for giving all items to player
                if (args.length == 1) {

                    // For every item in ItemManager
                    for (CustomItem instance : ItemManager.getItems()) {

                        // Add one iteration of the item to the player
                        instance.giveToPlayerAmount(
                                player,
                                1
                        );

                        // Send successfully added item message
                        MessageSender.send(
                                player,
                                "get-item",
                                Map.of(
                                        "%amount%", String.valueOf(1),
                                        "%item%", instance.getCustomName()
                                )
                        );

                    }

                    // Terminate
                    return;

                }

                // Check if a category is given for giving items from the itemGroup to player
                if (args.length == 2) {

                    // Store category that will be used
                    String categoryName = args[1];

                    // Attempt to get the list of items in the given category
                    Collection<CustomItem> items = ItemManager.getItemsInItemGroup(categoryName);

                    // Check if category name exists
                    if (items == null) {

                        // Send player message
                        MessageSender.send(
                                player,
                                "category-not-exists",
                                Map.of("%category%", categoryName)
                        );
                        return;

                    }

                    // For every item in a category in the list
                    for (CustomItem instance : items) {

                        // Add one iteration of the item to the player
                        instance.giveToPlayerAmount(
                                player,
                                1
                        );

                        // Send successfully added item message
                        MessageSender.send(
                                player,
                                "get-item",
                                Map.of(
                                        "%amount%", String.valueOf(1),
                                        "%item%", instance.getCustomName()
                                )
                        );

                    }

                    // Terminate
                    return;

                }

                // Otherwise, send usage message to player
                MessageSender.send(player, "usage");


            }

            // Show the version of the plugin
            // Permission: NONE
            case "version" -> MessageSender.send(
                    sender,
                    "version",
                    Map.of(
                            "%version%", CounterStrike.getPlugin().getPluginVersion()
                    )
            );

            // Reloads the plugin and its contents without requiring shutdown of the server
            // Requires OP
            case "reload" -> {

                // Check if the player can run the command
                if (!isNotPlayer && !player.isOp()) {

                    // Send message to player
                    MessageSender.send(player, "no-permission");

                    // Terminate this function
                    return;

                }

                // Inform the player that the plugin is going to be reloaded
                MessageSender.send(sender, "reload");

                // Reload the plugin
                CounterStrike.getPlugin().reload();

                // Inform the player that the reload succeeded
                MessageSender.send(sender, "reload-success");

            }

            // This is the case that the action parameter is not matching anything
            default -> // The player will be provided a message to guide how to use the command
                    MessageSender.send(sender, "usage");

        }

    }

    /**
     * The suggestions mirror the branches of onCommand. Console and other non-player senders count
     * as permitted. args[0] is not lowercased here, so "GET" gets no suggestions even though
     * onCommand would run it.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String alias, String[] args) {

        // Store Strings
        String commandName = command.getName().toLowerCase();

        // Does the player have OP or is calling the command from somewhere else
        boolean hasPermission = !(sender instanceof Player player) || player.isOp();

        // Check if command matches Cases
        if (commandName.equals("cts")) {

            // After a trailing space Bukkit passes an empty last argument, so lastArg is "" at the
            // start of a new word and every candidate matches.
            final String lastArg = args.length == 0 ? "" : args[args.length - 1];

            // Check how many parameters are there to deal with tab-completion data
            if (args.length == 0) {

                // Provide them value of null which will allow the command to suggest online players
                return null;

            } else if (args.length == 1) {

                // If the player can run OP commands or not
                if(hasPermission){

                    // Players without OP see only "version", the one sub-command they can run.
                    return filterByPrefix(
                            List.of(
                                    "version",
                                    "get",
                                    "reload",
                                    "get_all",
                                    "game"
                            ),
                            lastArg
                    );

                } else {

                    return filterByPrefix(
                            List.of(
                                    "version"
                            ),
                            lastArg
                    );
                }

            } else {

                // Store the first argument which is the action that the player wants to do
                String subCommand = args[0];

                switch (subCommand) {

                    // At position 3 the literal "<amount>" is offered as a hint. Accepting it as
                    // typed would fail the integer check in onCommand.
                    case "get" -> {

                        // Does the player hold OP
                        if (hasPermission) {

                            // Does the command length is 2, and thus giving suggestions for items
                            if (args.length == 2) {

                                // Route - Return items formatted names
                                return filterBySubstring(itemList, lastArg);

                            }

                            // Does the command length is 3, and thus giving a hint for the amount
                            if (args.length == 3) {

                                // Route - Return the amount hint
                                return List.of("<amount>");

                            }

                            // Otherwise, return an empty list for any length above 3
                            return List.of();

                        }

                        // Otherwise, return an empty list
                        return List.of();

                    }

                    // Returns all the items in a selected category
                    case "get_all" -> {

                        // Does the player hold OP
                        if (hasPermission) {

                            // Does the command length is 2, and thus giving suggestions for item groups
                            if (args.length == 2) {

                                // Route - Return items formatted names
                                return filterBySubstring(categoryList, lastArg);

                            }

                            // Otherwise, return an empty list for any length above 2
                            return List.of();

                        }

                        // Otherwise, return an empty list
                        return List.of();

                    }

                    // Do something with a game
                    case "game" -> {

                        // Does the player hold OP
                        if (hasPermission) {

                            // Check length
                            if (args.length == 2) {

                                // Return options
                                return filterByPrefix(
                                        List.of(
                                                "create",
                                                "remove",
                                                "start",
                                                "add_player",
                                                "remove_player"
                                        ),
                                        lastArg
                                );

                            }

                            // Check the sub commands
                            String gameSubCommand = args[1];

                            // Check if the sub-command list matches cases
                            switch (gameSubCommand) {

                                // create suggests loaded map names. The other game sub-commands
                                // suggest active map names.
                                case "create" -> {

                                    // Check length
                                    if (args.length == 3) {

                                        return filterByPrefix(
                                                GameManager.getLoadedMapNames(),
                                                lastArg
                                        );

                                    }

                                    // Return an empty list
                                    return List.of();

                                }

                                // For any length other than 3, these cases leave the switch and
                                // reach the empty list below.
                                case "remove", "start" -> {

                                    // For remove and start options which require active map names
                                    if (args.length == 3) {

                                        return filterByPrefix(
                                                GameManager.getActiveMapNames(),
                                                lastArg
                                        );

                                    }

                                }

                                case "add_player", "remove_player" -> {

                                    // For arg 3
                                    if (args.length == 3) {

                                        // Return all map names that are active
                                        return filterByPrefix(
                                                GameManager.getActiveMapNames(),
                                                lastArg
                                        );

                                    }

                                    // For arg 4
                                    if (args.length == 4) {

                                        // Return all players that are online
                                        return filterByPrefix(
                                                Bukkit.getOnlinePlayers().stream()
                                                        .map(Player::getName)
                                                        .toList(),
                                                lastArg
                                        );

                                    }

                                }

                            }

                            // Return an empty list
                            return List.of();

                        }

                        // Otherwise, return an empty list
                        return List.of();

                    }

                    // Do nothing
                    default -> {
                        return List.of();
                    }

                }

            }

        }

        // Return an empty list if command doesn't match
        return List.of();
    }

}
