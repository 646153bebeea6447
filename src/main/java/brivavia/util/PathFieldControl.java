package brivavia.util;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.Filer;
import com.borland.jbcl.control.MaskableTextItemEditor;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
 * Text field holding a file path, with a button to choose the file and a
 * button to open it.
 */
public class PathFieldControl extends Panel implements ColumnAware, ItemEditor,
		BlackBox {
	/**
	 * One dictionary shared by all instances supplies the localized button labels.
	 */
	static Dictionnary res = Dictionnary.getDictionnary();

	BorderLayout borderLayout1 = new BorderLayout();
	MaskableTextItemEditor f = new MaskableTextItemEditor();
	String sep = System.getProperty("file.separator");
	Button button = new Button();
	DataSet ds;
	String columnName;
	Filer filer1 = new Filer();
	Button buttonVoir = new Button();

	private boolean imageType;

	public boolean isImageType() {
		return imageType;
	}

	public void setImageType(boolean value) {
		imageType = value;
	}

	public PathFieldControl() {
		this(null);
	}

	/**
	 * A null module is replaced by the provider's module in jbInit. Any exception during setup is
	 * only printed, so the control can end up partly built.
	 */
	public PathFieldControl(LocalFindModule fm) {
		try {
			lfm = fm;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(borderLayout1);
		button.setLabel("...");
		buttonVoir.setLabel(res.getString("Voir"));
		buttonVoir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonVoir_actionPerformed(e);
			}
		});
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button_actionPerformed(e);
			}
		});
		add(f, java.awt.BorderLayout.CENTER);
		add(button, java.awt.BorderLayout.EAST);
		add(buttonVoir, java.awt.BorderLayout.WEST);
		// The Filer needs a parent Frame, so a new hidden Frame is given to it.
		filer1.setFrame(new Frame());
		filer1.setVisible(false);
		if (lfm == null)
			lfm = (LocalFindModule) FindModuleProvider.getFindModule();
		// The root prefix for uploaded paths comes from "mdal.racinechemins". When that is empty,
		// "mdal.pathroot" is used instead.
		racineChemin = lfm.getAppliParameters().getParameter(
				"mdal.racinechemins");
		if (lfm.estVide(racineChemin))
			racineChemin = lfm.getAppliParameters().getParameter(
					"mdal.pathroot");
	}

	void button_actionPerformed(ActionEvent e) {
		getFile(true);
	}

	Variant v = new Variant();
	com.borland.dx.dataset.Variant editValue;

	LocalFindModule lfm;
	String racineChemin;

	/**
	 * When open is true a load dialog is shown, otherwise a save dialog. The method returns false
	 * when the user cancels, because the Filer then has no file.
	 */
	boolean getFile(boolean open) {
		if (open)
			filer1.setMode(FileDialog.LOAD);
		else
			filer1.setMode(FileDialog.SAVE);
		filer1.show();
		if (filer1.getFile() != null) {
			String fd = filer1.getDirectory();
			// The directory may lack a trailing separator. For example, "/tmp" and "a.txt" become
			// "/tmp/a.txt".
			if (!fd.endsWith(sep))
				fd += sep;
			v.setString(fd + filer1.getFile());
			// The running edit is ended without posting and then restarted with the chosen path,
			// so the editor shows the new value.
			f.endEdit(false);
			f.startEdit(v, getBounds(), null);
			validate();
			setVisible(true);
			requestFocus();
			return true;
		} else
			return false;
	}

	/**
	 * Establishes the column name of the column represented by this control.
	 * @param name
	 * the new column name
	 */
	public void setColumnName(String name) {
		this.columnName = name;
	}

	/**
	 * Returns the column name of the column represented by this control.
	 * @return
	 * the column name
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Establishes the DataSet containing the column represented by this control.
	 * @param dataSet
	 * the new dataset to be represented by this control
	 */
	public void setDataSet(DataSet dataSet) {
		ds = dataSet;
	}

	/**
	 * Returns the DataSet currently associated with this control.
	 * @return the dataset associated
	 */
	public DataSet getDataSet() {
		return ds;
	}

	/**
	 * A null or blank path opens nothing.
	 */
	void buttonVoir_actionPerformed(ActionEvent e) {
		if (f.getText() == null)
			return;
		if (f.getText().trim().length() == 0)
			return;
		// The text is split on ';' and only the first path is used; st.nextToken() is reached only
		// after the blank check above.
		StringTokenizer st = new StringTokenizer(f.getText(), ";");
		// only the first path of a ';' separated list is opened
		String valeur = st.nextToken();
		// Only path-upload columns get the root prefix. The root and the value are joined
		// directly, so the root must end with its own separator: "/data/" and "x.pdf" give
		// "/data/x.pdf".
		if (!brivavia.search.Field.isPathUpload(this.getColumnName())) {
			MySystem.open(valeur);
			return;
		}
		if (lfm == null || lfm.estVide(racineChemin))
			MySystem.open(valeur);
		else
			MySystem.open(racineChemin + valeur);

	}

	public static void showUploadedFile(String file, LocalFindModule lfm) {
		if (file == null)
			return;
		if (file.trim().length() == 0)
			return;
		MySystem.open(FileUploader.getUploadedFilePath(file, lfm));

	}

	public String getFileName() {
		return f.getText();
	}

	// for BlackBox implementation
	/**
	 * Retrieves the property of this BlackBox object.
	 */
	public Object getValue() {
		System.out.println("dabs getvalue ");
		try {
			return f.getValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// for ItemEditor implementation
	public Component getComponent() {
		return this;
	}

	/**
	 * The data must be a Variant, or the cast throws ClassCastException. It is kept as editValue
	 * before the inner editor takes over.
	 */
	public void startEdit(Object data, Rectangle bounds, ItemEditSite site) {
		editValue = (com.borland.dx.dataset.Variant) data;
		f.startEdit(data, bounds, site);
		setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		validate();
		setVisible(true);
		f.requestFocus();
	}

	public void changeBounds(Rectangle bounds) {
		setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		validate();
	}

	/**
	 * Edits are always accepted for posting.
	 */
	public boolean canPost() {
		return true;
	}

	public void endEdit(boolean post) {
		f.endEdit(post);

	}
}
