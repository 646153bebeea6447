/*
 * Marker interface with no members.
 */
package com.talvalix.util;

public interface ValueObject {}
