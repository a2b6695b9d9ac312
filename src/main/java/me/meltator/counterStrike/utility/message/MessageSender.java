/*
 * Turns configured message keys and raw strings into coloured text and delivers it as chat,
 * titles, action-bar text and sounds to players, the console or operators. Every formatting path
 * runs through replacePlaceholders, which substitutes placeholders literally and then converts '&'
 * colour codes. A formatted message starting with "[send-to-op] " has the tag stripped and a copy
 * wrapped in the send-to-op template sent to operators. Action-bar text is built from two
 * per-player maps, a format and a message, merged in updateActionbar. Setting a format starts a
 * repeating task that re-sends the bar every 20 ticks until the format is removed or the player
 * goes offline.
 */
package me.meltator.counterStrike.utility.message;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.config.MessageConfig;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 消息工具类
 */
public class MessageSender
{
    /**
     * Private constructor keeps this a static-only holder.
     */
    private MessageSender() {}

    /**
     * 格式化并发送聊天信息给玩家（不带占位符）
     * @param player 玩家
     * @param message 消息
     */
    public static void sendMessage(@NotNull Player player, @NotNull String message)
    {
        // An empty map means no substitution, so only '&' colour codes are converted.
        sendMessage(player, message, Map.of());
    }

    /**
     * 格式化并发送聊天信息给玩家（带占位符）
     * @param player 玩家
     * @param message 消息
     * @param args 占位符
     */
    public static void sendMessage(@NotNull Player player, String message, @NotNull Map<String, String> args)
    {
        // This overload does not look for the "[send-to-op] " tag, so a Player-typed call gets
        // only placeholder and colour processing.
        player.sendMessage(replacePlaceholders(message, args));
    }

    /**
     * 格式化并发送日志给控制台（不带占位符）
     * @param console 控制台
     * @param message 消息
     */
    public static void sendConsole(@NotNull ConsoleCommandSender console, @NotNull String message)
    {
        // The console gets the text unchanged, while operators get it inside the send-to-op
        // template with %player% set to "Console", so every Logger call also reaches online
        // operators.
        console.sendMessage(message);
        String sendToOpMessage = MessageConfig.getSendToOp();
        sendToOpMessage = replacePlaceholders(sendToOpMessage, Map.of("%player%", "Console", "%message%", message));
        sendToOp(sendToOpMessage);
    }

    /**
     * 替换占位符，并转换颜色代码
     * @param message 消息
     * @param placeholders 占位符与对应值的映射表
     */
    public static @NotNull String replacePlaceholders(@NotNull String message, @NotNull Map<String, String> placeholders)
    {
        // A mutable builder lets each placeholder be replaced in place without rebuilding the
        // string per match.
        StringBuilder messageBuilder = new StringBuilder(message);
        for (Map.Entry<String, String> entry : placeholders.entrySet())
        {
            String placeholder = entry.getKey();
            String value;
            // A null value is written as the literal text "null"; Map.of rejects nulls, so this
            // only matters for other map types.
            if (entry.getValue() != null)
            {
                value = entry.getValue();
            } else {
                value = "null";
            }
            int index = messageBuilder.indexOf(placeholder);
            while (index != -1)
            {
                messageBuilder.replace(index, index + placeholder.length(), value);
                // The search resumes after the inserted value, so a value containing its own
                // placeholder cannot loop. For example, replacing "%p%" with "a%p%" in "%p%!"
                // gives "a%p%!", and the next search starts at index 4, finding nothing.
                index = messageBuilder.indexOf(placeholder, index + value.length());
            }
        }
        // Colour codes are translated after substitution, so '&' codes inside substituted values
        // are converted as well.
        return ChatColor.translateAlternateColorCodes('&', messageBuilder.toString());
    }

    /**
     * 格式化并发送消息给玩家或控制台（不带占位符）
     * @param sender 玩家或控制台
     * @param message 消息
     */
    public static void sendMessage(@NotNull CommandSender sender, @NotNull String message)
    {
        // An empty map means no substitution, so only '&' colour codes are converted.
        sendMessage(sender, message, Map.of());
    }

    /**
     * 格式化并发送消息给玩家或控制台（带占位符）
     * @param sender 玩家或控制台
     * @param message 消息
     * @param placeholders 占位符与对应值的映射表
     */
    public static void sendMessage(@NotNull CommandSender sender, @NotNull String message, @NotNull Map<String, String> placeholders)
    {
        // 替换占位符
        message = replacePlaceholders(message, placeholders);
        // 发送给 Op
        if (message.startsWith("[send-to-op] "))
        {
            // String.replace removes every occurrence of the tag, not only the leading one.
            message = message.replace("[send-to-op] ", "");
            String sendToOpMessage = MessageConfig.getSendToOp();
            // %player% becomes the sender's name for players and "Console" for anything else. An
            // operator sender also receives this copy, because sendToOp excludes nobody.
            sendToOpMessage = replacePlaceholders(sendToOpMessage, Map.of("%player%", sender instanceof Player ? sender.getName() : "Console", "%message%", message));
            sendToOp(sendToOpMessage);
        }
        sender.sendMessage(message);
    }

    /**
     * 格式化并发送配置文件中对应键的消息、发送标题、发送消息（不带占位符）
     * @param keyString 键
     */
    public static void send(@NotNull Player player, @NotNull String keyString)
    {
        // An empty map means no substitution, so only '&' colour codes are converted.
        send(player, keyString, Map.of());
    }

    /**
     * 获取配置中对应 KeyString 的消息，如果没有则返回空字符串
     * @param keyString 键
     * @param placeholders 占位符与对应值的映射表
     * @return 消息文本
     */
    public static @NotNull String get(@NotNull String keyString, @NotNull Map<String, String> placeholders)
    {
        // A missing key yields an empty string here, whereas the send and broadcast variants
        // report the missing key instead.
        String message = MessageConfig.getMessage(keyString);
        if (message != null)
        {
            return replacePlaceholders(message, placeholders);
        }
        return "";
    }

    /**
     * 获取配置中对应 KeyString 的消息，如果没有则返回空字符串
     * @param keyString 键
     * @return 消息文本
     */
    public static @NotNull String get(@NotNull String keyString)
    {
        return get(keyString, Map.of());
    }

    /**
     * 格式化并发送配置文件中对应键的消息、发送标题、发送消息（带占位符）
     * @param player 玩家
     * @param keyString 键
     * @param placeholders 占位符与对应值的映射表
     */
    public static void send(@NotNull Player player, @NotNull String keyString, @NotNull Map<String, String> placeholders)
    {
        // find key-string messages in config
        String message = MessageConfig.getMessage(keyString);
        // Each part of a key is looked up on its own, and each null part is skipped below, so a
        // key may define only a sound or only a title.
        String title = MessageConfig.getTitle(keyString);
        String subtitle = MessageConfig.getSubtitle(keyString);
        String actionbar = MessageConfig.getActionbar(keyString);
        String sound = MessageConfig.getSound(keyString);
        double soundVolume = MessageConfig.getSoundVolume(keyString);
        double soundPitch = MessageConfig.getSoundPitch(keyString);
        // Fade-in, stay and fade-out are passed straight to Player.sendTitle, which takes them in
        // ticks.
        int fadeIn = MessageConfig.getFadeIn(keyString);
        int stay = MessageConfig.getStay(keyString);
        int fadeOut = MessageConfig.getFadeOut(keyString);

        // 发送消息
        if (message != null)
        {
            message = replacePlaceholders(message, placeholders);
            if (message.startsWith("[send-to-op] "))
            {
                message = message.replace("[send-to-op] ", "");
                String sendToOpMessage = MessageConfig.getSendToOp();
                sendToOpMessage = replacePlaceholders(sendToOpMessage, Map.of("%player%", player.getName(), "%message%", message));
                // The receiving player is excluded from the operator copy, so an operator who
                // triggers the message does not see it twice.
                sendToOpExcept(sendToOpMessage, player);
            }
            player.sendMessage(message);
        }

        // 发送标题、副标题
        if (title != null && subtitle != null)
        {
            title = replacePlaceholders(title, placeholders);
            subtitle = replacePlaceholders(subtitle, placeholders);
            // Both texts are replaced on assignment and again inside the call, so they pass
            // through replacePlaceholders twice before one sendTitle shows them together.
            player.sendTitle(replacePlaceholders(title, placeholders), replacePlaceholders(subtitle, placeholders), fadeIn, stay, fadeOut);
        } else if (title != null)
        {
            title = replacePlaceholders(title, placeholders);
            // A title alone is shown with an empty subtitle.
            player.sendTitle(replacePlaceholders(title, placeholders), "", fadeIn, stay, fadeOut);
        } else if (subtitle != null)
        {
            subtitle = replacePlaceholders(subtitle, placeholders);
            // A subtitle alone is shown with an empty title.
            player.sendTitle("", replacePlaceholders(subtitle, placeholders), fadeIn, stay, fadeOut);
        }

        // 发送动作栏
        if (actionbar != null)
        {
            actionbar = replacePlaceholders(actionbar, placeholders);
            // Action-bar text from a key fills the per-player message slot, so it is merged into
            // any format set through setActionbarFormat.
            setActionbarMessageString(player, replacePlaceholders(actionbar, placeholders));
        }

        // 播放声音
        if (sound != null)
        {
            sound = replacePlaceholders(sound, placeholders);
            // The configured volume and pitch are read as doubles and narrowed to the floats
            // playSound needs.
            player.playSound(player, sound, (float) soundVolume, (float) soundPitch);
        }
    }

    /**
     * Per-player action-bar template; updateActionbar inserts the current message at
     * %item_message%.
     */
    public static final Map<Player, String> actionbarFormat = new HashMap<>();
    /**
     * Per-player action-bar message placed into the format; updateActionbar appends four spaces
     * when it is present.
     */
    public static final Map<Player, String> actionbarMessage = new HashMap<>();
    /**
     * At most one repeating refresh task per player, created by setActionbarFormatString and
     * removed by removeActionbarFormat or by the task itself when the player is offline.
     */
    public static final Map<Player, BukkitTask> trackingTask = new HashMap<>();

    /**
     * 设置玩家的动作栏格式
     *
     * @param player       玩家
     * @param keyString    消息键
     * @param placeholders 占位符与对应值的映射表
     */
    public static void setActionbarFormat(@NotNull Player player, @NotNull String keyString, @NotNull Map<String, String> placeholders)
    {
        // Only the chat text of the key is used as the format, and a missing key leaves any
        // existing format unchanged.
        String message = MessageConfig.getMessage(keyString);
        if (message != null)
        {
            message = replacePlaceholders(message, placeholders);
            setActionbarFormatString(player, message);
        }
    }

    /**
     * 移除玩家的动作栏格式
     * @param player 玩家
     */
    public static void removeActionbarFormat(@NotNull Player player)
    {
        actionbarFormat.remove(player);
        // The bar is redrawn right away with only the message, before the refresh task is stopped.
        updateActionbar(player);
        if (trackingTask.containsKey(player))
            trackingTask.remove(player).cancel();
    }

    /**
     * 设置玩家的动作栏格式
     *
     * @param player 玩家
     * @param format 格式
     */
    public static void setActionbarFormatString(@NotNull Player player, @NotNull String format)
    {
        // The containsKey check keeps one task per player when the format is set repeatedly.
        if (!trackingTask.containsKey(player))
            startTrackingTask(player);
        MessageSender.actionbarFormat.put(player, format);
        updateActionbar(player);
    }

    /**
     * 设置玩家的动作栏消息
     * @param player 玩家
     * @param message 消息
     */
    public static void setActionbarMessageString(@NotNull Player player, @NotNull String message)
    {
        // Setting only a message starts no task, so without a format the text is sent once here
        // and not refreshed.
        MessageSender.actionbarMessage.put(player, message);
        updateActionbar(player);
    }

    /**
     * 移除玩家的动作栏消息
     * @param player 玩家
     */
    public static void removeActionbarMessage(@NotNull Player player)
    {
        MessageSender.actionbarMessage.remove(player);
        updateActionbar(player);
    }

    /**
     * 更新玩家的动作栏
     *
     * @param player 玩家
     */
    private static void updateActionbar(@NotNull Player player)
    {
        String format = actionbarFormat.get(player);
        String message = actionbarMessage.get(player);
        if (format == null)
            format = "%item_message%";
        if (message == null)
            message = "";
        else
            message += "    ";
        String text = MessageSender.replacePlaceholders(format, Map.of("%item_message%", message));

        // 为观察玩家也显示动作栏
        for (Player spectator : Bukkit.getOnlinePlayers())
        {
            // Spectators whose spectator target is this player get the same bar, matched by UUID
            // rather than by object identity.
            if (spectator.getGameMode() == GameMode.SPECTATOR && spectator.getSpectatorTarget() instanceof Player target
                    && target.getUniqueId().equals(player.getUniqueId()))
                spectator.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
        }
        // 为玩家显示动作栏
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
    }

    /**
     * 开始追踪任务
     *
     * @param player 玩家
     */
    private static void startTrackingTask(@NotNull Player player)
    {
        // The task starts with no delay and repeats every 20 ticks.
        BukkitTask task = new BukkitRunnable()
        {
            @Override
            public void run()
            {
                if (!player.isOnline())
                {
                    cancel();
                    // Dropping its own entry lets a later setActionbarFormatString start a fresh
                    // task for the same player.
                    trackingTask.remove(player);
                    return;
                }
                updateActionbar(player);
            }
        }.runTaskTimer(CounterStrike.getPlugin(), 0L, 20L);
        trackingTask.put(player, task);
    }

    /**
     * 给 Op 玩家发送信息（排除玩家，可为空）
     * @param message 消息
     * @param except 排除的玩家，可为空
     */
    public static void sendToOpExcept(@NotNull String message, @Nullable Player except)
    {
        for (Player player : Bukkit.getOnlinePlayers())
            if (player.isOp() && player != except)
                player.sendMessage(message);
    }

    /**
     * 广播配置文件中对应键的消息（不带占位符）
     * @param keyString 键
     */
    public static void broadcast(@NotNull String keyString)
    {
        broadcast(keyString, Map.of());
    }

    /**
     * 广播配置文件中对应键的消息（带占位符）
     * @param keyString 键
     * @param placeholders 占位符与对应值的映射表
     */
    public static void broadcast(@NotNull String keyString, @NotNull Map<String, String> placeholders)
    {
        String message = MessageConfig.getMessage(keyString);
        if (message != null)
            Bukkit.broadcastMessage(replacePlaceholders(message, placeholders));
        else
            Bukkit.broadcastMessage(ChatColor.WHITE + "缺少消息文本: " + keyString);
    }

    /**
     * 格式化并发送配置文件中对应键的消息（不带占位符）
     * @param keyString 键
     */
    public static void send(@NotNull CommandSender sender, String keyString)
    {
        send(sender, keyString, Map.of());
    }

    /**
     * 格式化并发送配置文件中对应键的消息（带占位符）
     * @param sender 玩家或控制台
     * @param keyString 键
     * @param placeholders 占位符与对应值的映射表
     */
    public static void send(@NotNull CommandSender sender, @NotNull String keyString, @NotNull Map<String, String> placeholders)
    {
        // Players get the full keyed treatment, including title, action bar and sound; other
        // senders receive only the chat text.
        if (sender instanceof Player player)
        {
            send(player, keyString, placeholders);
            return;
        }

        String message = MessageConfig.getMessage(keyString);
        if (message != null)
        {
            // 替换占位符
            message = replacePlaceholders(message, placeholders);
            if (message.startsWith("[send-to-op] "))
            {
                message = message.replace("[send-to-op] ", "");
                String sendToOpMessage = MessageConfig.getSendToOp();
                // Non-player senders are always named "Console" in the operator copy.
                sendToOpMessage = replacePlaceholders(sendToOpMessage, Map.of("%player%", "Console", "%message%", message));
                sendToOp(sendToOpMessage);
            }
            sender.sendMessage(message);
        } else
        {
            // A missing key is reported to the sender as a white notice naming the key.
            sender.sendMessage(ChatColor.WHITE + "缺少消息文本: " + keyString);
        }
    }

    /**
     * 给 Op 玩家发送信息
     * @param message 消息
     */
    public static void sendToOp(String message)
    {
        // Null excludes nobody, so every online operator receives the message.
        sendToOpExcept(message, null);
    }

    /**
     * 广播给多个玩家配置文件中对应键的消息（带占位符）
     * @param keyString 键
     * @param players 要广播的玩家
     * @param placeholders 占位符与对应值的映射表
     */
    public static void broadcast(@NotNull String keyString, @NotNull Collection<Player> players, @NotNull Map<String, String> placeholders)
    {
        for (Player player : players)
            send(player, keyString, placeholders);
    }

    /**
     * 广播多个玩家配置文件中对应键的消息（不带占位符）
     * @param keyString 键
     * @param players 要广播的玩家
     */
    public static void broadcast(@NotNull String keyString, @NotNull Collection<Player> players)
    {
        broadcast(keyString, players, Map.of());
    }
}
