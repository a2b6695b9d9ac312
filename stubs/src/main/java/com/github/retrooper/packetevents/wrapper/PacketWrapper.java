// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
// A wrapper built from an event reads the packet the event carries: the stand-in copies the wrapper sent.
package com.github.retrooper.packetevents.wrapper;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;
import com.github.retrooper.packetevents.protocol.packettype.PacketTypeData;

public abstract class PacketWrapper<T extends PacketWrapper<T>> {

    private final PacketTypeData packetTypeData;

    protected PacketWrapper(PacketTypeCommon packetType) {
        this.packetTypeData = new PacketTypeData(packetType);
    }

    @SuppressWarnings("unchecked")
    protected PacketWrapper(PacketSendEvent event) {

        this(event.getPacketType());
        T carried = (T) event.getLastUsedWrapper();
        event.setLastUsedWrapper(this);
        copy(carried);

    }

    public PacketTypeData getPacketTypeData() {
        return packetTypeData;
    }

    // Takes the fields of another wrapper of the same packet
    public abstract void copy(T wrapper);
}
