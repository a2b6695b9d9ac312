// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.player.Equipment;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerEntityEquipment extends PacketWrapper<WrapperPlayServerEntityEquipment> {

    // No initializers: copy() fills them while the super constructor reads an event
    private int entityId;
    private List<Equipment> equipment;

    /**
     * Fills its fields through copy() from the wrapper the event carries; the library decodes the
     * packet's bytes instead.
     */
    public WrapperPlayServerEntityEquipment(PacketSendEvent event) {
        super(event);
    }

    public WrapperPlayServerEntityEquipment(int entityId, List<Equipment> equipment) {
        super(PacketType.Play.Server.ENTITY_EQUIPMENT);
        this.entityId = entityId;
        this.equipment = equipment;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public List<Equipment> getEquipment() {
        return equipment;
    }

    public void setEquipment(List<Equipment> equipment) {
        this.equipment = equipment;
    }

    @Override
    public void copy(WrapperPlayServerEntityEquipment wrapper) {
        this.entityId = wrapper.entityId;
        this.equipment = new ArrayList<>(wrapper.equipment);
    }

    // "ENTITY_EQUIPMENT entity=5 HELMET=carved_pumpkin"
    @Override
    public String toString() {
        return "ENTITY_EQUIPMENT entity=" + entityId
                + equipment.stream().map(each -> " " + each).collect(Collectors.joining());
    }
}
