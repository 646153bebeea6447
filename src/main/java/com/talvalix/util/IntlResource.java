/*
 * Looks up a default resource string by key, with an overload that takes an extra boolean flag.
 */
package com.talvalix.util;

public interface IntlResource {

    public String getDefaultResourceValue(String key);

    public String getDefaultResourceValue(String key, boolean replaceNonAttendedUnderscoredString);
}
