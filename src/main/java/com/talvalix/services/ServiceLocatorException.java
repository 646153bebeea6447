/*
 * Checked exception whose message is the text, the class name, then Arrays.toString of any
 * arguments, e.g. "msg X[1, true]".
 */
package com.talvalix.services;

import java.util.Arrays;

public class ServiceLocatorException extends Exception {

    /**
     * Creates a new instance of ServiceLocatorException
     */
    public ServiceLocatorException(String message, String className, Object[] constructorsParams) {
        super(message + " " + className + (constructorsParams != null ? Arrays.toString(constructorsParams) : ""));
    }
}
