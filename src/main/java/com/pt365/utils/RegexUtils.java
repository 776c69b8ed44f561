package com.pt365.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }
}
