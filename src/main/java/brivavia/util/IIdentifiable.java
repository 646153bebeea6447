/*
 * Exposes an object's identifier as a String.
 */
package brivavia.util;

public interface IIdentifiable {

    public String getId();
}
