/*
 * Button that shows a DataPanel of fields in a separate decorated frame. The panel comes either
 * from a list of field numbers or from the caller. initFrame builds the frame once and reuses it,
 * and closing the frame hides it rather than disposing it.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.DecoratedFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import brivavia.util.Afficheur;

/**
 * bouton qui affiche les champs fixes dans une fenetre
 */
public class FrameFieldsButton extends JButton implements DataSetAware {

	public FrameFieldsButton(DataSet data, String title, int[] colsNumbers) {
		try {
			ds = data;
			setText(title);
			dp = new DataPanel();
			// The row limit equals the number of fields, e.g. {4, 9, 11} gives 3.
			dp.setMaxRows(colsNumbers.length);
			dp.setFieldNumbers(colsNumbers);
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public FrameFieldsButton(DataSet data, String title, DataPanel dap) {
		try {
			ds = data;
			dp = dap;
			setText(title);
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	DecoratedFrame frame;
	DataSet ds;
	DataPanel dp;

	void jbInit() throws Exception {

	}

	void frame_windowClosing(WindowEvent e) {
		frame.setVisible(false);
	}

	void initFrame() {
		if (frame != null)
			return;
		frame = new DecoratedFrame();
		// The panel gets the data set only here; a later setDataSet changes only ds, not the panel
		// already placed in the frame.
		dp.setDataSet(ds);
		frame.setLayout(new BorderLayout());
		frame.add(dp, BorderLayout.CENTER);
		frame.add(new ButtonOk(), BorderLayout.SOUTH);
		frame.setFont(new Font("Dialog", 0, 14));
		frame.setDisposeOnClose(false);
		frame.setExitOnClose(false);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				frame_windowClosing(e);
			}
		});

		// The button's own click handler is registered only once the frame exists, inside
		// initFrame.
		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button_actionPerformed(e);
			}
		});
	}

	/**
	 * Builds the frame on first use, then shows it centred.
	 */
	void button_actionPerformed(ActionEvent e) {
		if (frame == null)
			initFrame();
		Afficheur.showCenteredFrame(frame, true);
	}

	@Override
	public DataSet getDataSet() {
		return ds;
	}

	@Override
	public void setDataSet(DataSet dataSet) {
		ds = dataSet;
	}

	/** ajout d'un panel personnalise */
	private DataPanel customPanel;

	public void setCustomPanel(DataPanel newCustomPanel) {
		customPanel = newCustomPanel;
	}

	public DataPanel getCustomPanel() {
		return customPanel;
	}
}
