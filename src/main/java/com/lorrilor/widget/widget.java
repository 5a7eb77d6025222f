/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorrilor.widget;

public class widget {
}
