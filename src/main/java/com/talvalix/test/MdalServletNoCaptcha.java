/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.talvalix.test;

public class MdalServletNoCaptcha
{
}
