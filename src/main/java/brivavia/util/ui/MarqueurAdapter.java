/*
 * Empty class with no fields, methods or behavior.
 */
package brivavia.util.ui;

public class MarqueurAdapter {
}
