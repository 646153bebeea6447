/*
 * Declares a getter and setter for a string group identifier.
 */
package brivavia.util;

public interface Groupable {

    public void setGroupId(String id);
    public String getGroupId();
}
