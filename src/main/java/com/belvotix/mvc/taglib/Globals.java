package com.belvotix.mvc.taglib;

/**
 * ERROR_KEY is the request attribute shared by TagUtils.saveError and ErrorTag's default name.
 */
public class Globals {
    /** Key to use when storing an error message */
    public static final String ERROR_KEY = "com.belvotix.mvc.taglib.html.error";
}
