/*
 * Marks a field to receive a view by id at runtime; ViewBindingActivity skips any id that is not
 * positive, including the default -1.
 */
package app.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BindView {
	int value() default -1;
}
