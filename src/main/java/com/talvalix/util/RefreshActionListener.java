/*
 * Declares a package-private class whose only member is an empty no-argument constructor.
 */
package com.talvalix.util;

class RefreshActionListener
{
    public RefreshActionListener()
    {
    }
}
