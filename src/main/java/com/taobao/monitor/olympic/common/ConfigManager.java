package com.taobao.monitor.olympic.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide switches and rates of the monitor. update merges the given entries over the
 * current ones; values may be stored as numbers, booleans or their text form.
 */
public final class ConfigManager {

    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    /**
     * Null keys and null values are skipped.
     */
    public static void update(Map<String, ?> config) {
        if (config == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : config.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * An absent value, or one that is no number, yields def.
     */
    public static float getFloat(String key, float def) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Text counts only when it reads "true" or "false"; anything else yields def.
     */
    public static boolean getBoolean(String key, boolean def) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return def;
    }
}
