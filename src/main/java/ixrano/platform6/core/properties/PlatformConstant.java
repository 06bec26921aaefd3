/*
 * Groups the enums shared across modules: OpType picks which stamps PojoUtil sets, and LogType is
 * what each record's getLogType answers.
 */
package ixrano.platform6.core.properties;

/**
 * Platform-wide enumerations.
 */
public final class PlatformConstant {

    private PlatformConstant() {
    }

    /**
     * The kind of write that PojoUtil.setSysProperties stamps on a record.
     */
    public enum OpType {
        insert, update
    }

    /**
     * The kind of audit log entry a record is written under.
     */
    public enum LogType {
        module_operate
    }
}
