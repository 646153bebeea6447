/*
 * Abstract Swing panel whose subclasses must get and set a data set.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSetAware;

import javax.swing.JPanel;

public abstract class ITreePanel extends JPanel implements DataSetAware {
}
