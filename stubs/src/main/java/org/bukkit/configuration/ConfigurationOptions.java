// Stand-in for the Bukkit 1.8 API (org.bukkit.configuration.ConfigurationOptions): whether a save writes
// the defaults that the data lacks.
package org.bukkit.configuration;

public class ConfigurationOptions {

    private boolean copyDefaults;

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public ConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
