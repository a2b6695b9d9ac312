// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {

    void sendMessage(String message);

    default void sendMessage(String... messages) {

        for (String message : messages)
            sendMessage(message);

    }

    String getName();

    Server getServer();

    boolean isOp();

    void setOp(boolean value);

    // Stand-in: no permission plug-in, so operators have every permission
    default boolean hasPermission(String name) {
        return isOp();
    }
}
