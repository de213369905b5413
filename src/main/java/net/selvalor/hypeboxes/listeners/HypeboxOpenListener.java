/*
 * Opens a hypebox when a player right-clicks while holding one. The handler reads the box ID from
 * the item's NBT, checks that the box has rewards and that the player has a free inventory slot,
 * and then takes one item from the player's hand. It opens the animation GUI and registers it
 * under a random UUID in the plugin's shared map. Every online player then receives a clickable
 * message that runs a view command with that UUID, so that others can watch the opening.
 */
package net.selvalor.hypeboxes.listeners;

import de.tr7zw.nbtapi.NBTItem;

import java.util.UUID;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.Clickable;
import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.LuckpermUtils;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.inventory.HypeBoxAnimationInventory;
import net.selvalor.hypeboxes.language.Language;
import net.selvalor.hypeboxes.struct.HypeBox;
import net.selvalor.hypeboxes.struct.HypeBoxManager;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class HypeboxOpenListener implements Listener {

    private final HypeboxesPlugin plugin;

    public HypeboxOpenListener(HypeboxesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {

        if (event.getAction() == null) return;

        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {

            ItemStack itemStack = event.getItem();

            if(!HypeBoxManager.isHypebox(itemStack)) return;
            // The event is cancelled as soon as the item is known to be a hypebox. An unknown or
            // empty box therefore does nothing and leaves the item in the hand.
            event.setCancelled(true);
            NBTItem nbtItem = new NBTItem(itemStack);
            // getOrCreateCompound keeps a missing compound from ending the handler here, and the
            // register lookup then decides whether the box exists.
            HypeBox hypeBox = plugin.getHypeBoxRegister().getHypebox(nbtItem.getOrCreateCompound("cosmicData").getString("hypeboxID"));
            if (hypeBox == null) return;
            if (hypeBox.getRewards().isEmpty()) {
                return;
            }

            // At least one free slot is needed before the box is used up, so that the reward has
            // somewhere to go.
            if (!InventoryUtils.hasAvaliableSlot(event.getPlayer(), 1)) {
                event.getPlayer().sendMessage(Language.PREFIX.getMessage() + Language.FULL_INVENTORY.getMessage());
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LAVA_POP, 1, 1);
                return;
            }

            int amount = itemStack.getAmount();

            // For example, a stack of 5 is set back as 4, while a stack of 1 clears the hand
            // entirely. Both branches write to the hand, which assumes the clicked item is the one
            // held.
            if( amount <= 1) {

                event.getPlayer().setItemInHand(null);

            } else {

                itemStack.setAmount(amount - 1);
                event.getPlayer().setItemInHand(itemStack);

            }

            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.SUCCESSFUL_HIT, 0.5f, 0.5f);

            HypeBoxAnimationInventory hypeboxAnimationInventory = new HypeBoxAnimationInventory(event.getPlayer(), hypeBox);
            hypeboxAnimationInventory.getUI().open(event.getPlayer());
            // The UUID is the only link between the broadcast command and this animation
            // inventory. A viewer's command must find it in the shared map.
            UUID uuid = UUID.randomUUID();
            plugin.getHypeboxesBeingOpened().put(uuid, hypeboxAnimationInventory);

            // Broadcast a clickable message that lets everyone watch the opening
            Clickable clickable = new Clickable("&f\u2727 &eClick to watch &6" + LuckpermUtils.getDisplayName(event.getPlayer()) + " &eopen a " + hypeBox.getDisplayName(),
                    "&eClick to view &6" + event.getPlayer().getName() + "'s &ehypebox &f\u2727",
                    "/viewhypeboxopen " + uuid);

            clickable.add(CC.translate("\n&eYou can purchase this hypebox at &fstore.example&e!"));

            // The opener receives the message too. Blank lines on either side set it apart in
            // chat.
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

                onlinePlayer.sendMessage("");
                clickable.sendToPlayer(onlinePlayer);
                onlinePlayer.sendMessage("");

            }

        }
    }

}
