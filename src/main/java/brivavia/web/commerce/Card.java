/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package brivavia.web.commerce;

public class Card {
}
