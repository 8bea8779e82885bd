/*
 * Three mutable static strings shared app-wide; none is given a value here.
 */
package com.ralderel.haojie;

public class AppConfig {

    public static String baseUrl;
    public static String userAgentTag;
    public static String signKey;

}
