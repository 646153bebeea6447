/*
 * Hands out successive keys per record category, each made of a prefix, a number padded to a
 * configured width and, when a KeyValidator is found, a check part. Static state filled by init,
 * setFm, initValidators and setUnicityCheckingMode holds the database, the tablesc queries and
 * moniteurs. loadKeyProviders stores one configured provider per tablesc row in moniteurs, and the
 * int constructor delegates to that entry through dkp1 when present. getNext locks the category's
 * entry in moniteurs, then either calls a configured stored procedure or advances
 * tablesc.valeurcode with a conditional update, retrying on errors and when another writer changed
 * the value first.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.KeyValidator;
import com.talvalix.util.MdalUtils;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class DistributedKeyProvider implements GlobalKeyProvider {
	boolean keyValidatorInitiated = false;

	/**
	 * Tries ServiceLocator first, keyed by KeyValidator, this class and the category code as text,
	 * ignoring any failure. If that gives nothing, it instantiates the class named in
	 * keyValidators under the trimmed table name. Returns null when neither source gives one; a
	 * failing reflective load is only printed and logged.
	 */
	private static KeyValidator initKeyValidator(int codeCat, String tableName) throws Exception {
		KeyValidator kvp = null;
		ServiceLocator sl = ServiceLocator.getInstance();
		try {
			String vcle = sl
					.getKey(KeyValidator.class, DistributedKeyProvider.class, "" + codeCat);
			kvp = (KeyValidator) sl.getInstance(vcle, null, null);
		} catch (Exception e ) { // permet de recuperer plutot ceux preconfigures par l'editeur
		}
		if (kvp == null) {
			try {
				String vcle = keyValidators.getProperty(tableName.trim());
				if (vcle != null)
					kvp = (KeyValidator) Class.forName(vcle.trim()).newInstance();
			} catch (Exception exx) {
				exx.printStackTrace();
				Logger.global.info("table concernee " + tableName);
				Logger.global.info("Validateurs " + keyValidators);
			}
		}
		return kvp;
	}

	String keyColumn = "code";
	String prefix = "";
	/**
	 * Width of the numeric part when tablesc gives 0 for taillechampcle.
	 */
	public static final int TAILLE_DEFAUT = 6;
	int tailleIncrement = TAILLE_DEFAUT;
	static FTablesc ft;
	static LocalFindModule fm;
	// un moniteur ou un fournisseur par categorie pour controler la concurrence
	static Hashtable moniteurs = new Hashtable();

	/**
	 * A plain Object here replaces any provider stored by loadKeyProviders, so later int
	 * constructors for that category find nothing to delegate to and query tablesc themselves.
	 */
	public static synchronized void defineMonitors(int codeCat) {
		moniteurs.put(Integer.toString(codeCat), new Object());
	}

	/**
	 * An empty mdal.keystoredprocedurename, as judged by estVide, is stored as null, which keeps
	 * getNext on the tablesc update path.
	 */
	public static void setFm(LocalFindModule lfm) {
		fm = lfm;
		db = fm.getDatabase();
		keyStoredProcedureName = fm.getAppliParameters().getParameter("mdal.keystoredprocedurename");
		if (fm.estVide(keyStoredProcedureName)) {
			keyStoredProcedureName = null;
		}
	}

	static String keyStoredProcedureName = null;
	PreparedStatement qs;
	PreparedStatement us;
	PreparedStatement ds;
	int codeCat;
	static Database db;
	static String codePoint;
	ServiceLocator sl;
	KeyValidator kvp;
	/**
	 * query reads one category's row and queryg reads all rows; both are built only in init, so
	 * init must run before any constructor or loadKeyProviders.
	 */
	static String query;
	static String queryg;

	public static Database getDatabase() {
		return db;
	}

	static Properties keyValidators = new Properties();

	/**
	 * Loads only once: a non-empty map makes later calls return at once. The parameter is read in
	 * Properties format, mapping table names to validator class names, as initKeyValidator looks
	 * them up.
	 */
	public static synchronized void initValidators(LocalFindModule lfm) throws IOException {
		if (keyValidators.size() != 0)
			return;
		String validators = lfm.getAppliParameters().getParameter("mdal.keyvalidators");
		String validators2 = validators;
		validators2 = validators;
		if (!lfm.estVide(validators)) { // on encapsule le format particulier
			StringReader sr = new StringReader(validators);
			keyValidators.load(sr);
		}
	}

	/**
	 * Lower-cased table names whose committed key values are also inserted into usedkeys; stays
	 * null when the parameter is empty, which turns that insert off.
	 */
	static Set<String> useStrongKeyCheckingTables;

	public static synchronized void setUnicityCheckingMode(LocalFindModule lfm) {
		try {
			String skct = lfm.getAppliParameters().getParameter("mdal.usestrongkeycheckingtables");
			if (!lfm.estVide(skct)) {
				// Entries are trimmed and lower-cased because getNext tests membership with
				// tableName.toLowerCase().
				StringTokenizer st = new StringTokenizer(skct, ",");
				useStrongKeyCheckingTables = new HashSet<>();
				while (st.hasMoreTokens()) {
					useStrongKeyCheckingTables.add(st.nextToken().trim().toLowerCase());
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace(); // ancien comportement par defaut
		}
	}

	public static synchronized void init(LocalFindModule lfm) {
		try {
			// initialiser le point de code si necesaire
			codePoint = "";
			ft = new FTablesc();
			query = "select " + "prefixe" + "," + "taillechampcle" + "," + "champcle" + ","
					+ "libelle" + " from tablesc where " + "codeCategorie" + "=?";
			queryg = "select " + "prefixe" + "," + "taillechampcle" + "," + "champcle" + "," + "libelle"
					+ "," + "codeCategorie" + " from tablesc";
			// A database already set through setFm is kept; lfm is used only when db is still
			// null.
			if (db == null) {
				fm = lfm;
				db = fm.getDatabase();
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public DistributedKeyProvider() {
	}

	/**
	 * Runs loadKeyProviders, then delegates every later call to the provider stored for this
	 * category if there is one. Otherwise it reads the category's tablesc row itself, retrying
	 * once on failure unless the category has no row, and finally stores a fresh lock object for
	 * the category in moniteurs.
	 */
	public DistributedKeyProvider(int codeCat) throws Exception {
		loadKeyProviders();
		Object mon = moniteurs.get(codeCat + "");
		dkp1 = mon instanceof DistributedKeyProvider ? (DistributedKeyProvider) mon : null;
		if (dkp1 != null)
			return;
		for (int i = 0; i < 2; i++) {
			try {
				openConnection();
				ds.setInt(1, codeCat);
				ResultSet rs = ds.executeQuery();
				// This message text is matched in the catch below to skip the retry.
				if (!rs.next()) {
					rs.close();
					throw new Exception("la table associee a  cette categorie n'existe pas : "
							+ codeCat);
				}
				try {	
					String temp = rs.getString(1);
					if (temp != null)
						temp = temp.trim();
					else temp = "";
					// Example: with codePoint empty and prefixe " CL ", prefix becomes "CL"; a
					// null prefixe gives an empty prefix.
					prefix = getCodePoint() + temp;
					tailleIncrement = rs.getInt(2);
					if (tailleIncrement == 0)
						tailleIncrement = TAILLE_DEFAUT;
					String cle = rs.getString(3);
					// bug maintenant les tables peuvent n avoir pas de clé par defaut
					if (cle != null) {
						cle = cle.trim();
					}
					tableName = rs.getString(4);
					if (cle != null && cle.length() != 0) {
						keyColumn = cle;
					}
					rs.close();
					// recherche d'eventuels validateurs de clé
					if (sl == null)
						sl = ServiceLocator.getInstance();
					try {
						String vcle = sl.getKey(KeyValidator.class, DistributedKeyProvider.class, ""
								+ codeCat);
						kvp = (KeyValidator) sl.getInstance(vcle, null, null);
					} catch (Exception e) {
					}
					// If the keyValidators map has no entry for the table, the trim call throws
					// inside this try, the exception is only printed and kvp stays null.
					if (kvp == null) {
						try {
							String vcle = sl.getKey(KeyValidator.class,
									DistributedKeyProvider.class, "" + codeCat);
							kvp = (KeyValidator) Class.forName(keyValidators.getProperty(tableName).trim())
							.newInstance();
						} catch (Exception exx) {
							exx.printStackTrace();
						}
					}
				} catch (Exception exp) {
					exp.printStackTrace();
					rs.close();
					throw exp;
				}
			} catch (Exception ex) {
				// A second failure, or a missing category, is rethrown; anything else leads to one
				// more attempt.
				if (i == 1)
					throw ex;
				if (ex.getMessage().startsWith("la table associee a"))
					throw ex;
				continue;
			}
			break;
		}
		this.codeCat = codeCat;
		scat = Integer.toString(codeCat);
		moniteurs.put(scat, new Object()); // creer un nouvel objet
	}

	static private boolean providersLoaded = false;
	/**
	 * permet de charger les providers 
	 * @throws Exception
	 */
	public static synchronized void loadKeyProviders() throws Exception {
		// Does its work until one full pass succeeds. Rows come from the persisted "tablesc"
		// column map when it has rows, otherwise from a live queryg query, which needs init and a
		// database from init or setFm.
		if (providersLoaded)
			return;
		DataSet rs = null;
		DataSetData dsd = LocalFindModule.getPersistantColumnMapData("tablesc");
		if (dsd != null) {
			rs = new TableDataSet();
			dsd.loadDataSet(rs);
			rs.open();
		}
		if (rs == null || rs.getRowCount() == 0) {
			if (!db.isOpen())
				db.openConnection();
			QueryDataSet qds = new QueryDataSet();
			qds.setQuery(new QueryDescriptor(db, queryg));
			qds.executeQuery();
			rs = (DataSet) qds;
		}
		rs.first();
		// Width and category code are read through ColScope objects on the taillechampcle and
		// codeCategorie columns of the same dataset.
		ColScope cstaille = new ColScope("taillechampcle", rs, false);
		ColScope cscategorie = new ColScope("codeCategorie", rs, false);
		for (int i = 0; i < 2; i++) {
			try {
				Logger.global.info("Requete key providers " + queryg);
				do {
					try {
						String temp = rs.getString("prefixe");
						if (temp != null)
							temp = temp.trim();
						else temp = "";
						String prefix = codePoint + temp;
						int tailleIncrement = (int) cstaille.getValue();
						if (tailleIncrement == 0)
							tailleIncrement = TAILLE_DEFAUT;
						String cle = rs.getString("champcle");
						if (cle != null) {
							cle = cle.trim();
						}
						String tableName = rs.getString("libelle");
						int codeCat = (int) cscategorie.getValue();

						String keyColumn = null;
						if (cle != null && cle.length() != 0) {
							keyColumn = cle;
						} else
							keyColumn = "code";

						KeyValidator kvp = null;
						kvp = initKeyValidator(codeCat, tableName);
						// Each row gives a configured provider stored under its category code; the
						// int constructor picks it up as dkp1, and getNext locks on it for that
						// category.
						DistributedKeyProvider dkp = new DistributedKeyProvider();
						dkp.codeCat = codeCat;
						dkp.keyColumn = keyColumn;
						dkp.prefix = prefix;
						dkp.tailleIncrement = tailleIncrement;
						dkp.tableName = tableName;
						dkp.kvp = kvp;
						String scat = Integer.toString(codeCat);
						moniteurs.put(scat, dkp);

					} catch (Exception exp) {
						exp.printStackTrace();
						rs.close();
						throw exp;
					}
				} while (rs.next());
				// on met a jour pour toutes les tables
				providersLoaded = true;
			} catch (Exception ex) {
				if (i == 1)
					throw ex;
				if (ex.getMessage().startsWith("la table associee a")) // si plusieurs categories pointe vers la meme table
					throw ex;
				continue;
			} finally {
				if (rs != null)
					rs.close();
			}
			break;
		}

	}

	private DistributedKeyProvider dkp1;

	/**
	 * Like the other delegating accessors, it reads from dkp1 when set, otherwise from this
	 * instance's fields.
	 */
	public int getCategorie() {
		return dkp1 != null ? dkp1.getCategorie() : codeCat;
	}

	public DistributedKeyProvider(String table) throws Exception {
		// Resolves the category through Categorie with the static fm, so setFm or init must have
		// run first.
		this(Categorie.getCategorieByTable(table, fm).getCode());
	}

	public int getNextInt(int increment) throws Exception {
		// Integer.parseInt needs the whole generated key, prefix and check part included, to be
		// digits; otherwise NumberFormatException is thrown.
		return Integer.parseInt(getNext(increment));
	}

	int keyType = Variant.STRING;

	public int getKeyType() {
		return dkp1 != null ? dkp1.getKeyType() : keyType;
	}

	public void setKeyType(int keyType) {

		if (dkp1 != null)
			dkp1.setKeyType(keyType);
		else

			this.keyType = keyType;
	}

	/**
	 * Strings are cut to the column precision, or to 10 when none is set: a 9-character key in a
	 * precision-5 column keeps its first 5 characters. INT columns get getNextInt, any other type
	 * the same number as a BigDecimal.
	 */
	public void setNextKey(ReadWriteRow ds, int increment) throws Exception {
		if (dkp1 != null) {
			dkp1.setNextKey(ds, increment);
			return;
		}
		Column col = ds.getColumn(getKeyColumn());
		if (col.getDataType() == Variant.STRING) {
			String val = getNext(increment);
			int precision = col.getPrecision();
			if (precision <= 0)
				precision = 10;
			if (val.length() > precision)
				val = val.substring(0, precision);
			ds.setString(getKeyColumn(), val);
		} else if (col.getDataType() == Variant.INT) {
			ds.setInt(getKeyColumn(), this.getNextInt(increment));
		} else
			ds.setBigDecimal(getKeyColumn(), new BigDecimal(this.getNextInt(increment)));
	}

	/**
	 * Counts consecutive rounds whose update matched no row; reset on success and when it reaches
	 * 12.
	 */
	private int nbe = 0;
	/**
	 * permet d enregister le nombre de threads actifs
	 */
	int nbactifs = 0;
	/**
	 * code de la categorie courante 
	 */
	String scat;
	
	private String tableName;

	/**
	 * The category's lock is held for the whole computation, so keys of one category are produced
	 * one at a time within this process; other processes are kept apart by the valeurcode
	 * condition of the update.
	 */
	public String getNext(int increment) throws Exception {
		if (dkp1 != null) {
			return dkp1.getNext(increment);
		}
		int codeCat = getCategorie();
		String scat=codeCat+"";
		ResultSet rs = null;

		synchronized (moniteurs.get(scat)) {
			Logger.global.info("ENTRE thread courant " + Thread.currentThread().hashCode());
			openConnection();
			nbactifs++;
			int val = 0;
			int nbu = 0;
			// nombre d'erreurs rencontrees
			int nbec = 0;
			boolean bc = true;
			synchronized (db) {
				bc = db.getAutoCommit(); // garde l'etat de la transaction sinon il sera modifie par d'autres threads
			}
			while (true) {
				try {
					// modele cle par table (savoir si on veut une cle globale ou par table
					if (tableName != null && keyStoredProcedureName != null) {
						// The procedure returns the new value; subtracting increment lets the
						// formatting below add it back. Example: result 50 with increment 1 gives
						// val 49, and the key is built from 50.
						val = callNextKey(tableName, increment) - increment;
						nbu = 1;
					} else {
						// Reads the counter, then moves it only if it still holds that value, so
						// nbu 0 means another writer changed it in between; with no row val stays
						// 0.
						qs.setInt(1, codeCat);
						rs = qs.executeQuery();
						if (rs != null) {
							if (rs.next())
								val = rs.getInt(1);
							rs.close();
						}
						us.setInt(1, val + increment);
						us.setString(2, this.getTableName());
						us.setInt(3, val);
						synchronized (db) {
							bc = db.getAutoCommit();
							// Autocommit is off so the update and the optional usedkeys insert
							// commit together, and the earlier mode is restored while the db lock
							// is still held.
							db.setAutoCommit(false);
							nbu = us.executeUpdate();
							// mettre a jour la table des clés si necessaire
							if (nbu!=0 && useStrongKeyCheckingTables != null && useStrongKeyCheckingTables.contains(tableName.toLowerCase())) {
								kss.setInt(1, val);
								kss.setString(2, this.getTableName());
								kss.executeUpdate();
							}
							// persistance des données
							db.commit();
							db.setAutoCommit(bc);
						}
					}
					// sortir si la cle a ete correctement calculee
					break;
				} catch (Exception exp) {
					// sortir si en etat final
					if (nbec >= 12) {
						// Reached on the thirteenth failure in a row, once nbec has counted 12.
						db.rollback();
						throw exp;
					}
					// reouvrir la connexion si le nombre d'essais permet de le faire
					if (!MdalUtils.isConnexionClosedException(exp, fm) && (nbec + 1) % 4 != 0) { // laisse une chance de reessayer encore une fois
						// Ordinary errors roll back and retry at once; connection-closed errors
						// and every fourth error (nbec 3, 7 and 11) fall through to closing and
						// reopening the connection instead.
						exp.printStackTrace();
						db.rollback();
						nbec++;
						continue;
					}
					try {
						db.closeConnection();
					} catch (Exception ig) {
						ig.printStackTrace();
					}
					try {
						openConnection();
					} catch (Exception ig) {
						ig.printStackTrace();
					}
					nbec++;
				} finally { // assurance de recuperer l'etat precedent pour les autres
					db.setAutoCommit(bc);
				}
			}
			// The update matched no row: wait 0 to 99 ms with SLEEP_TIME at 100, then getNext
			// calls itself while still holding the reentrant lock.
			if (nbu == 0) {
				nbe++;
				try {
					Thread.sleep((int) (Math.random() * SLEEP_TIME));
				} catch (Exception e) {
				}
			}
			// Twelve lost updates in a row give up with an error and reset the counter.
			if (nbe == 12 // trop c'est trop
			) {
				nbe = 0;
				throw new Exception("trop d'operations sont effectuees, veuillez attendre");
			}
			// sortir quand la cle a ete correctement calculee
			if (nbu != 0) {
				nbe = 0;
				nbactifs--;
				// For providers built without a validator, the lookup is done at most once here.
				if (kvp == null && !keyValidatorInitiated) {
					kvp = initKeyValidator(codeCat, tableName);
					keyValidatorInitiated = true;
				}
					if (kvp == null) {
					Logger.global.info("sort thread courant " + Thread.currentThread().hashCode());
					return prefix + AwtUtils.lpad(val + increment, tailleIncrement, '0');
				} else {
					// A validator shrinks the number's width by getLongueurCle, and getCle on the
					// resulting root gives the appended part; width 6 with a key length of 1
					// leaves width 5 for the number.
					String racine = prefix
							+ AwtUtils.lpad(val + increment, tailleIncrement
									- kvp.getLongueurCle(), '0');
					String cle = kvp.getCle(racine);
					Logger.global.info("sort thread courant " + Thread.currentThread().hashCode());
					return racine + cle;
				}
			}
				// sortir pour laisser les autres prendre la main
			return getNext(increment);
		}
	}

	int SLEEP_TIME = 100;
	private CallableStatement cs;
	private PreparedStatement kss; // permet d'entrer une cle distribuee zero si integrite de la table de suivi des cles souhaitee

	public String getCodePoint() {
		return codePoint;
	}

	public String getKeyColumn() {
		return dkp1 != null ? dkp1.getKeyColumn() : keyColumn;
	}

	public String getPrefix() {
		return dkp1 != null ? dkp1.getPrefix() : prefix;
	}

	public long getNext(String table, String column, int increment) throws Exception {
		throw new Exception("La m thode getNext() nest pas encore impl ment e.");
	}

	public boolean checkKey(String code, String table, long number) throws Exception {
		throw new Exception("La m thode checkKey() nest pas encore impl ment e.");
	}

	public void setTableName(String newTableName) {
		if (dkp1 != null)
			dkp1.setTableName(newTableName);
		else
			this.tableName = newTableName;
	}

	public String getTableName() {
		return dkp1 != null ? dkp1.getTableName() : tableName;
	}

	/**
	 * Statements are rebuilt only when the connection was closed or never prepared; the callable
	 * statement also when it was closed after a call.
	 */
	private synchronized void openConnection() {
		if (dkp1 != null) {
			dkp1.openConnection();
			return;
		}
		if (!db.isOpen() || ds == null) {
			if (!db.isOpen())
				db.openConnection();
			ds = db.createPreparedStatement(query);
			qs = db.createPreparedStatement("select  "
					+ "valeurcode"
					+ " from tablesc where "
					+ "codeCategorie"
					+ "=?");
			us = db.createPreparedStatement("update tablesc set " + "valeurcode" + "= ? where "
					+ "libelle" + "= ? and " + "valeurcode" + "= ?  ");
			kss = db.createPreparedStatement("insert into usedkeys(code,tablename) values(?,?)");
			// Clearing cs makes the block below prepare the callable statement again on the new
			// connection.
			cs = null;
		}
		if (keyStoredProcedureName != null && cs == null) {
			cs = db.createCallableStatement("{ call "+keyStoredProcedureName+"(?,?,?)}");
		}
	}

	/**
	 * Passes the table name and increment and reads the new counter from the third parameter.
	 * Needs keyStoredProcedureName, since cs is only prepared then; the statement is closed after
	 * each call, so the next openConnection prepares it again.
	 */
	public int callNextKey(String table, int increment) throws Exception {
		openConnection();
		cs.setString(1, table);
		cs.setInt(2, increment);
		cs.execute();
		int result = cs.getInt(3);
		cs.close();
		cs = null;
		return result;
	}
}
