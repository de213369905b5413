// Stand-in for the Bukkit 1.8 API (org.bukkit.util.io.BukkitObjectOutputStream): the stand-in's item
// stacks are plain Java-serializable objects.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        // This is plain Java serialization; Bukkit's version writes configuration-serializable
        // objects as wrapped maps.
        super(out);
    }
}
