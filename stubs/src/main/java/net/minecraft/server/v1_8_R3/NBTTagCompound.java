// Stand-in for the server's item tag compound (net.minecraft.server 1.8): named values and nested
// compounds; triumph-gui reaches it by reflection, the NBT-API stand-in directly.
package net.minecraft.server.v1_8_R3;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> map = new LinkedHashMap<>();

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void setBoolean(String key, boolean value) {
        map.put(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    public void set(String key, NBTTagCompound compound) {
        map.put(key, compound);
    }

    /** The compound under the key, a new detached one if there is none. */
    public NBTTagCompound getCompound(String key) {
        Object value = map.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, value) -> copy.map.put(key, value instanceof NBTTagCompound ? ((NBTTagCompound) value).clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NBTTagCompound && map.equals(((NBTTagCompound) obj).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java's map text with key=value pairs, unlike the server's compound, which prints
        // NBT text with key:value pairs and quoted strings.
        return map.toString();
    }
}
