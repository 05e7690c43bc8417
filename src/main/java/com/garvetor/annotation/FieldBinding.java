/*
 * Field annotation kept at runtime for reflection, with a required name, plus a description and an
 * order that default to "" and 0.
 */
package com.garvetor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface FieldBinding {
	public String name();
	public String description() default "";
	public int order() default 0;
	
}
