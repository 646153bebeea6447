/*
 * Declares a single callback, setTexteColonnes, taking one string.
 */
package brivavia.util.ui;

public interface ReportFrameListener {
	public void setTexteColonnes(String texteColonnes);
}
