// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.manager.player;

import com.github.retrooper.packetevents.event.EventManager;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import org.bukkit.entity.Player;

public class PlayerManager {

    private final EventManager eventManager;

    public PlayerManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    /**
     * A new User each call, unlike the real one kept per connection.
     */
    public User getUser(Object player) {
        return new User(((Player) player).getUniqueId());
    }

    // Listeners see the packet first; unless one cancels it, the player receives it
    public void sendPacket(Object player, PacketWrapper<?> wrapper) {

        PacketSendEvent event = new PacketSendEvent(player, getUser(player), wrapper);
        eventManager.callEvent(event);
        if (event.isCancelled())
            return;
        sendPacketSilently(player, event.needsReEncode() ? event.getLastUsedWrapper() : wrapper);

    }

    // Without the listeners
    public void sendPacketSilently(Object player, PacketWrapper<?> wrapper) {
        ((Player) player).receive("packet " + wrapper);
    }
}
