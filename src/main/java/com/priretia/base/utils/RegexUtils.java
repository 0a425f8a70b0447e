/*
 * Checks phone numbers and passwords against fixed regexes, rejecting null before matching.
 * Pattern.matches compiles on each call and requires the whole string to match.
 */
package com.priretia.base.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 简单手机号：1开头的11位数字
     */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";

    /**
     * 密码：6-16位字母或数字
     */
    private static final String REGEX_PASSWORD = "^[A-Za-z0-9]{6,16}$";

    public static boolean isMobileSimple(String input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isPassword(String input) {
        return input != null && Pattern.matches(REGEX_PASSWORD, input);
    }
}
