// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.protocol.packettype;

public interface PacketTypeCommon {

    String getName();
}
