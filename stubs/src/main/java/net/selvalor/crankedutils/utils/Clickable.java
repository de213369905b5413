// Replacement for crankedutils (net.selvalor.crankedutils.utils.Clickable), written from its callers: a
// chat message whose first part runs a command when clicked, in bungeecord-chat components.
package net.selvalor.crankedutils.utils;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Clickable {

    private final List<BaseComponent> components = new ArrayList<>();

    public Clickable(String message, String hover, String command) {
        TextComponent component = new TextComponent(TextComponent.fromLegacyText(CC.translate(message)));
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(CC.translate(hover))));
        component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        components.add(component);
    }

    public void add(String message) {
        components.add(new TextComponent(TextComponent.fromLegacyText(CC.translate(message))));
    }

    public void sendToPlayer(Player player) {
        player.spigot().sendMessage(components.toArray(new BaseComponent[0]));
    }
}
