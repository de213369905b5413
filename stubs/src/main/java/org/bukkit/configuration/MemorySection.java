// Stand-in for the Bukkit 1.8 API (org.bukkit.configuration.MemorySection): values kept in nested maps,
// read through the root's defaults where a path has no value, as Bukkit does.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String fullPath;

    protected MemorySection() {
        // Only a FileConfiguration root can use this constructor, since any other subclass fails
        // the cast; Bukkit accepts any Configuration root and throws IllegalStateException
        // otherwise.
        this.root = (FileConfiguration) this;
        this.fullPath = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    private ConfigurationSection getDefaultSection() {
        FileConfiguration defaults = root.getDefaults();
        if (defaults == null) {
            return null;
        }
        return fullPath.isEmpty() ? defaults : defaults.getConfigurationSection(fullPath);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(getValues(deep).keySet());
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && root.options().copyDefaults()) {
            result.putAll(defaults.getValues(deep));
        }
        map.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof ConfigurationSection) {
                ((ConfigurationSection) value).getValues(true).forEach((child, v) -> result.put(key + "." + child, v));
            }
        });
        return result;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    private Object getOwn(String path) {
        // The separator is always '.', with no pathSeparator option as in Bukkit.
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).getOwn(path.substring(dot + 1)) : null;
    }

    @Override
    public Object get(String path) {
        // Unlike Bukkit, which answers an empty path with this section, here the empty path is
        // looked up as an ordinary key.
        Object value = getOwn(path);
        FileConfiguration defaults = root.getDefaults();
        if (value != null || defaults == null) {
            return value;
        }
        return defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path);
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        Object section = map.get(key);
        if (!(section instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            section = createSection(key);
        }
        ((MemorySection) section).set(path.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            ConfigurationSection parent = getConfigurationSection(path.substring(0, dot));
            return (parent == null ? createSection(path.substring(0, dot)) : parent).createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(this, path);
        map.put(path, section);
        return section;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                // Keeps every non-null element as its String.valueOf text, while Bukkit keeps only
                // strings and primitive wrappers and skips nested maps and lists.
                if (element != null) {
                    result.add(String.valueOf(element));
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = getOwn(path);
        if (value != null) {
            return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
        }
        return get(path) instanceof ConfigurationSection ? createSection(path) : null;
    }
}
