/*
 * Each constant holds the raw value of one message, given to setValue, and getMessage turns it
 * into the text to send: the lines of a list are joined with newlines, then the whole goes through
 * CC.translate.
 */
package net.selvalor.hypeboxes.language;

import java.util.List;
import java.util.Locale;

import net.selvalor.crankedutils.utils.CC;

/**
 * The messages of language.yml, each under its name in lower case with dashes ("ALREADY_HYPEBOX" is
 * "already-hypebox"). FileHandler fills the values; a list reads as one line each.
 */
public enum Language {

    PREFIX,
    ALREADY_HYPEBOX,
    CREATED_HYPEBOX,
    DELETED_HYPEBOX,
    FULL_INVENTORY,
    HYPEBOX_ADDITEM,
    HYPEBOX_DISABLED,
    HYPEBOX_ENABLED,
    HYPEBOX_GIVEN,
    HYPEBOX_INVALID,
    HYPEBOX_ITEM_ALREADY_IN,
    HYPEBOX_ITEM_NOT_FOUND,
    HYPEBOX_RECEIVED,
    HYPEBOX_REMOVE_ITEM,
    PREVIEW_LOOT,
    RELOADED_ALL,
    RELOADED_SINGULAR;

    private Object value;

    public String getPath() {
        return name().toLowerCase(Locale.ROOT).replace('_', '-');
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getMessage() {
        // Joining before translating lets one call cover every line; an unset message passes on
        // the text "null".
        return CC.translate(value instanceof List ? String.join("\n", (List<String>) value) : String.valueOf(value));
    }
}
