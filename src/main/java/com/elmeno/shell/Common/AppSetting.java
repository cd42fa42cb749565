/*
 * Two mutable static settings; the tests assign them directly, and MainActivityTest sets Diy back
 * to false after each test.
 */
package com.elmeno.shell.Common;

/**
 * App-wide switches. With Diy on, MainActivity skips the URL form and opens DisCustomizationUrl.
 */
public class AppSetting {
    public static boolean Diy = false;
    public static String DisCustomizationUrl = "http://demo.example";
}
