/*
 * Reads one config value as text or as a boolean.
 */
package com.seldedex.ma2.config;

import androidx.annotation.Nullable;

/**
 * A config value, or the caller's default when the key is not set. Strings "true"/"false" read as
 * booleans and numbers as text; a value of another type reads as null.
 */
public final class NautilusConfigValue {
    @Nullable
    private final Object value;

    NautilusConfigValue(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public String getStringValue() {
        if (value == null || value instanceof String) return (String) value;
        // Numbers and booleans become their text, so 3 gives "3"; JSON objects or arrays give
        // null.
        if (value instanceof Number || value instanceof Boolean) return String.valueOf(value);
        return null;
    }

    @Nullable
    public Boolean getBoolean() {
        if (value instanceof Boolean) return (Boolean) value;
        // Only the exact lowercase strings match, so "TRUE" or the number 1 gives null.
        if ("true".equals(value)) return Boolean.TRUE;
        if ("false".equals(value)) return Boolean.FALSE;
        return null;
    }
}
