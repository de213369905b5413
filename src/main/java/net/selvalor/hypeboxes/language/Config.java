/*
 * Each constant keeps one setting's value as given to setValue, read raw or, through
 * getValuesAsList, as lines.
 */
package net.selvalor.hypeboxes.language;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The settings of config.yml, each under its name in lower case with dashes, filled by FileHandler.
 */
public enum Config {

    HYPEBOX_LORE,
    HYPEBOX_MATERIAL;

    private Object value;

    public String getPath() {
        return name().toLowerCase(Locale.ROOT).replace('_', '-');
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public List<String> getValuesAsList() {
        // A value that is not a list becomes one line of its text, so an unset setting reads as
        // "null".
        return value instanceof List ? (List<String>) value : Collections.singletonList(String.valueOf(value));
    }
}
