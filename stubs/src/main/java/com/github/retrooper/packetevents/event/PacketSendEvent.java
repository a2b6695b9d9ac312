// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
// The stand-in sends wrappers, not bytes: the event carries the wrapper being sent, and a wrapper built from
// the event reads it; markForReEncode(true) sends the last wrapper built from the event instead.
package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class PacketSendEvent {

    private final Object player;
    private final User user;
    private final PacketTypeCommon packetType;
    private PacketWrapper<?> lastUsedWrapper;
    private boolean reEncode;
    private boolean cancelled;

    public PacketSendEvent(Object player, User user, PacketWrapper<?> packet) {
        this.player = player;
        this.user = user;
        this.packetType = packet.getPacketTypeData().getPacketType();
        this.lastUsedWrapper = packet;
    }

    public PacketTypeCommon getPacketType() {
        return packetType;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlayer() {
        return (T) player;
    }

    public User getUser() {
        return user;
    }

    public PacketWrapper<?> getLastUsedWrapper() {
        return lastUsedWrapper;
    }

    public void setLastUsedWrapper(PacketWrapper<?> wrapper) {
        this.lastUsedWrapper = wrapper;
    }

    public void markForReEncode(boolean reEncode) {
        this.reEncode = reEncode;
    }

    public boolean needsReEncode() {
        return reEncode;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
