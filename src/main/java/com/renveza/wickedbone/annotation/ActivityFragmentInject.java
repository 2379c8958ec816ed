/*
 * Runtime annotation on an activity class naming its layout resource and title string resource;
 * both default to -1.
 */
package com.renveza.wickedbone.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity 注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)//运行时生效
public @interface ActivityFragmentInject {

    int layoutId() default -1;

    int titleResId() default -1;

}
