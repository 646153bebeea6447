/*
 * Groupable that can also return the AWT component that displays it.
 */
package brivavia.util.ui;

import java.awt.Component;

import brivavia.util.Groupable;

public interface GroupableComponent extends Groupable{
	public Component getComponent();
}
