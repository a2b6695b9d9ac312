// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * Only the field of view has a setter here, while the library's wrapper also has setters for the
 * flags and the fly speed.
 */
public class WrapperPlayServerPlayerAbilities extends PacketWrapper<WrapperPlayServerPlayerAbilities> {

    // No initializers: copy() fills them while the super constructor reads an event
    private boolean godMode;
    private boolean flying;
    private boolean flightAllowed;
    private boolean creativeMode;
    private float flySpeed;
    private float fovModifier;

    /**
     * Copies the fields of the wrapper the event carries rather than decoding bytes, as the
     * library does.
     */
    public WrapperPlayServerPlayerAbilities(PacketSendEvent event) {
        super(event);
    }

    public WrapperPlayServerPlayerAbilities(boolean godMode, boolean flying, boolean flightAllowed, boolean creativeMode, float flySpeed, float fovModifier) {
        super(PacketType.Play.Server.PLAYER_ABILITIES);
        this.godMode = godMode;
        this.flying = flying;
        this.flightAllowed = flightAllowed;
        this.creativeMode = creativeMode;
        this.flySpeed = flySpeed;
        this.fovModifier = fovModifier;
    }

    public boolean isInGodMode() {
        return godMode;
    }

    public boolean isFlying() {
        return flying;
    }

    public boolean isFlightAllowed() {
        return flightAllowed;
    }

    public boolean isInCreativeMode() {
        return creativeMode;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public float getFOVModifier() {
        return fovModifier;
    }

    public void setFOVModifier(float fovModifier) {
        this.fovModifier = fovModifier;
    }

    @Override
    public void copy(WrapperPlayServerPlayerAbilities wrapper) {
        this.godMode = wrapper.godMode;
        this.flying = wrapper.flying;
        this.flightAllowed = wrapper.flightAllowed;
        this.creativeMode = wrapper.creativeMode;
        this.flySpeed = wrapper.flySpeed;
        this.fovModifier = wrapper.fovModifier;
    }

    @Override
    public String toString() {
        return "PLAYER_ABILITIES invulnerable=" + godMode + " flying=" + flying + " allowFlight=" + flightAllowed
                + " creative=" + creativeMode + " flySpeed=" + flySpeed + " fov=" + fovModifier;
    }
}
