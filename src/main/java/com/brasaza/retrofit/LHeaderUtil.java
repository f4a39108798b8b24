/*
 * Declares a class with no fields or methods, so it adds no behavior.
 */
package com.brasaza.retrofit;

public class LHeaderUtil {
}
