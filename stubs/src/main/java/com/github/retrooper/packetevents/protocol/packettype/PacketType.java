// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.protocol.packettype;

public final class PacketType {

    private PacketType() {

    }

    public static final class Play {

        private Play() {

        }

        public enum Server implements PacketTypeCommon {
            ENTITY_EQUIPMENT,
            PLAYER_ABILITIES;

            @Override
            public String getName() {
                return name();
            }
        }
    }
}
