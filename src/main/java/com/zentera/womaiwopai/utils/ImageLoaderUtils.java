/*
 * Declares an empty utility class with no fields or methods.
 */
package com.zentera.womaiwopai.utils;

public class ImageLoaderUtils {
}
