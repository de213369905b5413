/*
 * Lets callers ask whether an inventory view is still running.
 */
package net.selvalor.hypeboxes.interfaces;

public interface ActiveInventory {

    boolean isActive();
}
