/*
 * A 446 by 303 frame whose bevelled panel is docked at the bottom and holds two buttons labelled
 * with their own field names at fixed XY positions. No listeners are attached, so the buttons
 * trigger nothing.
 */
package brivavia.database.ui;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.ButtonControl;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.layout.XYConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class EmptyDataFrame extends DecoratedFrame {

    BevelPanel bevelPanel1 = new BevelPanel();
    ButtonControl buttonControl1 = new ButtonControl();
    ButtonControl buttonControl2 = new ButtonControl();

    public EmptyDataFrame() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setSize(new Dimension(446, 303));
        buttonControl1.setLabel("buttonControl1");
        buttonControl2.setLabel("buttonControl2");
        this.add(bevelPanel1, BorderLayout.SOUTH);
        bevelPanel1.add(buttonControl1, new XYConstraints(142, 63, -1, -1));
        bevelPanel1.add(buttonControl2, new XYConstraints(318, 50, -1, -1));
    }
}
