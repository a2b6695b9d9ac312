/*
 * Makes a scoped player see a carved pumpkin in place of their helmet by rewriting outgoing
 * entity-equipment packets through PacketEvents. onPacketSend acts only when the resource-pack
 * option is on, the player's UUID is in Firearm.zoomLevelMap, and the packet concerns that
 * player's own entity. sendScopeUpdate pushes such a pumpkin packet straight to the player.
 * sendHelmetUpdate writes the current helmet back into its own slot.
 */
package me.meltator.counterStrike.utility.packet;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.event.PacketListenerAbstract;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.item.ItemStack;
import com.github.retrooper.packetevents.protocol.item.type.ItemTypes;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.player.Equipment;
import com.github.retrooper.packetevents.protocol.player.EquipmentSlot;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityEquipment;

import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.item.Firearm;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HelmetPacketListener extends PacketListenerAbstract
{
    /**
     * 初始化并注册数据包监听器
     */
    public static void setup()
    {
        // Every call registers a new listener instance, so setup should run once.
        PacketEvents.getAPI().getEventManager().registerListener(new HelmetPacketListener());
    }

    /**
     * 更新玩家的头盔
     *
     * @param player 玩家
     */
    public static void sendHelmetUpdate(@NotNull Player player)
    {
        player.getInventory().setHelmet(player.getInventory().getHelmet());
    }

    /**
     * 发送镜子切换数据包更新玩家的头盔
     *
     * @param player 玩家
     */
    public static void sendScopeUpdate(@NotNull Player player)
    {
        // The packet goes only to this player and uses their own entity id, so other players keep
        // seeing the real helmet.
        WrapperPlayServerEntityEquipment packet = new WrapperPlayServerEntityEquipment(player.getEntityId(), createEquipmentList(ItemStack.builder().type(ItemTypes.CARVED_PUMPKIN).amount(1).build()));
        PacketEvents.getAPI().getPlayerManager().sendPacket(player, packet);
    }

    /**
     * 创建装备列表
     *
     * @param helmet 头盔
     * @return 批量装备列表
     */
    private static @NotNull List<Equipment> createEquipmentList(@NotNull ItemStack helmet)
    {
        List<Equipment> equipment = new ArrayList<>();
        equipment.add(new Equipment(EquipmentSlot.HELMET, helmet));
        return equipment;
    }

    @Override
    public void onPacketSend(@NotNull PacketSendEvent event)
    {
        if (event.getPacketType() != PacketType.Play.Server.ENTITY_EQUIPMENT)
            return;

        // getPlayer can be null for a connection that has no Bukkit player yet, which the check
        // below covers.
        Player player = (Player) event.getPlayer();
        User user = event.getUser();

        // 只对正在开镜的玩家生效
        if (player == null || !MainConfig.getConfig().resourcePack || !Firearm.zoomLevelMap.containsKey(player.getUniqueId()))
            return;

        WrapperPlayServerEntityEquipment wrapper = new WrapperPlayServerEntityEquipment(event);

        // Ensure correct player
        if (!user.getUUID().equals(player.getUniqueId()) || wrapper.getEntityId() != player.getEntityId())
            return;

        // The equipment list is rebuilt so that non-helmet slots in the same packet pass through
        // unchanged.
        List<Equipment> newEquipment = new ArrayList<>();

        for (Equipment equipment : wrapper.getEquipment())
        {
            if (equipment.getSlot() == EquipmentSlot.HELMET)
            {
                ItemStack pumpkin = ItemStack.builder().type(ItemTypes.CARVED_PUMPKIN).amount(1).build();
                newEquipment.add(new Equipment(EquipmentSlot.HELMET, pumpkin));
            } else
            {
                newEquipment.add(equipment);
            }
        }

        wrapper.setEquipment(newEquipment);
        // Without re-encoding, the changed equipment list would not be written back into the
        // outgoing packet.
        event.markForReEncode(true);
    }
}
