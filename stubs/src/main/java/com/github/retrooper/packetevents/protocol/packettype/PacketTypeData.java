// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.protocol.packettype;

public class PacketTypeData {

    private final PacketTypeCommon packetType;

    public PacketTypeData(PacketTypeCommon packetType) {
        this.packetType = packetType;
    }

    public PacketTypeCommon getPacketType() {
        return packetType;
    }
}
