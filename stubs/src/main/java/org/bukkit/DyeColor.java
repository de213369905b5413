// Stand-in for the Bukkit 1.8 API (org.bukkit.DyeColor): the colours used, with their 1.8 data values.
package org.bukkit;

public enum DyeColor {
    /**
     * Only four of Bukkit's sixteen dye colours.
     */
    LIME(5), GRAY(7), RED(14), BLACK(15);

    private final byte data;

    DyeColor(int data) {
        this.data = (byte) data;
    }

    public byte getData() {
        return data;
    }
}
