/*
 * Contract for objects whose text label can be read and replaced.
 */
package brivavia.util;

public interface Labelizable
{
	public String getLabel();
	public void setLabel(String str);
}
