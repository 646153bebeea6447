/*
 * Declares an empty class with no members of its own.
 */
package com.talvalix.etl;

public class TestLoadObject
{
}
