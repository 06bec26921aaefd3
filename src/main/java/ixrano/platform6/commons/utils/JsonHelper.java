/*
 * Holds a single Jackson ObjectMapper, created with default settings when the class loads, and
 * hands that same instance to every caller.
 */
package ixrano.platform6.commons.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The shared Jackson mapper; it is thread-safe once configured.
 */
public final class JsonHelper {

    private static final ObjectMapper INSTANCE = new ObjectMapper();

    private JsonHelper() {
    }

    public static ObjectMapper getInstance() {
        return INSTANCE;
    }
}
