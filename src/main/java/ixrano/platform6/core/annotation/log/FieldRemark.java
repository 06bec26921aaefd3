/*
 * Declares a field annotation, kept at runtime, that names the database column, the Java field and
 * the display label, as the job records use it.
 */
package ixrano.platform6.core.annotation.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The column, field and display name of a record field, for the audit log.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldRemark {
    String column();
    String field();
    String name();
}
