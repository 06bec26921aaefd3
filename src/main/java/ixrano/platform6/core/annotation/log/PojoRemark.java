/*
 * Declares a class annotation, kept at runtime, that names the table, the object and the display
 * label of a record class, as the job records use it.
 */
package ixrano.platform6.core.annotation.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table, object and display name of a record class, for the audit log.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PojoRemark {
    String table();
    String object();
    String name();
}
