// Stand-in for the Bukkit 1.8 API (org.bukkit.plugin.java.JavaPluginLoader): reads plugin.yml from a
// class loader (a plug-in jar, or the class path in tests), makes the main class and gives it its data
// folder, plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public final class JavaPluginLoader {

    static final List<JavaPlugin> PLUGINS = new CopyOnWriteArrayList<>();

    private JavaPluginLoader() {
    }

    /** A resource of the plug-in itself: a jar's own entry first, not the server's. */
    static InputStream resource(ClassLoader loader, String name) {
        URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource(name) : loader.getResource(name);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
        InputStream description = resource(loader, "plugin.yml");
        if (description == null) {
            throw new IllegalArgumentException("No plugin.yml");
        }
        // A missing main or name is not rejected here, unlike Bukkit, which throws
        // InvalidDescriptionException.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(description, StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, yml.getString("name"), new File(pluginsFolder, yml.getString("name")));
        PLUGINS.add(plugin);
        return plugin;
    }
}
