/*
 * Keeps two YAML files in the plugin data folder, the language file and the config file, and
 * copies their values into the Language and Config enum entries. Both files go through the same
 * sequence in load(). It writes the bundled default file if none exists, reads the file from disk,
 * and layers the bundled resource under it as defaults. It then saves, so any keys missing from
 * the disk copy are written out, reads the file again, and pushes each value into its enum entry.
 */
package net.selvalor.hypeboxes.language;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.selvalor.hypeboxes.HypeboxesPlugin;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class FileHandler
{
    /**
     * Each file pairs with its own in-memory configuration. The save and load methods always work
     * on one of these pairs, never on a path given by the caller.
     */
    private final File languageFile, configFile;
    private final FileConfiguration languageFileConfiguration, configFileConfiguration;
    private final String languagePath, configPath;

    private final HypeboxesPlugin plugin;


    public FileHandler(final HypeboxesPlugin plugin)
    {
        this.plugin = plugin;

        languagePath = "language.yml";
        languageFile = new File(plugin.getDataFolder(), languagePath);
        languageFileConfiguration = new YamlConfiguration();

        configPath = "config.yml";
        configFile = new File(plugin.getDataFolder(), configPath);
        configFileConfiguration = new YamlConfiguration();
    }

    /**
     * The order matters. The defaults must be set before saving so that missing keys get written,
     * and the enum values must be read last so they see the merged result.
     */
    public void load()
    {
        saveDefaultLanguage();

        // If a read fails, the error is only printed. The configuration keeps whatever it held
        // before, so on a first failure the enum entries fall back to the bundled defaults or to
        // null.
        loadLanguageFromDisk();
        copyLanguageDefaults();
        saveLanguage();
        // The second read brings the in-memory state back in line with the file that was just
        // written.
        loadLanguageFromDisk();
        loadLanguageMessages();

        saveDefaultConfig();

        loadConfigFromDisk();
        copyConfigDefaults();
        saveConfig();
        loadConfigFromDisk();
        loadConfigMessages();
    }

    private void loadLanguageMessages()
    {
        for (final Language entry : Language.values())
    {
        final String path = entry.getPath();

        // A list-valued path is stored as a string list, and any other path as a single string. A
        // path that is absent and has no default gives null.
        if (languageFileConfiguration.isList(path))
            entry.setValue(languageFileConfiguration.getStringList(path));
        else
            entry.setValue(languageFileConfiguration.getString(path));
    }
    }

    private void loadConfigMessages()
    {
        for (final Config entry : Config.values())
        {
            final String path = entry.getPath();

            if (configFileConfiguration.isList(path))
                entry.setValue(configFileConfiguration.getStringList(path));
            else
                entry.setValue(configFileConfiguration.getString(path));
        }
    }

    private void loadLanguageFromDisk()
    {
        try
        {
            languageFileConfiguration.load(languageFile);
        }
        catch (final IOException | InvalidConfigurationException e)
        {
            e.printStackTrace();
        }
    }

    private void loadConfigFromDisk()
    {
        try
        {
            configFileConfiguration.load(configFile);
        }
        catch (final IOException | InvalidConfigurationException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This is public so that runtime edits to the language configuration can be written back. A
     * failure is logged as severe and does not stop the plugin.
     */
    public void saveLanguage()
    {
        try
        {
            languageFileConfiguration.save(languageFile);
        }
        catch (final IOException e)
        {
            plugin.getLogger().severe("Could not save config file for " + languageFile.getPath() + "!");
            e.printStackTrace();
        }
    }

    public void saveConfig()
    {
        try
        {
            configFileConfiguration.save(configFile);
        }
        catch (final IOException e)
        {
            plugin.getLogger().severe("Could not save config file for " + configFile.getPath() + "!");
            e.printStackTrace();
        }
    }

    private void copyLanguageDefaults()
    {
        // When the jar does not contain the resource, no defaults are set, but copyDefaults is
        // still enabled. In that case the save that follows writes back only the keys already on
        // disk.
        final InputStream defConfig = plugin.getResource(languagePath);
        if (defConfig != null)
            languageFileConfiguration.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfig)));

        languageFileConfiguration.options().copyDefaults(true);
    }

    private void copyConfigDefaults()
    {
        final InputStream defConfig = plugin.getResource(configPath);
        if (defConfig != null)
            configFileConfiguration.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfig)));

        configFileConfiguration.options().copyDefaults(true);
    }

    private void saveDefaultLanguage()
    {
        // The bundled resource is written out only when no file exists, with overwrite off, so
        // edits that a server owner made are never replaced.
        if (!languageFile.exists())
        {
            languageFile.getParentFile().mkdirs();
            plugin.saveResource(languageFile.getName(), false);
        }
    }

    private void saveDefaultConfig()
    {
        if (!configFile.exists())
        {
            configFile.getParentFile().mkdirs();
            plugin.saveResource(configFile.getName(), false);
        }
    }
}
