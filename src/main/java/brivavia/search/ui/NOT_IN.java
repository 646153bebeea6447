/*
 * Declares an empty package-private class with no fields or methods.
 */
package brivavia.search.ui;

class NOT_IN
{
}
