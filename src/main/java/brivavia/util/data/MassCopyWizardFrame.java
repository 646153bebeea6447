/*
 * Shows a form where the user picks a row category, a row selection, source columns and
 * destination columns, then copies the selected source rows into the destination dataset. The
 * category field comes from a one-column dataset built by getCategorieField. A column-change
 * listener on that field rebinds the row-selection button and the source-column selector to the
 * dataset lfm returns for the chosen category. On OK, column names are resolved from the
 * selectors' text and SimpleDataSet.insertAll does the copy. The prompt field can switch on the
 * destination's confirm prompt for that copy only.
 */
package brivavia.util.data;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.FieldControl;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.ui.FindForm;
import brivavia.util.ListLibelleControl;
import brivavia.util.PathFieldControl;
import brivavia.util.SimpleDataSet;
import brivavia.util.Validable;
import brivavia.util.ui.ButtonCancel;
import brivavia.util.ui.ButtonOk;
import brivavia.util.ui.DataPanel;
import brivavia.util.ui.DetailButton;
import brivavia.util.ui.FieldSelector;

public class MassCopyWizardFrame extends DecoratedFrame implements Validable
{

	DataSet dest;
	FieldSelector f = new FieldSelector();
	JTextField c = new JTextField();

	LocalFindModule lfm;
	GridLayout gl = new GridLayout(10, 2);

	JPanel psouth;
	JPanel pcenter;
	JPanel pnorth;
	int[] categories;
	PathFieldControl pfc = new PathFieldControl();
	TextField nbCols = new TextField();

	FieldControl catligne;
	DetailButton selLignesButton = new DetailButton();
	FieldSelector fieldDimLignes = new FieldSelector();
	FieldSelector fieldColonnesSource = new FieldSelector();
	FieldSelector fieldColonnesDestination = new FieldSelector();

	
	FieldControl catcolonne;
	DetailButton selColonnesButton = new DetailButton();
	FieldSelector fieldDimColonnes = new FieldSelector();
	FieldSelector fieldIndiceLigne = new FieldSelector();
	FieldSelector fieldIndiceColonne = new FieldSelector();
	FieldSelector fieldChampAAfficher = new FieldSelector();
	JCheckBox itotligne = new JCheckBox();
	JCheckBox itotcolonne = new JCheckBox();
	Component component1;
	class CatLigneChangedListener extends ColumnChangeAdapter
	{

		/**
		 * Reads the category as an int from column 0 and rebinds both source widgets to that
		 * category's dataset; any failure is printed and swallowed, so the widgets keep their
		 * previous dataset.
		 */
		public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException
		{
			try
			{
				int val = dataSet.getInt(0);
				DataSet ds = lfm.getDataSet(val);

				selLignesButton.setDataSet(ds);
				fieldColonnesSource.setDataSet(ds);
			}
			catch (Exception ignore)
			{
				ignore.printStackTrace();
			}
		}
	}

	/**
	 * lfm and dest must be set before jbInit, which uses lfm to build labels and fields and binds
	 * dest to the destination selector; the frame is shown before the constructor returns.
	 */
	public MassCopyWizardFrame(LocalFindModule fm, DataSet destination) throws Exception
	{
		lfm = fm;
		dest = destination;
		jbInit();
	}

	/**
	 * Casts the provider's find module to LocalFindModule, so a provider returning another type
	 * makes construction fail with a ClassCastException.
	 */
	public MassCopyWizardFrame(DataSet destination) throws Exception
	{
		this((LocalFindModule) FindModuleProvider.getFindModule(), destination);
	}

	/**
	 * Builds a throwaway one-column TableDataSet, lets lfm attach editors to it (with the editor
	 * named by the mdal.masscopycategoryeditor parameter when set), and returns the first
	 * FieldControl found directly in a DataPanel bound to it. jbInit calls getDataSet on the
	 * result, so it needs a non-null return.
	 */
	public FieldControl getCategorieField() throws Exception
	{
		String catcol = "zoom_code_1064_categorie";

		Column col = new Column(catcol, lfm.getDefaultResourceValue("categorie"), 4);
		Column[] colonnes = {col};
		String editeur = lfm.getAppliParameters().getParameter("mdal.masscopycategoryeditor");
		Map<String, String> editeurs = new HashMap<String, String>();
		// The editors map stays empty when the parameter is blank, so lfm chooses the editor
		// itself.
		if (!lfm.estVide(editeur))
		{
			editeurs.put(catcol, editeur);
		}
		TableDataSet dataset = new TableDataSet();
		dataset.setColumns(colonnes);
		lfm.setEditors(dataset, -1000, null, editeurs);
		DataPanel dp = new DataPanel();

		dp.setDataSet(dataset);

		Component[] comps = dp.getComponents();

		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof FieldControl)
			{
				return (FieldControl) comps[i];
			}
			// A ListLibelleControl wraps the field control, so its inner control is returned
			// instead.
			if (comps[i] instanceof ListLibelleControl)
			{
				return ((ListLibelleControl) comps[i]).getFieldControl();
			}
		}
		return null;
	}
	JTextField jpromptConfirm = new JTextField();

	private void jbInit() throws Exception
	{
		// Composants

		catligne = getCategorieField();
		this.setExitOnClose(false);

		// fin composants



		catcolonne = getCategorieField();

		// Etiquette

		String[] labels = {
			"envoyer_messages", "categorie_lignes", "selection_lignes", "colonnes_sources", "colonnes_destination"};
		Component[] composants = {
			jpromptConfirm, catligne, selLignesButton, fieldColonnesSource, fieldColonnesDestination
		};


		// labels and composants are paired by index, so both arrays must keep the same length and
		// order.
		JLabel[] clabels = new JLabel[labels.length];

		for (int i = 0; i < labels.length; i++)
		{
			clabels[i] = new JLabel(lfm.getDefaultResourceValue(labels[i]));
		}

		pcenter = new JPanel();

		// insertion dans le panel
		gl = new GridLayout(composants.length, 2);
		pcenter.setLayout(gl);

		fieldColonnesDestination.setDataSet(dest);
		for (int i = 0; i < labels.length; i++)
		{
			pcenter.add(clabels[i]);
			pcenter.add(composants[i]);
		}
		// Listener
		catligne.getDataSet().getColumn(0).addColumnChangeListener(new CatLigneChangedListener());


		// Bouton
		psouth = new JPanel();
		ButtonOk bok = new ButtonOk();
		ButtonCancel bc = new ButtonCancel();


		psouth.setLayout(new GridLayout(1, 2));
		psouth.add(bok);
		psouth.add(bc);
		// Fin Bouton

		this.add("Center", pcenter);
		this.add("South", psouth);
		pack();
		this.setVisible(true);

	}
	private DataSet dataSet;

	/**
	 * Keeps dataSet, dest and the destination selector pointing at the same dataset; getDataSet
	 * returns null until this has been called.
	 */
	public void setDataSet(DataSet newDataSet)
	{
		dataSet = newDataSet;
		dest = newDataSet;
		fieldColonnesDestination.setDataSet(dataSet);
	}

	public void okPerformed(ActionEvent e)
	{
		try
		{
			// Column names are resolved against each selector's own dataset, so the source side
			// follows whatever category the listener last bound.
			String[] sourceColumns = SimpleDataSet.getColumns(fieldColonnesSource.getDataSet(), fieldColonnesSource.getText());
			String[] destColumns = SimpleDataSet.getColumns(fieldColonnesDestination.getDataSet(), fieldColonnesDestination.getText());
			String cfm = this.jpromptConfirm.getText();
			boolean pc = false;
			boolean initt = false;
			// Only text that trims to exactly "1" turns prompting on: " 1 " gives true, while ""
			// or "oui" leave pc false.
			if (cfm == null || cfm.length() == 0 || !cfm.trim().equals("1"))
			{
			}
			else
			{
				pc = true;
			}
			DataSet dest = this.fieldColonnesDestination.getDataSet();
			SimpleDataSet sp = null;
			// The prompt flag is changed only on a SimpleDataSet destination, and its previous
			// value is saved in initt.
			if (pc && dest instanceof SimpleDataSet)
			{
				sp = (SimpleDataSet) dest;
				initt = sp.getPromptConfirm();

				sp.setPromptConfirm(pc);
			}
			try
			{
				SimpleDataSet.insertAll(fieldColonnesSource.getDataSet(), sourceColumns, fieldColonnesDestination.getDataSet(), destColumns);
			}
			finally
			{
				// Restores the saved prompt flag even when insertAll throws, so the destination's
				// setting outlasts only this one copy.
				if (sp != null)
				{
					sp.setPromptConfirm(initt);
				}
			}

			// Reached only after a successful copy; the frame is hidden here rather than disposed,
			// unlike cancelPerformed.
			FindForm.getFindForm().setCurrentCategorie(lfm.getCurrentCategorie());
			setVisible(false);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any failure is printed and shown in a dialog titled with the localized "erreur"
			// resource, and the frame stays open.
			Messager.messageDlg(lfm.getDefaultResourceValue("erreur"), ex.getMessage(), 1);
		}

	}

	public void cancelPerformed(ActionEvent e)
	{
		dispose();
	}

	public DataSet getDataSet()
	{
		return dataSet;
	}
}
