/*
 * Prefixes each console message with the plugin prefix and a colour, plain white for info, yellow
 * with "WARN: " and red with "ERROR: ", then passes it to MessageSender.sendConsole, which also
 * relays it to online operators through the configured send-to-op template.
 */
package me.meltator.counterStrike.utility.message;

import me.meltator.counterStrike.CounterStrike;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

/**
 * 日志工具
 */
public class Logger
{
    /**
     * Private constructor keeps this a static-only holder.
     */
    private Logger() {}

    /**
     * 向控制台发送信息
     * @param message 消息
     */
    public static void info(String message)
    {
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        MessageSender.sendConsole(console, CounterStrike.pluginPrefix + ChatColor.WHITE + message);
    }

    /**
     * 向控制台发送警告消息
     * @param message 消息
     */
    public static void warn(String message)
    {
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        MessageSender.sendConsole(console, CounterStrike.pluginPrefix + ChatColor.YELLOW + "WARN: " + message);
    }

    /**
     * 向控制台发送错误消息
     * @param message 消息
     */
    public static void error(String message)
    {
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        MessageSender.sendConsole(console, CounterStrike.pluginPrefix + ChatColor.RED + "ERROR: " + message);
    }
}
