// Stand-in for the NBT-API (de.tr7zw.nbtapi.NBTCompound): reads and writes one compound of an item's tags.
package de.tr7zw.nbtapi;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

public class NBTCompound {

    private final NBTTagCompound compound;

    protected NBTCompound(NBTTagCompound compound) {
        this.compound = compound;
    }

    public boolean hasKey(String key) {
        return compound.hasKey(key);
    }

    public String getString(String key) {
        return compound.getString(key);
    }

    /**
     * In the NBT-API a null value removes the key; this stub passes it on to setString.
     */
    public void setString(String key, String value) {
        compound.setString(key, value);
    }

    public Boolean getBoolean(String key) {
        return compound.getBoolean(key);
    }

    public void setBoolean(String key, Boolean value) {
        compound.setBoolean(key, value);
    }

    /** The nested compound, or null if there is none. */
    public NBTCompound getCompound(String name) {
        return compound.hasKey(name) ? new NBTCompound(compound.getCompound(name)) : null;
    }

    public NBTCompound getOrCreateCompound(String name) {
        if (!compound.hasKey(name)) {
            compound.set(name, new NBTTagCompound());
        }
        return getCompound(name);
    }
}
