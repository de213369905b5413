/*
 * Starts its own server in a new folder where language.yml and two box files already exist. It
 * then checks that starting keeps set values, adds missing ones, writes the default files, loads
 * only box files without a leading dash and registers every command.
 */
package net.selvalor.hypeboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import net.selvalor.hypeboxes.language.Config;
import net.selvalor.hypeboxes.language.Language;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startWritesTheFilesLoadsTheBoxesAndRegistersCommandsAndListeners() throws Exception {
        File folder = Files.createTempDirectory("hypeboxes").toFile();
        File data = new File(folder, "plugins/Hypeboxes");
        YamlConfiguration file = new YamlConfiguration();
        file.set("prefix", "&7Mine ");
        // language.yml holds only the prefix, so the start must keep it and fill in the rest.
        file.save(new File(data, "language.yml"));
        file = new YamlConfiguration();
        file.set("Item.Material", "CHEST");
        file.set("Item.Display.Name", "&eKept");
        file.save(new File(data, "Hypeboxes/kept.yml"));
        // The same box under a name with a leading dash, which marks it disabled.
        file.save(new File(data, "Hypeboxes/-off.yml"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CraftServer server = new CraftServer(folder, new PrintStream(out, true, "UTF-8"));
        server.enable(StartTest.class.getClassLoader());

        YamlConfiguration language = YamlConfiguration.loadConfiguration(new File(data, "language.yml"));
        assertEquals("&7Mine ", language.getString("prefix"));
        assertEquals("&c%lootbox% is not a hypebox", language.getString("hypebox-invalid"));
        // The file keeps the raw & text while the loaded message has it translated.
        assertEquals("\u00A7c%lootbox% is not a hypebox", Language.HYPEBOX_INVALID.getMessage());
        assertEquals("ENDER_CHEST", Config.HYPEBOX_MATERIAL.getValue());
        assertTrue(new File(data, "config.yml").isFile());
        // -example.yml is written disabled, so kept is the only box loaded.
        assertTrue(new File(data, "Hypeboxes/-example.yml").isFile());
        assertEquals(Arrays.asList("kept"), HypeboxesPlugin.getInstance().getHypeBoxRegister().getHypeboxesAsIDs());

        // The view commands are given ids of no opening or battle; the check is only that they are
        // known commands.
        for (String line : new String[]{"join Alice admin", "cmd Alice /hb give Alice kept", "use Alice left",
                "cmd Alice /viewhypeboxopen 00000000-0000-0000-0000-000000000000", "cmd Alice /viewbattleopen 00000000-0000-0000-0000-000000000000"}) {
            server.run(line);
        }
        String printed = out.toString("UTF-8");
        // The reply carries the prefix kept in language.yml and the box's own name.
        assertTrue(printed.contains("[Alice] Mine You received a Kept"));
        assertTrue(printed.contains("[Alice] opens \"Preview Hypebox\""));
        assertFalse(printed.contains("Unknown command"));
    }
}
