/*
 * Copies the key, not the value, of a changed choice into field control f, which must be set
 * first.
 */
package brivavia.util;

import com.borland.jbcl.control.FieldControl;

public class FieldControlFieldChoiceControlListener implements ClickChoiceControlListener {
	protected FieldControl f;
	public void changed(ClickChoiceControl ccc, String key, String value) {
		f.setText(key);

	}

}
