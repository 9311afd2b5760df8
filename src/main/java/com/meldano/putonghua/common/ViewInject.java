/*
 * Marks fields with an int value, default -1, that reflection can read at run time.
 */
package com.meldano.putonghua.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewInject {
    int value() default -1;
}
