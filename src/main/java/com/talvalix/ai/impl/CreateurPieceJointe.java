/*
 * Acts on the codeobjet of the current row of the bound dataset. It calls process or, in typing
 * mode, either the persistence hook or the inherited doAction. Configuration comes from a
 * parameter map: its parametres_operation entry is merged in before the variable-sheet id is read.
 * initVarsToUse then turns that sheet's comma-separated variable list into the varsToUse set.
 * getListeVariableObjet walks a dataset's filter models in order and returns the first cached
 * variable-object list whose filter equals one of a model's filter values.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.talvalix.ai.TransactionalData;
import com.talvalix.ai.ffiles.Flistevariableobjet;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.ModeleFiltreSet;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;
import com.talvalix.util.HtmlAddProcessListener;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.cache.ValueObjectCache;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.LocateDataSet;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class CreateurPieceJointe extends TraitementAdapter implements TestCase {

	private String		sheetId;
	Set<String>			varsToUse;
	LocateDataSet		lds;
	Map					params;

	public CreateurPieceJointe(LocalFindModule lfm, boolean typing)
	{
		// The field initializer for typing has already run when this line executes, so the value
		// passed here is the one that holds.
		this.typing = typing;
		init(lfm);
	}

	public CreateurPieceJointe(LocalFindModule lfm, boolean typing, String sheetId)
	{
		this.typing = typing;
		// init must run first because initVarsToUse needs fm for its emptiness test.
		init(lfm);
		this.sheetId = sheetId;
		if (sheetId != null)
			initVarsToUse();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init(Map params) throws Exception
	{
		super.init(params);
		// The field keeps the map as passed; the merged map exists only in the local variable, and
		// only that map is used to read the sheet id.
		this.params = params;
		String parop = (String) params.get("parametres_operation");
		if (!fm.estVide(parop))
			params = MdalUtils.mergeParams(parop, params);

		sheetId = (String) params.get("mdal.ai.feuillevaleurvariable");
		initVarsToUse();
	}

	/**
	 * A sheet whose variables are "x, y ,x" yields the set {"x","y"}. A non-null sheet id that is
	 * blank, not in the cache, or lists no variables gives an empty set when varsToUse was still
	 * null. A null id leaves varsToUse as it was.
	 */
	public void initVarsToUse()
	{
		// récupération feuille
		if (!fm.estVide(sheetId))
		{
			sheetId = sheetId.trim();
			IFeuillevaleurvariable fvv = (IFeuillevaleurvariable) ValueObjectCache.getById(
					"feuillevaleurvariable", sheetId);
			if (fvv != null)
			{
				String variables = fvv.getVariables();
				if (!fm.estVide(variables))
				{
					String[] svars = variables.split(","); // on présume que la virgule est utilisée
															// comme séparateur
					varsToUse = new HashSet<String>();
					for (String s : svars)
						varsToUse.add(s.trim());
				}
			}
		}
		if (sheetId != null && varsToUse == null)
			varsToUse = new HashSet<String>();
	}

	@Override public void init(LocalFindModule lfm)
	{
		fm = lfm;
		setLibelle(trans("creer_pieces_jointes"));
		setProcessListener(new HtmlAddProcessListener(fm));
	}

	@Override
	public String getDescription()
	{
		return fm.getDefaultResourceValue("description_creer_piece_jointe");
	}

	public void process(int category, int objectcode) throws Exception
	{

	}

	boolean	typing	= false;

	@Override
	public void okPerformed(ActionEvent e)
	{
		try
		{
			DataSet d = getDataSet();
			// S'assurer que le DataSet n'est pas vide.
			if (d == null || !d.isOpen() || d.getRowCount() == 0)
				return;
			// Both branches pass category 0 and the codeobjet of the current row; typing mode
			// calls persistDataOnAdding with a null column set.
			if (!typing)
			{
				int catdsprincipal = SimpleDataSet.getAsInt(d, "codeobjet");
				process(0, catdsprincipal);
			} else
			{
				int catdsprincipal = SimpleDataSet.getAsInt(d, "codeobjet");
				persistDataOnAdding(0, catdsprincipal, null);
			}
			notifyUserCorrectProcessEnd();
		} catch (Exception exp)
		{
			exp.printStackTrace();
			notifyError("Erreur !", exp);
		}
	}

	@Override public void doAction(ActionEvent e)
	{
		try
		{
			DataSet d = getDataSet();
			// S'assurer que le DataSet n'est pas vide.

			if (d == null || !d.isOpen() || d.getRowCount() == 0)
				return;

			// Unlike okPerformed, typing mode here hands off to the inherited doAction instead of
			// calling the persistence hook.
			if (!typing)
			{
				int catdsprincipal = SimpleDataSet.getAsInt(d, "codeobjet");
				process(0, catdsprincipal);
			} else
			{
				super.doAction(e);
			}

			notifyUserCorrectProcessEnd();
		} catch (Exception exp)
		{
			exp.printStackTrace();
			notifyError("Erreur !", exp);
		}
	}

	/**
	 * Manual run: builds the action with a fixed sheet id, binds dataset 10 positioned on one row,
	 * and runs doAction. It waits 2,000,000 ms before closing the session, and System.exit in
	 * finally ends the JVM in every case.
	 */
	public static void main(String[] args) throws Exception
	{

		try
		{

			LocalFindModule lfm = MainClass.getFindModule();

			// test sur recuperer valeur variable

			CreateurValeurVariable ber = new CreateurValeurVariable(lfm, true, "1000000003");

			SimpleDataSet sds;
			sds = (SimpleDataSet) lfm.getDataSet(10);
			ber.setDataSet(sds);
			sds.locateById("120022501", true);

			ber.doAction(null);

			Thread.sleep(2000000);

			lfm.closeSession();

		} catch (Throwable exx)
		{
			exx.printStackTrace();
		} finally
		{
			System.exit(0);
		}

	}

	@Override
	public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
	{
		CreateurValeurVariable cgf = new CreateurValeurVariable(lfm, false);
		cgf.process(0, 0);
		return true;
	}

	@Override
	public int getMaximumProcessingTimeAllowed()
	{
		return 1500000;
	}

	/**
	 * ds must implement TransactionalData, or the cast for the operation date throws
	 * ClassCastException. The category is 0 when ds is not Categorisable.
	 */
	public Listevariableobjet getListeVariableObjet(StorageDataSet ds, Map params)
			throws Exception
	{
		int ccat = 0;
		if (ds instanceof Categorisable)
		{
			ccat = ((Categorisable) ds).getCodeCategorie();
		}

		IModelefiltre imf = null;
		String table = ds.getTableName();
		String dateReference = ((TransactionalData) ds).getOperationDate();
		ModeleFiltreSet mfs = getModeleFiltreSet(ccat);
		if (mfs == null)
			mfs = getModeleFiltreSet(table);
		int numOrdre = -1;
		boolean useDefault = true;
		numOrdre++;
		imf = getModeleFiltre(ccat, table, numOrdre, dateReference, params);
		// Tries models at order numbers 0, 1, 2 and so on. For each one it asks the model's value
		// provider for filter keys and looks each key up in the cache. For example, if model 0
		// gives keys "a" and "b" with no cached list and model 1 gives "c", which matches, the
		// list for "c" is returned.
		while (true)
		{
			if (imf != null)
			{
				FilterValueProvider fvp = imf.getFilterValueProviderObject(params);

				List<String> keys = fvp.getFilterValues(ds, params);
				if (keys != null)
				{
					for (String cle : keys)
					{
						Listevariableobjet lvo = (Listevariableobjet) ValueObjectCache.getByKey(
								"listevariableobjet", Flistevariableobjet.Filtre, cle);
						// On ne teste pas que la catégorie correspond
						if (lvo != null)
							return lvo;
					}
				}

			}
			numOrdre++;
			imf = getModeleFiltre(ccat, table, numOrdre, dateReference, params);

			// A missing model at order 0 does not end the search, because order 1 is still fetched
			// before this check. The loop stops at the first null after that, and the method then
			// returns null.
			if (imf == null)
			{
				if (useDefault)
				{
					useDefault = false;
				}
				if (imf == null)
					break;
			}
		}
		return null;
	}

	private IModelefiltre getModeleFiltre(int ccat, String table, int numordre,
			String dateReference, Map params)
	{
		return DefaultModeleFiltreSet.getModeleFiltre(ccat, table, numordre, dateReference, params);
	}

	private ModeleFiltreSet getModeleFiltreSet(int ccat)
	{
		return DefaultModeleFiltreSet.getCategoryModelFilterSet(ccat);
	}

	private ModeleFiltreSet getModeleFiltreSet(String table)
	{
		return DefaultModeleFiltreSet.getTableModelFilterSet(table);
	}

	public void persistDataOnAdding(int category, int objectcode, Set<String> colstosave)
			throws Exception
	{

	}

	public void persistDataOnUpdate(int category, int objectcode, Set<String> colstosave)
			throws Exception
	{

	}
}
