/*
 * Runtime-retained annotation for classes that holds a single int transition value, which can be
 * read through reflection.
 */
package com.ixvivex.ecdemo.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面切换动画的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityTransition {
	int value();
}
