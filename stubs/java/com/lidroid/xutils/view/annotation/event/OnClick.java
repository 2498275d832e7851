/*
 * Stand-in for xUtils 2 view injection (not served by any registry): the @OnClick method
 * annotation. ViewUtils.inject binds the annotated method as the click listener of each view id.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
