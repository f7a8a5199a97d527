package com.eldabex.sdk.base.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a record, kept in the column named (else the field's name). LogStore keeps every
 * field of an object; the stores read and sort by these columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Transient {
    String column() default "";
}
