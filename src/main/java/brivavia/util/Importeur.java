/*
 * Loads serialized DataExpress dataset snapshots from a file, or datasets passed in, into database
 * tables as inserts or updates matched on a key column. Every file read goes through
 * ouvrirFluxImport, which rejects classes outside a fixed list of package prefixes. What it reads
 * is then either a SerializableVector of DataSetData or a single DataSetData. The ETL paths first
 * get a process-wide LoadManager and call prepareLoad. They then push each table through the
 * five-argument finaliserImport with that table's own LoadManager, and end with finalizeAllLoad on
 * the non-empty results. Target datasets come from the load manager or from the importDataset
 * cache, and the Dao is created on first use and then reused.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.etl.BasicLoadManager;
import com.talvalix.etl.LoadManager;
import com.talvalix.etl.MigrableDataSet;
import com.talvalix.test.MainClass;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.search.Table;

public class Importeur implements EtlJob
{
	LocalFindModule fm;
	/**
	 * Cache of import target datasets keyed by lower-cased table name, filled by
	 * getDataSetForImport and kept for the life of this object.
	 */
	Hashtable importDataset = new Hashtable();
	/**
	 * Created lazily from fm by the five-argument finaliserImport and reused for every later key
	 * lookup.
	 */
	Dao dao;

	private LogicalTerm ltvide = new LogicalTerm();

	public Importeur()
	{
		// Assumes the shared find module is a LocalFindModule; the cast throws otherwise.
		fm = (LocalFindModule) FindModuleProvider.getFindModule();
	}

	public Importeur(LocalFindModule lfm)
	{
		this.fm = lfm;
	}

	public void importer(String fileName) throws Exception
	{
		importerStructure(fileName);
	}

	public void importerStructure(String fileName) throws Exception
	{
		ObjectInputStream ois = ouvrirFluxImport(fileName);
		DataSet[] ds = LocalFindModule.getDataSetAndDetails(fm.getCurrentDataset());
		SerializableVector sv = (SerializableVector) ois.readObject();
		ois.close();
		// Entry i of the vector loads ds[i], the current dataset followed by its detail datasets.
		// The file must therefore hold at least ds.length entries, and each target must be a
		// QueryDataSet for the cast below.
		for (int i = 0; i < ds.length; i++)
		{
			DataSetData dsd = (DataSetData) sv.get(i);
			dsd.loadDataSet(ds[i]);
			finaliserImport((QueryDataSet) ds[i]);
		}
	}

	private static ObjectInputStream ouvrirFluxImport(String fileName) throws IOException
	{
		return new ObjectInputStream(new FileInputStream(fileName))
		{
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String nom = desc.getName();
				// Array names are reduced to their element type. Leading '[' are counted; a name
				// made of just those plus one letter is a primitive array and resolves directly.
				// Otherwise the brackets and the type letter are cut off. For example
				// "[[Ljava.lang.String;" gives k = 2 and "java.lang.String;", which passes the
				// java.lang. prefix, while "[I" resolves at once.
				int k = 0;
				while (k < nom.length() && nom.charAt(k) == '[')
					k++;
				if (k > 0 && nom.length() == k + 1)
					return super.resolveClass(desc);
				if (k > 0)
					nom = nom.substring(k + 1);
				String[] permis = { "brivavia.", "com.borland.", "com.talvalix.", "java.lang.", "java.util.", "java.math.", "java.sql.", "java.awt." };
				for (int j = 0; j < permis.length; j++)
				{
					if (nom.startsWith(permis[j]))
						return super.resolveClass(desc);
				}
				// Any class whose name, or element name, starts with none of the listed prefixes
				// stops deserialization here.
				throw new InvalidClassException(desc.getName(), "classe non autorisee");
			}
		};
	}

	QueryDataSet getDataSetForImport(String table) throws Exception
	{
		return getDataSetForImport(table, "def");
	}

	QueryDataSet getDataSetForImport(String table, String importType) throws Exception
	{
		// A cache hit is returned whatever importType is asked for, so the first request for a
		// table decides how its dataset was built.
		QueryDataSet temp = (QueryDataSet) importDataset.get(table.toLowerCase());
		if (temp != null)
			return temp;
		if (importType == null)
			importType = "";
		// Only "obj" gets its own QueryResolver and passes false as the last constructor flag;
		// null is handled like any other non-obj type.
		temp = new SimpleDataSet(fm, table, false,!importType.equalsIgnoreCase("obj"));
		if (importType.equalsIgnoreCase("obj"))
		{
			QueryResolver qr = new QueryResolver();
			qr.setDatabase(fm.getDatabase());
			qr.setUpdateMode(2);
			temp.setResolver(qr);
		}
		temp.setTableName(table);
		((SimpleDataSet) temp).setBatchMode(true);
		importDataset.put(table.toLowerCase(), temp);
		return temp;
	}

	public DataSetMap importerDataSets(String fileName) throws Exception
	{
		return importerObjectDataSets(fileName,true);
	}

	public DataSetMap importerObjectDataSets(String fileName,boolean save) throws Exception
	{
		ObjectInputStream ois = ouvrirFluxImport(fileName);
		SerializableVector sv = (SerializableVector) ois.readObject();
		// The ETL process id stored with the vector selects the LoadManager for the whole run and
		// for each table.
		String idProcess = sv.getEtlId();
		ois.close();

		List list = new ArrayList();
		LoadManager gl = fm.getLoadManager(idProcess);
		gl.prepareLoad();
		String table = null;
		Exception exp = null;
		for (int i = 0; i < sv.size(); i++)
		{
			try
			{				
				DataSetData dsd = (DataSetData) sv.get(i);
				StorageDataSet temp2 = null;
				// Each entry is loaded into a fresh MigrableDataSet. The target dataset is opened
				// only to read its id columns, which are then marked as row ids on the loaded
				// copy.
				StorageDataSet temp = new MigrableDataSet();
				table =  sv.getTableName(i);
				temp.setTableName(table);
				temp2 = getDataSetForImport(sv.getTableName(i), "obj");
				temp2.setTableName(sv.getTableName(i));
				if (!temp2.isOpen())
					temp2.open();
				Column[] cols = LocalFindModule.getIdColumns(temp2);
				if (!temp.isOpen())
					temp.open();
				dsd.loadDataSet(temp);
				if (cols != null)
				{
					for (int j = 0; j < cols.length; j++)
					{
						temp.setRowId(cols[j].getColumnName(),true);
					}
				}
				LoadManager rl = fm.getLoadManager(idProcess, sv.getTableName(i));				
				QueryDataSet dres = finaliserImport(temp, rl, idProcess, null, "obj"); 
				// Non-empty results are kept for finalizeAllLoad. When save is false, a table
				// without a result is still returned as its loaded copy, so the map can mix
				// QueryDataSets and MigrableDataSets.
				if (dres != null && dres.getRowCount() != 0)
				{
					list.add(dres);
				}
				else if(!save && temp!=null)
					list.add(temp);
				
			}
			catch (Exception err)
			{
				err.printStackTrace();
				System.out.println("non importe " + table);
				// A failing table does not stop the others. Only the first error is kept, and it
				// is rethrown after the map is built and, when saving, after finalizeAllLoad has
				// run on the tables that succeeded.
				if (exp == null)
					exp = err;
			}
		}
		DataSet[] datasets = null ;
		if(save)
		{
			// The cast holds because with save true the list only receives non-empty
			// finaliserImport results.
			datasets = new QueryDataSet[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				datasets[i] = (QueryDataSet) list.get(i);
			}
			gl.finalizeAllLoad((QueryDataSet[])datasets);
		}
		else
		{
			
			datasets = new DataSet[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				datasets[i] = (DataSet) list.get(i);
			}
		}
		DataSetMap dsm = new DataSetMap();
		dsm.setArray(datasets);
		if (exp != null)
			throw exp;
		return dsm;
	}

	public void importerDataSets(DataSet[] datasets, String idProcess, String idThread)
		throws Exception
	{
		List list = new ArrayList();
		LoadManager gl = fm.getLoadManager(idProcess);
		gl.prepareLoad();
		LoadManager rl = null;
		
		System.out.println(" datasets \u00e0 importer ");
		for (int i = 0; i < datasets.length; i++)
		{
			 System.out.println(datasets[i].getTableName());
			 System.out.println( datasets[i]);
		}
		for (int i = 0; i < datasets.length; i++)
		{
			try
			{
				// Each table's session data is released after it is processed, and also before an
				// error is rethrown. Here the first failure ends the run, so finalizeAllLoad is
				// not reached.
				rl = fm.getLoadManager(idProcess, datasets[i].getTableName());				
				QueryDataSet dres = finaliserImport(datasets[i], rl, idProcess, idThread);
				rl.releaseSessionData(idProcess, idThread,fm);
				if (dres != null && dres.getRowCount() != 0)
					list.add(dres);
						
				
			}
			catch (Exception err)
			{
				err.printStackTrace();
				if( rl != null)
					rl.releaseSessionData(idProcess, idThread,fm);
			 throw  err ; 
			}
		}
		QueryDataSet[] sdatasets = new QueryDataSet[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			sdatasets[i] = (QueryDataSet) list.get(i);
			System.out.println("dataset a boucler " + sdatasets[i]);
		}
		gl.finalizeAllLoad(sdatasets);
	} 

	public void importer(String fileName, String destTableName) throws Exception
	{
		ParameterRow parameterRow = new ParameterRow();
		QueryDataSet qds = new QueryDataSet();
		QueryDataSet sourceDataSet = new QueryDataSet();
		Column colact = new Column();
		colact.setColumnName("codeParam");
		colact.setDataType(16);
		parameterRow.setColumns(new Column[] { colact });

		String table = destTableName;
		parameterRow.setString("codeParam", "-1");

		// A single DataSetData, not a vector, is expected here, and it is loaded into the current
		// dataset.
		ObjectInputStream ois = ouvrirFluxImport(fileName);
		QueryDataSet ds = (QueryDataSet) fm.getCurrentDataset();
		DataSetData dsd = (DataSetData) ois.readObject();
		dsd.loadDataSet(ds);
		ois.close();

		// The :code parameter is read from ds, which is the descriptor's parameter source, so each
		// position of ds looks up the destination row with the same code.
		qds.setQuery(
			new QueryDescriptor(
				fm.getDatabase(),
				"select * from "
					+ table
					+ " where ( code =:code )",
				ds,
				true,
				0));
		QueryResolver qr = new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		qds.setResolver(qr);
		ds.first();
		// Events on ds stay off while it is walked and are turned back on whether the loop ends
		// normally or with an exception.
		ds.enableDataSetEvents(false);
		try
		{
			do
			{
				if (qds.isOpen())
				{
					qds.executeQuery();
				}
				else
				{
					qds.refresh();
				}
				// No matching row means the source row is new, so an empty row is inserted and
				// filled by copyTo; otherwise the found row is overwritten. Either way it is saved
				// at once.
				if (qds.getRowCount() == 0)
				{
					qds.insertRow(false);
				}
				ds.copyTo(qds);
				qds.post();
				qds.saveChanges();
			}
			while (ds.next());
			dbu.print( "ds.enableDataSetEvents(true)");
		}
		catch (Exception ex)
		{
			ds.enableDataSetEvents(true);
			throw ex;
		}
		ds.enableDataSetEvents(true);

	}
	public void finaliserImport(QueryDataSet ds) throws Exception
	{
		// Returns early for an empty dataset, since the do-while below runs its body before
		// checking next().
		if (ds.getRowCount() == 0)
			return;
		ParameterRow parameterRow = new ParameterRow();
		QueryDataSet qds = new QueryDataSet();
		QueryDataSet sourceDataSet = new QueryDataSet();
		Column colact = new Column();

		String table = ds.getTableName();
		Logger.global.info("table du dataset \u00e0 importer " + table);
		if (table.equalsIgnoreCase("comptepersonne"))
		{
			System.out.println("table compte personne");

		}
		// Only the first id column keys the lookup; a table without id columns is skipped, so none
		// of its rows are written.
		Column[] cols = LocalFindModule.getIdColumns(ds);
		if (cols == null || cols.length == 0)
			return;
		String colkey = cols[0].getColumnName();
		qds.setQuery(
			new QueryDescriptor(
				fm.getDatabase(),
				"select * from " + table + " where ( " + colkey + "=:" + colkey + ")",
				ds,
				true,
				0));
		QueryResolver qr = new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		qds.setResolver(qr);
		ds.first();
		System.out.println("le dataset \u00e0 importer " + ds);
		ds.enableDataSetEvents(false);
		try
		{
			do
			{
				if (qds.isOpen())
				{
					qds.executeQuery();
				}
				else
				{
					qds.refresh();
				}
				if (qds.getRowCount() == 0)
				{
					qds.insertRow(false);
				}
				ds.copyTo(qds);
				qds.post();
				qds.saveChanges();
			}
			while (ds.next());
		}
		catch (Exception ex)
		{
			ds.enableDataSetEvents(true);
			throw ex;
		}

		ds.enableDataSetEvents(true);

	}

	/**
	 * Same as the five-argument form, with no process or thread id and the "def" import type.
	 */
	public QueryDataSet finaliserImport(DataSet ds, LoadManager lm) throws Exception
	{
		return finaliserImport(ds, lm, null, null);
	}
	
	public static void main (String[] args) throws Exception{
		// the exported file: the argument, else the Windows sample path
		String chemin  = args.length > 0 ? args[0] : "F:\\utilisateur\\utilisateur\\encheresjava2\\data_Matrix_transition\\donneesexpirationcaution_et_autre.obj";
		LocalFindModule lfm = MainClass.getFindModule();
		Importeur ip  = new Importeur(lfm) ;
		ip.importerDataSets(chemin);
		
	}
	public QueryDataSet finaliserImport(DataSet ds, LoadManager lm, String processId, String threadId)
		throws Exception
	{
		return finaliserImport(ds, lm, processId, threadId, "def");
	}
	
	/**
	 * Inserts or updates the rows of ds into the resolve dataset of the load manager,
	 * matching existing rows on the key column.
	 */
	public QueryDataSet finaliserImport(
		DataSet ds,
		LoadManager lm,
		String processId,
		String threadId,
		String importType)
		throws Exception
	{
		// Returns null, writing nothing, for an empty ds or when initLoading refuses it; the
		// callers treat null as nothing to finalize.
		if (ds.getRowCount() == 0)
		{

			return null;
		}

		if (!lm.initLoading(ds))
			return null;
		System.out.println(
			"le dataset a finaliser " + ds.getTableName() + " " + ds.getRowCount());

		// lm must be a BasicLoadManager for this cast. When it supplies no resolve dataset, the
		// cached one from getDataSetForImport is used.
		QueryDataSet qds =
			((BasicLoadManager) lm).getResolveDataSet(
				processId,
				threadId,
				ds.getTableName(),
				fm,
				fm.getDatabase(),
				importType);
		if (qds == null)
			qds = getDataSetForImport(ds.getTableName(), importType);
		System.out.println(
			"le dataset d import de "
				+ ds.getTableName()
				+ " "
				+ ds.getRowCount()
				+ " "
				+ qds);
		ParameterRow parameterRow = new ParameterRow();
		QueryDataSet sourceDataSet = new QueryDataSet();
		String valcle = null;
		Column colact = new Column();
		Column[] cols = LocalFindModule.getIdColumns(ds);

		boolean haveUpdate = lm.isUpdatable(ds.getTableName());
		String colkey = null;
		try
		{

			// With no id columns, column 0 becomes the row id. Updates are then possible only
			// through a first column named code, or a column named codeobjet. A missing codeobjet
			// makes getColumn throw, which is swallowed, leaving haveUpdate false so every row is
			// inserted.
			if (cols == null || cols.length == 0)
			{
				haveUpdate = false;
				ds.getColumn(0).setRowId(true);
				if (ds.getColumn(0).getColumnName().equalsIgnoreCase("code"))
				{
					colkey = "code";
					haveUpdate = true;
				}
				else
				{
					try
					{
						Column colu = ds.getColumn("codeobjet");
						if (colu != null)
						{
							haveUpdate = true;
							colkey = "codeobjet";
						}
					}
					catch (Exception e)
					{
					}
				}
				System.out.println("le dataset " + ds.getTableName() + " n a pas de champ cl\u00e9");
			}
			Field f = null;
			Hashtable clescols = new Hashtable();
			LocateDataSet ldata = null;
			System.out.println(
				"verifie les mises \u00e0 jour");
			if (haveUpdate)
			{
				System.out.println(
					"recupere les mises \u00e0 jour");
				// colkey can only still be null here when id columns exist, so the first of them
				// becomes the key.
				if (colkey == null)
					colkey = cols[0].getColumnName();
				String table = ds.getTableName();
				Logger.global.info(" table + cle ="+colkey+" " +table );
				Table tab = Table.getTable(table);
				f = tab.getField(colkey);
				List list = new ArrayList();
				ds.enableDataSetEvents(false);
				ds.first();
				// Every key of ds is collected so that one IN query fetches all matching target
				// rows at once.
				do
				{
					valcle = Field.getString(ds, colkey);
					list.add(valcle);
				}
				while (ds.next());
				System.out.println("la liste des cles "+list.toString()) ;
				LogicalTerm lt  = new LogicalTerm(new SetTerm(colkey,list," in "),table) ;
				if(dao == null)
					dao = fm.createDao();
				// A qds with a master link gets its rows through that link, so it is only
				// refreshed or opened instead of being queried with the IN term.
				if (qds.getMasterLink() == null)
				{

					System.out.println("recherche des lignes "+ list.toString());
					dao.executeQuery(qds,lt,tab,false) ;
				}
				else if (qds.isOpen())
					qds.refresh();
				else
					qds.open();
				System.out.println("nombre de lignes trouvees "+qds.getTableName() + " "+qds.getRowCount());
				if( qds.getRowCount() != 0 )
				{
				qds.first();
				do
				{
					// Maps each existing key, lower-cased, to its row number. For example, target
					// key "a1" at row 3 gives {"a1"=3}, so source keys "A1" and "a1" both update
					// that row, while "b2" finds nothing and is inserted.
					clescols.put(Field.getString(qds, colkey).toLowerCase(), new Integer(qds.getRow()));
					System.out.println("ligne " + qds);
				}
				while (qds.next());

				ldata = new LocateDataSet(qds, colkey,fm);
				}
			}
			else
			{
				qds.open();
			}
			// The load manager's resolver listener is added only to this new resolver, and that
			// resolver is installed only when qds has none. Its edit listener is always added to
			// qds.
			QueryResolver qr = new QueryResolver();
			qr.setDatabase(fm.getDatabase());
			qr.setUpdateMode(2);
			if (lm.getResolverListener() != null)
				qr.addResolverListener(lm.getResolverListener());
			if (lm.getEditListener() != null)
				qds.addEditListener(lm.getEditListener());
			if (qds.getResolver() == null)
				qds.setResolver(qr);
			ds.first();
			System.out.println(
				"le dataset \u00e0 importer "
					+ ds.getTableName()
					+ " "
					+ ds.getRowCount()
					+ " "
					+ ds);
			if (haveUpdate)
			{
				// With no target rows found the key map is empty, so turning haveUpdate off sends
				// every row to insert.
				haveUpdate = qds.getRowCount() != 0;
			}
			boolean stringtype = false;
			if (colkey != null)
				stringtype = qds.getColumn(colkey).getDataType() == 16;
			try
			{
				boolean bool = true ;
				Integer incle = null;
				do
				{
					incle = null;
					if (colkey != null)
					{
						
							valcle = Field.getString(ds, colkey);				
						
						// Rows with an empty key are skipped; continue inside a do-while jumps to
						// the ds.next() check, so the loop moves on.
						if (fm.estVide(valcle))
							continue;
					}
					if (haveUpdate)
					{
						incle = (Integer)clescols.get(valcle.toLowerCase());
					}
					if (incle == null)
					{
						lm.insert(ds, qds);
					}
					else
					{
						// If the row at the stored number does not hold this key, it is found
						// again through ldata. A key that cannot be located is only logged, and
						// that row is neither inserted nor updated.
						qds.goToRow(incle.intValue());
						bool = true ;
						if(Field.getString(qds, colkey).compareToIgnoreCase(valcle) != 0) 
						{ 
							if (stringtype)				
								bool = ldata.locate(valcle, false);				
							else				
								bool = ldata.locate(Integer.parseInt(valcle), false);				
						}	
						if(bool)
							lm.update( ds, qds );
						else
							System.out.println("ligne correpondante non trouvee" + qds + " "+ds) ;
					}
				}
				while (ds.next());
			}
			catch (Exception ex)
			{
				ds.enableDataSetEvents(true);
				throw ex;
			}

			ds.enableDataSetEvents(true);
			// finalizeLoad runs only after every row has gone through insert, update or skip
			// without an exception.
			lm.finalizeLoad(ds, qds);
		}
		finally
		{
			// Resets the row-id flag on column 0 whenever haveUpdate ended false, including when
			// no target rows were found.
			if (!haveUpdate)
				ds.getColumn(0).setRowId(false);
		}
		return qds;
	}

}
