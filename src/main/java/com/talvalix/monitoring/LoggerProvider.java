/*
 * Empty public class with no fields, constructors or methods.
 */
package com.talvalix.monitoring;

public class LoggerProvider {

}
