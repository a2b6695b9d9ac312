package me.meltator.counterStrike;

import java.text.DecimalFormat;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.meltator.counterStrike.game.GameManager;
import me.meltator.counterStrike.game.game.CounterStrikeGame;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PlaceholderAPI expansion. Placeholders take the form %cts_<identifier>%, with a map name in
 * braces where needed, e.g. %cts_map_loaded_{name}%.
 */
public class PlaceholderManager extends PlaceholderExpansion {

    // Format double
    @NotNull
    public static String formatDoubleToString(Double value) {
        // Null gives the text "null". Otherwise the value is shown with one decimal place: 3 gives
        // "3.0" and 2.46 gives "2.5". The decimal separator follows the default locale.
        if (value == null) {
            return "null";
        }

        // Create a DecimalFormat instance with one decimal place
        DecimalFormat df = new DecimalFormat("0.0");

        // Format the double and return the result as a string
        return df.format(value);
    }

    // The name of the placeholder API expansion (used after the % in the placeholder)
    @Override
    public @NotNull String getIdentifier() {
        return "cts";
    }

    // The author of the expansion
    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    // Get the version of the expansion
    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    // Checks if the expansion can register
    @Override
    public boolean canRegister(){
        // Always true, so registration does not wait on any other check.
        return true;
    }

    // Get number from the placeholder
    @Nullable
    private Integer parsePlaceholder(Player player, @NotNull String identifier) {

        // Extract the part between the curly braces
        String numberPart = identifier.substring(identifier.indexOf('{') + 1, identifier.indexOf('}'));

        // Try parsing the number directly
        try {

            // The identifier must hold '{' before '}', otherwise substring throws. A literal such
            // as "{5}" returns 5. Any other inner text is resolved as another placeholder, e.g.
            // "{loaded_map_count}".
            return Integer.parseInt(numberPart);

        } catch (NumberFormatException e) {

            // Try parsing it as a number from onPlaceholderRequest
            String placeholderValue = onPlaceholderRequest(player, numberPart);

            // If the placeholder value is not valid, return null
            if (placeholderValue == null) {

                return null;
            }

            // If last try-parse did not work, return null
            try {

                // Nested results such as "true" or "null" are not numbers and yield null.
                return Integer.parseInt(placeholderValue);

            } catch (NumberFormatException ignored) {

                // The number isn't valid anyway
                return null;
            }

        }

    }

    // Get string from the placeholder
    @Nullable
    private String parsePlaceholderString(Player player, @NotNull String identifier) {

        // Extract the part between the curly braces
        String stringPart = identifier.substring(identifier.indexOf('{') + 1, identifier.indexOf('}'));

        // Return the result
        return onPlaceholderRequest(player, stringPart);

    }

    private boolean mapLoaded(@NotNull String identifier) {

        // Extract the part between the curly braces (none without them)
        int start = identifier.indexOf('{') + 1, end = identifier.indexOf('}');
        // start > 0 means '{' was found, and end >= start means '}' follows it; otherwise the name
        // is "". For example, "map_loaded_{dust}" gives "dust".
        String mapNamePart = start > 0 && end >= start ? identifier.substring(start, end) : "";

        // Return the result
        return GameManager.getLoadedMapNames().contains(mapNamePart);

    }

    private boolean mapActive(@NotNull String identifier) {

        // Extract the part between the curly braces (none without them)
        int start = identifier.indexOf('{') + 1, end = identifier.indexOf('}');
        String mapNamePart = start > 0 && end >= start ? identifier.substring(start, end) : "";

        // Return the result
        return GameManager.getActiveMapNames().contains(mapNamePart);

    }

    private int loadedMapCount() {

        // Return the result
        return GameManager.getLoadedMapNames().size();

    }

    @Nullable
    private Integer mapPlayerCount(@NotNull String identifier) {

        // Extract the part between the curly braces (none without them)
        int start = identifier.indexOf('{') + 1, end = identifier.indexOf('}');
        String mapNamePart = start > 0 && end >= start ? identifier.substring(start, end) : "";

        // An unknown map name gives null here, which request prints as "null".
        CounterStrikeGame game = GameManager.getGame(mapNamePart);

        if (game == null) {

            return null;

        }

        // Return the result
        return game.getPlayerManager().getPlayers().size();

    }

    // Main request method called by PlaceholderAPI when a placeholder is used
    @Override
    public String onPlaceholderRequest(@NotNull Player player, @NotNull String identifier) {

        // Convert & codes into colored text
        return ChatColor.translateAlternateColorCodes('&', request(player, identifier));

    }

    // Resolve the value of a placeholder
    public String request(@NotNull Player player, @NotNull String identifier) {

        // Verify plugin is installed correctly
        if (identifier.equals("enabled")) {

            // It should return true
            return "true";

        }

        // Whether a certain map has been loaded
        if (identifier.startsWith("map_loaded_")) {

            return String.valueOf(mapLoaded(identifier));

        }

        // Whether a certain map is active
        if (identifier.startsWith("map_active_")) {

            return String.valueOf(mapActive(identifier));

        }

        // How many maps that loaded
        if (identifier.equals("loaded_map_count")) {

            return String.valueOf(loadedMapCount());

        }

        // How many players are in a certain map
        if (identifier.startsWith("map_player_count_")) {

            // String.valueOf turns a missing game's null count into the text "null".
            return String.valueOf(mapPlayerCount(identifier));

        }

        // Placeholder is invalid
        return "null";

    }

}
