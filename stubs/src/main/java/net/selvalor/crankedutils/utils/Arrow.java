// Replacement for crankedutils (net.selvalor.crankedutils.utils.Arrow), written from its callers.
package net.selvalor.crankedutils.utils;

public final class Arrow {

    private Arrow() {
    }

    public static String arrow() {
        return "\u00BB";
    }
}
