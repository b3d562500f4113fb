package com.zentera.womaiwopai.utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Tests a string against lists of patterns, such as the URL lists from /start/init.
 */
public class StringRegexUtils {

    /** Whether any pattern of the list is found in the string. */
    public static boolean testHaveStringUseArrayList(ArrayList<String> patterns, String string) {
        if (string == null) {
            return false;
        }
        for (String pattern : patterns) {
            if (Pattern.compile(pattern).matcher(string).find()) {
                return true;
            }
        }
        return false;
    }
}
