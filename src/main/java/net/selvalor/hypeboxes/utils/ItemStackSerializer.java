/*
 * Turns a Bukkit ItemStack into Base64 text and back, using Bukkit object streams over in-memory
 * byte arrays; a string from serialize can be read back by deserialize.
 */
package net.selvalor.hypeboxes.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class ItemStackSerializer {

    public static ItemStack deserialize(String base64) throws IOException, ClassNotFoundException {
        byte[] data = Base64Coder.decodeLines(base64);
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
        BukkitObjectInputStream in = new BukkitObjectInputStream(bytesIn);
        // If the stream holds some other object type, this cast throws ClassCastException.
        ItemStack itemStack = (ItemStack) in.readObject();
        in.close();
        return itemStack;
    }

    public static String serialize(ItemStack itemStack) throws IOException {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytesOut);
        out.writeObject(itemStack);
        // The flush pushes any buffered object bytes into bytesOut before the array is encoded
        // below.
        out.flush();
        out.close();
        return Base64Coder.encodeLines(bytesOut.toByteArray());
    }
}
