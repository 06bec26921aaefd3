/*
 * Writes audit lines through SLF4J at info level, each one an operation word followed by the
 * record as its class name plus JSON. A null record writes nothing, and a record that cannot be
 * serialised falls back to its toString.
 */
package ixrano.platform6.modules.system.syslog.service;

import ixrano.platform6.commons.utils.JsonHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The audit log: one line for each read, insert, update and delete of a record. A null record logs
 * nothing.
 */
public final class SysLogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysLogUtil.class);

    private SysLogUtil() {
    }

    public static void log4Query(Object o) {
        log("query", o);
    }

    public static void log4Insert(Object o) {
        log("insert", o);
    }

    public static void log4Delete(Object o) {
        log("delete", o);
    }

    public static void log4Update(Object newObject, Object oldObject) {
        if (newObject != null) {
            // Only the new object must be non-null. A null old object prints as "null" in the
            // "was" part.
            LOGGER.info("update {} (was {})", describe(newObject), describe(oldObject));
        }
    }

    private static void log(String operation, Object o) {
        if (o != null) {
            LOGGER.info("{} {}", operation, describe(o));
        }
    }

    private static String describe(Object o) {
        if (o == null) {
            return null;
        }
        try {
            // The simple class name is followed directly by the JSON, as in JobDTO{...}. Any
            // failure of serialisation uses toString instead, so logging never throws from here.
            return o.getClass().getSimpleName() + JsonHelper.getInstance().writeValueAsString(o);
        } catch (Exception e) {
            return o.toString();
        }
    }
}
