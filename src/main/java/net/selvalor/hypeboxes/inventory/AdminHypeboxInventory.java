/*
 * Builds a six-row paginated menu with one entry per registered hypebox, in the order the
 * register's sorted map gives them. Clicking an entry gives the viewer one of that hypebox if they
 * hold the admin permission. The border is filled and the top centre holds a book header. The
 * bottom corners page backward and forward, and all other clicks are cancelled by default. Each
 * entry's item is built once, when the menu is created, and that stack is what every click on the
 * entry gives.
 */
package net.selvalor.hypeboxes.inventory;

import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.util.Map;
import java.util.Objects;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.GuiUtil;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.language.Language;
import net.selvalor.hypeboxes.struct.HypeBox;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AdminHypeboxInventory {

    private final PaginatedGui lootboxMenu;

    public PaginatedGui getUI() {
        return lootboxMenu;
    }

    public AdminHypeboxInventory(Player player, HypeboxesPlugin plugin) {
        Map<String, HypeBox> lootboxObjectMap = plugin.getHypeBoxRegister().getSortedHypeboxes();

        // 6 rows with 28 items per page: 54 slots minus the 26 border slots leaves the 7x4
        // interior, so the page size matches the free space.
        this.lootboxMenu = new PaginatedGui(6, 28, "Cranked Hypeboxes");

        lootboxMenu.setDefaultClickAction(event -> event.setCancelled(true));
        lootboxMenu.getFiller().fillBorder(new GuiItem(GuiUtil.createFillerItem()));

        ItemStack info = new ItemBuilder(
                Material.BOOK_AND_QUILL,
                CC.translate("&cCranked&fPvP &cHypeboxes")
        ).build();

        lootboxMenu.setItem(1, 5, new GuiItem(info));

        lootboxMenu.setItem(6, 1, new GuiItem(GuiUtil.createPreviousItem(), event -> {
            lootboxMenu.previous();
            event.setCancelled(true);
        }));

        lootboxMenu.setItem(6, 9, new GuiItem(GuiUtil.createNextItem(), event -> {
            lootboxMenu.next();
            event.setCancelled(true);
        }));


        // The map key is the name used in the give message, and the value builds the one-item
        // stack shown and handed out.
        lootboxObjectMap.entrySet().stream().filter(Objects::nonNull).forEach(lootbox -> {
            final ItemStack itemStack = lootbox.getValue().createHypeBox(1);

            lootboxMenu.addItem(new GuiItem(itemStack, event -> {
                // Permission is checked per click, not when the menu is opened, so anyone can
                // browse but only admins receive items.
                if(player.hasPermission("cranked.admin")){
                    player.getInventory().addItem(itemStack);
                    player.sendMessage(CC.translate(Language.PREFIX.getMessage() + "&aYou have been given a " + lootbox.getKey() + " hypebox"));
                    player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0F, 2.0F);
                }
            }));
        });
    }
}
