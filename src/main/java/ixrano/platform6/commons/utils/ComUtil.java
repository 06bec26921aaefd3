/*
 * Builds random identifiers from a random UUID with its hyphens removed, which leaves 32
 * hexadecimal characters.
 */
package ixrano.platform6.commons.utils;

import java.util.UUID;

/**
 * Common helpers.
 */
public final class ComUtil {

    private ComUtil() {
    }

    /**
     * A new unique id of 32 hexadecimal characters.
     */
    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
