/*
 * AWT panel that lays out an OK button and a Cancel button side by side in a two-column grid.
 */
package brivavia.util.ui;

import java.awt.GridLayout;
import java.awt.Panel;

	public class OkCancelPanel extends Panel {
		ButtonOk bok;
		ButtonCancel bc;
		public OkCancelPanel() {
			GridLayout gridLayout2 = new GridLayout();
			gridLayout2.setColumns(2);
			this.setLayout(gridLayout2);
			bok=new ButtonOk();
			bc=new ButtonCancel();
			this.add(bok);
			this.add(bc);
		}
		}
