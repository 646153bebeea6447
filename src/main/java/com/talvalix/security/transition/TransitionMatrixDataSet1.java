package com.talvalix.security.transition;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.security.interfaces.ITransitionmatrix;
import com.talvalix.util.MdalUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.security.Predicate;
import brivavia.security.UpdaterEditListener;
import brivavia.util.Dao;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * <b>But</b><br>
 * Interface entre TransitionMatrix et un DataSet.<br>
 */
public class TransitionMatrixDataSet1 extends SimpleDataSet implements
		ITransitionmatrix {
	/** code de la categorie assoociee */
	public static final int CODE_CATEGORIE = 1039;

	/** code de la categorie de recherche */
	public static final int CODE_RECHERCHE = 11039;
	/** comparaison de champ a vide dans une requete */
	public static final String CODE_IND_EMPTY_REQ = "'-1'";
	/** Nom de la table associee */
	public static final String TABLENAME = "transitionmatrix";

	/**
	 * le dataset lui meme.
	 */
	DataSet myds = this;

	public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
	Table table;

	public TransitionMatrixDataSet1() {

		this(null, (LocalFindModule) null);

	}

	/**
	 * @param lfm le module de recherche
	 */
	public TransitionMatrixDataSet1(LocalFindModule lfm) {

		this((DataSet) null, lfm);

	}

	/**
	 * @param ds le dataset maitre
	 */
	public TransitionMatrixDataSet1(DataSet ds) {

		this(ds, (LocalFindModule) null);

	}

	/**
	 * Le but etant de faire connaitre le dataset au gestionnaire.<br>
	 *
	 * @param ds  le dataset maitre
	 * @param lfm le module de recherche
	 */
	public TransitionMatrixDataSet1(DataSet ds, LocalFindModule lfm) {

		// Without an explicit module, the shared one from FindModuleProvider is used.
		if (lfm != null) {
			fm = lfm;
		} else {
			fm = (LocalFindModule) FindModuleProvider.getFindModule();

		}

		try {
			jbInit();
			Categorie.get(CODE_CATEGORIE);
			String ccat = CODE_CATEGORIE + "";
			//ne pas regenerer les processus et les editions si deja fait
			if (!fm.hasDataSet(ccat)) {
				fm.setProcesses(new Traitement[0],
						CODE_CATEGORIE + "");
				fm.setReports(new Reportable[0],
						CODE_CATEGORIE + "");

			}

			if (ds != null) {
				setMaster(ds);
			}

		} catch (Exception exp) {

			exp.printStackTrace();
		}
	}


	/**
	 * Finalisation de la creation<br>
	 *
	 * @throws Exception en cas d'erreur
	 */
	private void jbInit() throws Exception {

		setCodeCategorie(CODE_CATEGORIE);

		// Initial query matches code '-1', so the dataset opens empty until a master link or
		// another query replaces it.
		setQuery(new QueryDescriptor(fm.getDatabase(),
				"select * from transitionmatrix where code='-1'", null, true /*active*/, 0));

		DateTextFormatter.setDefaultSep('/');
		//rajouter les editeurs en structure
		fm.setEditors(this, false /*isMaster*/, CODE_CATEGORIE, true);

		//rajouter l'ecouteur
		DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
		iel = new UpdaterEditListener(keys1, fm, CODE_CATEGORIE);

		addEditListener(iel);

		
		QueryResolver qr = new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		// Update mode 2 is passed straight to the resolver.
		qr.setUpdateMode(2);
		setResolver(qr);

		//External link
		Categorie c = Categorie.get(CODE_CATEGORIE + "", fm);
		c.createExternalLink(this, fm);

		String[] requis = c.getRequiredFields();

		// Required fields declared by the category are marked on this dataset. A category with
		// none leaves all columns optional.
		if (requis != null) {
			fm.setRequiredColumn(this, requis);
		}

	}




	/**
	 * fonction generale de test des droits de transitions rigth<br>
	 *
	 * @param thisDataSHeet   ancienne ligne, null si creation
	 * @param nvligneTab      nouvelle ligne
	 * @param masterDataSheet dataset de la table ciblee
	 * @param operationCode   code de la categorie
	 * @throws Exception en cas de transition interdite ou d'erreur
	 */
	public boolean checkTransitionRigth(ReadRow thisDataSHeet,
			ReadWriteRow nvligneTab, DataSet masterDataSheet, int operationCode) throws
			Exception {

		Logger.global.info("-------------------->entree dans checkTransitionRigth<---------------------");

		String tableName = null;

		if (masterDataSheet != null) {
			tableName = masterDataSheet.getTableName();
		}

		// A master without a table name, or a null master, is not audited, so every change passes.
		if (tableName == null) {
			return true;
		}

		tableName = tableName.toLowerCase();

		//recuperer les colonnes audites
		Set<String> transitionColumns = getTransitionColumns(tableName);

		// Tables missing from transitioncolumns.properties have no audited columns and are
		// accepted without a check.
		if (transitionColumns == null) {
			return true;
		}

		Variant valueInit = new Variant();

		Variant valueFin = new Variant();

		// Row order is master, new row, old row. The predicates rely on these positions, and the
		// old row is null on creation.
		ReadRow[] rows = { masterDataSheet, nvligneTab, thisDataSHeet, };

		// The predicates receive the target rows and a StringBuffer. Whatever they append to the
		// buffer ends up at the end of the error message.
		Object[] args = { rows, new StringBuffer() };

		//verifier pour chaque colonne audite si sa transition est correcte
		for (String s : transitionColumns) {

			valueInit = new Variant();
			valueFin = new Variant();
			//recuperer la valeur initiale
			if (thisDataSHeet != null) {
				thisDataSHeet.getVariant(s, valueInit);
			}

			//recuperer la valeur finale
			nvligneTab.getVariant(s, valueFin);

			// An unchanged value needs no check. When both rows are absent, two empty Variants
			// compare equal, so the column is skipped.
			if (valueFin.equals(valueInit)) {
				continue;
			}

			//get the matrice transition for this line

			List<IVuematricestransition> transitions = getTransitionLineRigth(operationCode, tableName,
					4, s, thisDataSHeet != null ? thisDataSHeet : nvligneTab,
					valueInit, valueFin, fm);

			// User-specific matrices take precedence. The application defaults are consulted only
			// when the user has no entry for this column.
			if (transitions == null) {

				//try to load default transitions
				transitions = getTransitionLineTable(operationCode, tableName,
						4, s, thisDataSHeet != null ? thisDataSHeet : nvligneTab,
						valueInit, valueFin, fm);

			}

			// A column with no matrix at all, neither user nor default, places no constraint, so
			// the change is accepted.
			if (transitions == null) {
				continue;
			}

			//verifier que la transition est autorisee
			boolean autorise = false;

			// The transitions are alternatives: the first predicate that holds allows the change.
			// An empty list leaves the change refused.
			for (IVuematricestransition trans : transitions) {
				Predicate p = trans.getPredicat(fm);
				autorise = p.isTrue(args);

				if (autorise) {
					break;
				}
			}

			if (!autorise) {
				String errMsg  = fm.getDefaultResourceValue("Transition interdite")+" "
								 + nvligneTab.getColumn(s).getCaption() + " " +
								 nvligneTab.getColumn(s).getFormatter()
									 .format(valueInit) + " " +
								 nvligneTab.getColumn(s).getFormatter()
											  .format(valueFin) + " " +
								 args[1].toString();

				throw new Exception(errMsg);

			}

		}

		return true;

	}

	// -----------------------------------------------------------------
	// METHODES UTILITAIRES
	// -----------------------------------------------------------------
	//map stockant pour chaque table la liste de ses colonnes auditees
	private static Map<String, Set<String>> transitionColumns = new HashMap<String, Set<String>>();

	private static boolean transitionColumnsLoaded = false;

	private static String[] allTablesTransitionColumns = {"code_statut_vie".toLowerCase() };

	Dao dao;

	//les matrice transitions de l'utilisateur
	Map<String, List<IVuematricestransition>> matricesTransition;

	//les matrices transition par defaut de l'application
	static Map<String, List<IVuematricestransition>> defaultTransitionMatrices;

	/**
	 * charger les colonne auditees pour chaque table a partir d'un fichier.<br>
	 * La liste des tables entrees dans transitioncolumns.properties donne la liste des tables auditees<br>
	 * Les colonnes auditees sont de la forme :<br> nom_Table;colonne_Audite1,colonne_Audite2, ...<br>
	 *
	 * @throws Exception en cas d'erreur
	 */
	public static synchronized void loadTransitionColumns(LocalFindModule lfm) throws
			Exception {

		if (transitionColumnsLoaded) {
			return;
		}

		BufferedReader reader = MdalUtils.getReader(
				"transitioncolumns.properties");

		// The loaded flag is set before reading, so a missing file or a read error leaves the map
		// empty or partial, and the file is never read again.
		transitionColumnsLoaded = true;

		if (reader != null) {
			String line;

			//lire le fichier ligne par ligne
			while ((line = reader.readLine()) != null) {

				//si commentaire
				if (line.startsWith("//") || line.trim().length() == 0) {
					continue;
				}

				// Each line has the form table;col1,col2. parts[1] is required, so a line without
				// ';' throws and stops the load with the flag already set.
				String[] parts = line.split(";");

				String tn = parts[0].trim().toLowerCase();
				Set<String> columns = transitionColumns.get(tn);

				if (columns == null) {
					columns = new HashSet<String>();
					transitionColumns.put(tn, columns);
					// Every table listed also gets the columns from allTablesTransitionColumns,
					// added once when the table is first seen.
					for (String s : allTablesTransitionColumns) {
						columns.add(s);
					}
				}

				//lire les colonnes auditees
				String[] vals = parts[1].split(",");

				//remplir le set
				for (String s : vals) {
					columns.add(s.trim().toLowerCase());
				}
			}
		}
	}

	/**
	 * get les colonnes auditees de la table.<br>
	 *
	 * @param tableName nom de la table
	 * @throws Exception en cas d'erreur
	 */
	private Set<String> getTransitionColumns(String tableName) throws Exception {
		loadTransitionColumns(fm);

		return transitionColumns.get(tableName.toLowerCase());
	}

	/**
	 * get string value of the variant
	 */
	String getStringValue(Variant vi, Column cn) {
		String valInit = "";

		// Strings and ints are turned into text directly. Other types go through the column
		// formatter, and the resulting text must match how values are stored in the matrix rows.
		if (cn.getDataType() == Variant.STRING) {
			valInit = vi.getString();
		} else if (cn.getDataType() == Variant.INT) {
			valInit = vi.getInt() + "";
		} else {
			valInit = cn.getFormatter().format(vi);
		}

		return valInit;
	}

	/**
	 * get les transitions definies pour la colonne auditee par l'utilisateur<br>
	 *
	 * @param tableName   nom de la table
	 * @param columnName colonne auditee
	 * @param readrow     ligne de la table
	 * @param valueInit   valeur initiale
	 * @param valueFin    valeur finale
	 * @param lfm        le module de recherche
	 * @throws Exception en cas d'erreur
	 */

	private List<IVuematricestransition> getTransitionLineRigth(
			int categorie, String tableName, int operationCode,
			String columnName, ReadRow readrow,
			Variant valueInit, Variant valueFin, LocalFindModule lfm) throws Exception {
		loadMatricesTransition(lfm);

		// Lookup key is category, table name, operation code and column concatenated with no
		// separator, so distinct parts can collide. Example: category 1039, table "x", operation
		// 4, column "c" gives "1039x4c".
		String key = categorie + tableName + operationCode + columnName;

		Column cn = readrow.getColumn(columnName);

		String valInit = getStringValue( valueInit, cn);
		String valFin = getStringValue(valueFin, cn);

		String key1 = key;

		if (valInit != null) {
			key1 = key + valInit + "***";
		}

		if (valFin != null) {
			key1 = key1 + valFin;
		}

		// Keys are lower-cased on both the load and lookup sides, so matching ignores case in
		// table names, columns and values.
		key = key.toLowerCase();
		key1 = key1.toLowerCase();
		List<IVuematricestransition> lcol = matricesTransition.get(key1);

		// If no entry exists for this exact initial and final value pair, fall back to the entry
		// keyed only by table, operation and column, which applies to any value change.
		if (lcol == null) {
			lcol = matricesTransition.get(key);
		}

		return lcol;

	}

	/**
	 * get les transitions par defaut definies pour la colonne auditee<br>
	 *
	 * @param tableName   nom de la table
	 * @param columnName colonne auditee
	 * @param readrow     ligne de la table
	 * @param valueInit   valeur initiale
	 * @param valueFin    valeur finale
	 * @param lfm        le module de recherche
	 * @throws Exception en cas d'erreur
	 */

	private List<IVuematricestransition> getTransitionLineTable(
			int categorie, String tableName, int operationCode,
			String columnName, ReadRow readrow,
			Variant valueInit, Variant valueFin, LocalFindModule lfm) throws Exception {
		loadDefaultTransitionMatrices(lfm);

		String key = categorie + tableName + operationCode + columnName;

		Column cn = readrow.getColumn(columnName);

		String valInit = getStringValue( valueInit, cn);
		String valFin = getStringValue(valueFin, cn);

		String key1 = key;

		if (valInit != null) {
			key1 = key + valInit + "***";
		}

		if (valFin != null) {
			key1 = key1 + valFin;
		}

		key = key.toLowerCase();
		key1 = key1.toLowerCase();
		List<IVuematricestransition> lcol = defaultTransitionMatrices.get(key1);

		if (lcol == null) {
			lcol = defaultTransitionMatrices.get(key);
		}

		return lcol;

	}

	/**
	 * get les transitions definies par rigth<br>
	 *
	 * @param lfm  the module de recherche
	 * @throws Exception en cas d'erreur
	 */

	public void loadMatricesTransition(LocalFindModule lfm ) throws Exception {

		// User matrices are cached per instance, loaded once for the user current at first use.
		// Later changes in the view or of user are not picked up.
		if (matricesTransition != null) {
			return;
		}

		QueryDataSet qds = new QueryDataSet();
		LogicalTerm lt = LT.getLogicalTerm(
				Fvuematricestransition.Code_utilisateur, "=" ,
				fm.getUser().getUserCode() + "",
				"vuematricestransition"); //table vuematricestransition
		if (dao == null) {
			dao = fm.createDao();
		}

		dao.executeQuery(qds,lt,  Table.getTable("vuematricestransition"),   null,   true);
		
		matricesTransition = new HashMap<String, List<IVuematricestransition>>();

		// An empty result still leaves an empty map, so the query does not run again.
		if (qds.getRowCount() == 0) {
			return;
		}

		qds.first();

		do {

			try {
				Vuematricestransition vm = new Vuematricestransition(qds);
				Table t = Table.getTable(vm.getCategorieOperation());
				String key = vm.getCategorieOperation() + t.getLibelle().toLowerCase() +
							 vm.getCodeOperation() + vm.getChampAudite();

				//handle initial value
				if (vm.getValeurInitiale() != null) {
					key = key + vm.getValeurInitiale() + "***";
				}

				if (vm.getValeurModifiee() != null) {
					key = key + vm.getValeurModifiee();
				}

				key = key.toLowerCase();

				List<IVuematricestransition> lcol = matricesTransition.get(key);

				if (lcol == null) {
					lcol = new ArrayList<IVuematricestransition>();
					matricesTransition.put(key, lcol);

				}

				lcol.add(vm);
			} catch (Exception exp) {
				exp.printStackTrace();
			}

		} while (qds.next());

	}

	/**
	 * get les transitions par defaut de l'application<br>
	 *
	 * @param lfm  the module de recherche
	 * @throws Exception en cas d'erreur
	 */
	public static synchronized void loadDefaultTransitionMatrices(LocalFindModule lfm) throws Exception {

		// Default matrices are shared by all instances and loaded once under the class lock.
		if (defaultTransitionMatrices != null) {
			return;
		}

		QueryDataSet qds = new QueryDataSet();
		Dao dao = lfm.createDao();

		dao.list(qds, "vuematricestransitiontable", true);

		try {
			defaultTransitionMatrices = new HashMap<String, List<IVuematricestransition>>();

			if (qds.getRowCount() == 0) {
				return;
			}

			qds.first();

			do {

				try {
					Vuematricestransition vm = new Vuematricestransition(qds, false);

					String tn = vm.getParametresDroit();

					//si matrice par table
					if (vm.getCategorieOperation() != 0) {
						tn = Table.getTable(vm.getCategorieOperation())
						.getLibelle().toLowerCase();
					}
					//sinon nom de table pris dans les parametres du droit
					else {

						if (lfm.estVide(tn)) {
							continue;
						}

						tn = tn.trim().toLowerCase();

					}

					// The default matrix key is built like the user key, with the table label or
					// parameter in the same position.
					String key = vm.getCategorieOperation() + tn + vm.getCodeOperation() + vm.getChampAudite();

					//handle initial value
					if (vm.getValeurInitiale() != null) {
						key = key + vm.getValeurInitiale() + "***";
					}

					if (vm.getValeurModifiee() != null) {
						key = key + vm.getValeurModifiee();
					}

					key = key.toLowerCase();

					List<IVuematricestransition> lcol = defaultTransitionMatrices
							.get(key);

					if (lcol == null) {
						lcol = new ArrayList<IVuematricestransition>();
						defaultTransitionMatrices.put(key, lcol);

					}

					lcol.add(vm);
				} catch (Exception exp) {
					exp.printStackTrace();
				}

			} while (qds.next());

		} catch (Exception exp) {
			defaultTransitionMatrices = null;
			throw exp;

		}

	}

	class MyCalcListener implements CalcFieldsListener {

		public void calcFields(ReadRow readRow, DataRow dataRow, boolean bool)
				throws DataSetException {
		}

	}

	class HeureFinChangeListener extends ColumnChangeAdapter {

		public void changed(DataSet dataSet, Column column, Variant variant)
				throws DataSetException {
		}

	}

	/**
	 * Lie ce dataset au dataset maitre.
	 *
	 * @param master le dataset maitre
	 * @throws Exception en cas d'erreur
	 */
	public void setMaster(final DataSet master) throws Exception {
		// Both link column lists are empty, so the query condition is whatever getQueryCondition
		// returns for no columns.
		String[] masterCols
				= new String[]
		{
		};

		String[] detailCols
				= new String[]
		{
		};

		// The dataset must be closed before its master link and query are replaced.
		close();
		setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols,
				true, true, true));

		Database database = fm.getDatabase();
		setQuery(new QueryDescriptor(database,
				"select * from transitionmatrix where "
						+ fm.getQueryCondition(masterCols, detailCols)
				, //query
				master //source agent
		));

	}

	//-----------------------------------------------------------------
	//METHODES UTILITAIRES DE LA CATEGORIE
	//-----------------------------------------------------------------


	/**
	 * @return le code de la categorie
	 */
	public int getCodeCategorie() {
		return CODE_CATEGORIE;
	}

	public String getCategorie() {

		return CODE_CATEGORIE + "";

	}

	public void setCategorie(String code){

	}

	public void setCodeCategorie(int code) {
	}

	/**
	 * @return la valeur du champ
	 */
	public int getCode() {

		// Any read error yields 0 rather than an exception.
		int icode = 0;
		try {

			icode = myds.getInt("code");

		} catch (Exception ig) {
		}

		return icode;

	}

	public void setCode(int value) throws Exception {
		myds.setInt("code", value);

		}

	public int getCode(ReadRow myds ) {

		int icode = 0;
		try {

			icode = myds.getInt("code");

		} catch (Exception ig) {
		}

		return icode;

	}

	public void setCode(int value ,ReadWriteRow myds) throws Exception {
		myds.setInt("code",  value);

	}


    /**
     * @return la valeur du champ
     */
    public String getLibelle() {

        // Any read error yields null.
        String icode = null;
        try {

            icode = myds.getString("libelle");

        } catch (Exception ig) {
        }

        return icode;

    }

    public void setLibelle(String value) throws Exception {
        myds.setString("libelle", value);

        }

        public String getLibelle(ReadRow myds ) {

            String icode = null;
            try {

                icode = myds.getString("libelle");

            } catch (Exception ig) {
            }

            return icode;

        }

        public void setLibelle(String value ,ReadWriteRow myds) throws Exception {
            myds.setString("libelle",  value);

        }


    /**
     * @return la valeur du champ
     */
    public String getTransitionKey() {

        String icode = null;
        try {

            icode = myds.getString("transition_key");

        } catch (Exception ig) {
        }

        return icode;

    }

    public void setTransitionKey(String value) throws Exception {
        myds.setString("transition_key", value);

        }

        public String getTransitionKey(ReadRow myds ) {

            String icode = null;
            try {

                icode = myds.getString("transition_key");

            } catch (Exception ig) {
            }

            return icode;

        }

        public void setTransitionKey(String value ,ReadWriteRow myds) throws Exception {
            myds.setString("transition_key",  value);

        }


}
