// Replacement for crankedutils (net.selvalor.crankedutils.utils.StringUtils), written from its callers:
// "big_box" reads "Big Box".
package net.selvalor.crankedutils.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static String toNiceString(String text) {
        StringBuilder nice = new StringBuilder();
        for (String word : text.split("[_ ]+")) {
            if (!word.isEmpty()) {
                nice.append(nice.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1).toLowerCase());
            }
        }
        return nice.toString();
    }
}
