/*
 * Keeps a tree stored in one table consistent and reads it back as tree nodes. Each row holds its
 * key, its parent key, its level (1 for roots), a path and a max-child counter; a root's path is
 * its own key, and a child's path is its parent's path plus SEP plus a slot number taken from that
 * counter. Reads (roots, children, subtree, ancestors) run SQL through a Dao and turn rows into
 * MpAtTreeObject instances, which can be memoised in a static cache keyed by table and node.
 * Writes (insertNode, moveNode, deleteSubtree and the row-change hook updateTreeStructure) reserve
 * a slot by bumping the parent's counter in getParentProperties, then rewrite the path and level
 * of the affected subtree. memoryMode picks where subtree rows come from: in SQL mode, the
 * QueryDataSet and ParameterRow pr that init(lfm) builds; in memory mode, path-sorted views over
 * the bound DataSet that initDsv builds.
 */
package com.talvalix.trees;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.util.AutoSave;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.Dao;
import brivavia.util.LocateDataSet;
import brivavia.util.SimpleDataSet;
import brivavia.util.TreeObject;
import brivavia.util.TreeRepresentationType;

/**
 * Tree descriptor for a table where each node stores its parent, its level,
 * its path from the root and a counter used to number its next child.
 */
public class MpAtTreeDescriptor extends GenericTreeDescriptor implements
		DataSetAware {

	/**
	 * Data set the tree rows live in. Memory mode builds its views over this data set's storage,
	 * and deleteSubtree and updateTreeStructure adopt the one passed in properties while this is
	 * still null.
	 */
	DataSet dataSet;

	@Override
	public DataSet getDataSet() {
		return dataSet;
	}

	@Override
	public void setDataSet(DataSet ds) {
		dataSet = ds;
	}

	/**
	 * The cache of data
	 */
	static private Hashtable<String, Object[]> cache = (new Hashtable<String, Object[]>());

	/**
	 * Parent value written for roots when the parent column holds strings. updateTreeStructure
	 * treats it, null and the empty string as "no parent".
	 */
	public static String ROOT_PARENT = "0";

	/**
	 * Parent value written for roots when the parent column is integer-typed (pinttype).
	 */
	public static int IROOT_PARENT = 0;

	// To parametrize the query
	ParameterRow pr;

	/**
	 * The default name of the table for entries, usefull for creation of
	 * queries
	 */
	private String nomTable = null;

	/**
	 * Source of the Dao, the Database and localized messages. It may come from the first
	 * constructor, from the "fm" entry of init(Map), or from the "fm" or "lfm" entries that
	 * updateTreeStructure reads.
	 */
	LocalFindModule lfm;

	/**
	 * Whether node keys are read and parsed as int. It is set by setKeyType (types 4 or 10), by
	 * initDsv, by getRoots and by updateTreeStructure, and it is read by every row-to-node
	 * conversion and by selectNode.
	 */
	private boolean inttype;

	/**
	 * Same as inttype, but for the parent column; it decides how parent values are read, bound and
	 * written.
	 */
	private boolean pinttype;

	/**
	 * ParameterRow with a "code" column of type keyType. init(lfm) recreates it, and
	 * getParentProperties fills it.
	 */
	private ParameterRow parentParam;

	/**
	 * QueryDataSet that selectNode reloads with a single-key query. getNode and
	 * getParentProperties read the node's columns from its current row.
	 */
	private DataSet dsParent;

	/**
	 * Memory-mode view over the bound data set's storage, searched by key through ldsparent.
	 */
	private DataSetView dsvParent;

	/**
	 * No table name is known yet, so init(lfm) builds nothing here. The prepared data sets appear
	 * once setTableName or init(Map) supplies a table.
	 */
	public MpAtTreeDescriptor(LocalFindModule lfm) {
		this.lfm = lfm;
		setLevelField("level");
		setTreeRepresentationType(TreeRepresentationType.MP_AT);
		init(lfm);
	}

	/**
	 * Leaves lfm null, so init(Map) or updateTreeStructure must supply one before any method that
	 * calls lfm runs.
	 */
	public MpAtTreeDescriptor() {
		setLevelField("level");
		setTreeRepresentationType(TreeRepresentationType.MP_AT);

	}

	/**
	 *
	 * @return the caption column used as the label of the nodes
	 */
	public String getLibelleField() {
		// Column 0 of the caption columns kept by the superclass serves as the node label.
		return getCaptionColumnName(0);
	}

	/**
	 * Sets the caption column used as the label of the nodes
	 */
	public void setLibelleField(String libelleField) {
		setCaptionColumnName(0, libelleField);
	}

	/**
	 * Parent field
	 */
	private String parentField = "parent";

	public String getParentField() {
		return parentField;
	}

	public void setParentField(String parent) {
		parentField = parent;
	}

	/**
	 * Key column data type. It is 16 until configured, which is the code setLeaf treats as a
	 * string column, and it also types the "code" parameter that init(lfm) builds.
	 */
	private int keyType = 16;

	/**
	 * Parent column data type. setKeyType overwrites it with the key type, so a different parent
	 * type has to be set after the key type.
	 */
	private int parentKeyType = 16;

	/**
	 * Reads optional settings from the map, and each one is applied only when lfm.estVide reports
	 * it non-empty. keytype and parentkeytype map "s" to 16 and anything else to 4.
	 */
	@Override
	public void init(Map m) throws Exception {
		super.init(m);
		String tn = (String) m.get("parentfield");
		if (lfm == null) {
			lfm = (LocalFindModule) m.get("fm");
		}
		// lfm must be non-null by this point, either from the constructor or from the "fm" entry,
		// because every setting is tested through it.
		if (!lfm.estVide(tn)) {
			setParentField(tn.trim());
		}
		// keytype is applied before parentkeytype because setKeyType also resets the parent type.
		tn = (String) m.get("keytype");
		if (!lfm.estVide(tn)) {
			setKeyType((tn.trim().equals("s")) ? 16 : 4);
		}
		tn = (String) m.get("maxchildfield");
		if (!lfm.estVide(tn)) {
			setMaxChildField(tn);
		}
		tn = (String) m.get("pathfield");
		if (!lfm.estVide(tn)) {
			setPathField(tn);
		}
		// setTableName already runs init(lfm). The call at the end repeats it so the prepared data
		// sets are built with every setting in place.
		tn = (String) m.get("tablename");
		if (!lfm.estVide(tn)) {
			setTableName(tn);
		}
		tn = (String) m.get("parentkeytype");
		if (!lfm.estVide(tn)) {
			setParentKeyType((tn.trim().equals("s")) ? 16
					: 4);
		}

		init(lfm);
	}

	/**
	 * Path field
	 */
	private String pathField = "path";

	public String getPathField() {
		return pathField;
	}

	public void setPathField(String pathfield) {
		pathField = pathfield;
	}

	/**
	 * Max child field
	 */
	public String getMaxChildField() {
		return maxChildField;
	}

	/**
	 * Max child field
	 */
	private String maxChildField = "max_child";

	/**
	 * initDao creates it lazily, but getRoots replaces it with a fresh Dao on each call.
	 */
	Dao dao;

	public void setMaxChildField(String maxcfield) {
		maxChildField = maxcfield;
	}

	/**
	 * Builds the query for the direct children of properties "key": rows whose parent column
	 * equals the key. The key is bound as an int when pinttype is set and as a string otherwise,
	 * so a non-numeric key with pinttype throws NumberFormatException. For key "7" and parent
	 * field "parent" the SQL is select * from T where parent = :parent, with :parent bound to 7.
	 */
	@Override
	public QueryDescriptor getQueryChildrenDescriptor(Hashtable properties)
			throws Exception {
		String cle = (String) properties.get("key");
		Database db = (Database) properties.get("database");

		// To parametrize the query
		ParameterRow pr = new ParameterRow();
		// The column takes parentKeyType so the bound value matches the parent column's type.
		Column col = new Column("parent", cle, parentKeyType);
		pr.setColumns(new Column[] { col });
		if (pinttype) {
			SimpleDataSet.setAsInt(pr, "parent", Integer.parseInt(cle));
		} else {
			pr.setString("parent", cle);
		}
		String query = "select * from " + this.getTableName() + " where "
				+ getParentField() + " = :parent";
		Logger.global.info("Requête : " + query);
		return new QueryDescriptor(db, query, pr);
	}

	/**
	 * Used to debug the cache
	 */
	public static void printClesCache() {
		// Walks the static cache shared by all instances and prints each "table|key" entry.
		Iterator it = cache.keySet().iterator();
		System.out.print("Clés du cache :<--");
		while (it.hasNext()) {
			System.out.print("#:#" + (String) it.next());
		}
		Logger.global.info("-->");
	}

	/**
	 * Creates the Dao once per instance; every SQL path except the two getRoots methods calls this
	 * before touching dao.
	 */
	void initDao() throws Exception {
		if (dao == null) {
			dao = lfm.createDao();
		}
	}

	/**
	 * Loads every level-1 row into qds, or into a new QueryDataSet when null is passed. Unlike
	 * getRoots(Hashtable), it applies no defaultCriteria and does not touch the key types.
	 */
	public QueryDataSet getRoots(Hashtable properties, QueryDataSet qds)
			throws Exception {
		Database db = (Database) properties.get("database");

		// Roots are exactly the rows whose level column equals 1.
		String query = "select * from " + this.getTableName() + " where "
				+ getLevelField() + "=" + 1;

		QueryDescriptor queryDesc = new QueryDescriptor(db, query);
		if (qds == null) {
			qds = new QueryDataSet();
		}
		dao = lfm.createDao();
		dao.executeQuery(qds, queryDesc, false);
		return qds;
	}

	/**
	 * The field telling whether the element is a leaf or not
	 */
	private String leafColumn = "feuille";
	LocateDataSet ldsparent;

	/**
	 * Returns one node per level-1 row that matches defaultCriteria, which is appended as raw SQL
	 * after "and". Each row also resets inttype, pinttype and both key types from the key column's
	 * type, so later child, subtree and ancestor reads parse keys the same way.
	 */
	@Override
	public List<TreeObject> getRoots(Hashtable properties) throws Exception {
		Database db = (Database) properties.get("database");

		List<TreeObject> resultat = new ArrayList<TreeObject>();

		String query = "select * from " + this.getTableName() + " where "
				+ getLevelField() + "=" + 1 + "  ";
		if (!lfm.estVide(defaultCriteria)) {
			query = query + " and " + defaultCriteria;
		}
		Logger.global.info("requete racines : " + query);

		QueryDescriptor queryDesc = new QueryDescriptor(db, query);
		QueryDataSet qds = new QueryDataSet();
		dao = lfm.createDao();
		dao.executeQuery(qds, queryDesc, false);
		Logger.global.info("Qds : " + qds);
		// Has leaf info
		boolean hasLeafColumn = false;
		// getColumn throws when the column is missing. The exception is swallowed and
		// hasLeafColumn stays false, so setLeaf then relies on max_child alone.
		try {
			Column feuille = qds.getColumn(leafColumn);
			if (feuille != null) {
				hasLeafColumn = true;
			}
		} catch (Exception e) {
		}
		// The do-while below reads the current row before calling next(), so an empty result has
		// to return here.
		if (qds.getRowCount() == 0) {
			return resultat;
		}
		do {
			int level = SimpleDataSet.getAsInt(qds, getLevelField());
			int dt = qds.getColumn(getKeyField(0)).getDataType();
			inttype = (dt == 4 || dt == 10);
			pinttype = inttype;
			setKeyType(dt);
			// Integer keys are turned into decimal text, so every node carries a String key
			// whatever the column type.
			String keyValue = (inttype) ? SimpleDataSet.getAsInt(qds, this
					.getKeyField(level)) + "" : qds.getString(getKeyField(level));
			String path = qds.getString(this.getPathField());
			String parent = (pinttype) ? SimpleDataSet.getAsInt(qds, this
					.getParentField())
					+ "" : qds.getString(getParentField());
			int maxChild = SimpleDataSet.getAsInt(qds, getMaxChildField());

			MpAtTreeObject object = new MpAtTreeObject();

			object.setKeyValue(keyValue);
			object.setLevel(level);

			// The node's name is filled only when a caption column is configured.
			if (!this.getLibelleField().equals("")
					&& this.getLibelleField() != null) {
				object.setName(qds.getString(getLibelleField()));
			}
			object.setPath(path);
			object.setParent(parent);
			object.setMaxChild(maxChild);
			// setLeaf decides leafness from max_child and, when present, from the leaf column.
			setLeaf(qds, maxChild, object, hasLeafColumn);

			resultat.add(object);
		} while (qds.next());

		return resultat;
	}

	/**
	 * The lfm argument is ignored; the instance's own lfm is used.
	 */
	@Override
	public List<TreeObject> getChildren(Hashtable properties, LocalFindModule lfm)
			throws Exception {
		return getChildren(properties);
	}

	/**
	 * Returns the direct children of properties "key". When "isstatic" is true, the list is
	 * memoised in the static Hashtable shared by all instances. Each entry sits under "table|key"
	 * and holds four slots: 0 the node, 1 children, 2 subtree, 3 ancestors. This method uses slot
	 * 1. A later hit returns the same list object, so callers must not change it.
	 */
	@Override
	public List<TreeObject> getChildren(Hashtable properties) throws Exception {
		Boolean isStatic = false;
		if (properties.containsKey("isstatic")) {
			isStatic = (Boolean) properties.get("isstatic");
		}

		String cle = getTableName() + "|" + (String) properties.get("key");

		// Get it from the cache
		final int posChild = 1;
		// A miss creates the empty four-slot entry first, so the remove at the end finds an array
		// to fill.
		if (isStatic) {
			if (cache.containsKey(new String(cle))) {
				Object[] contains = cache.get(cle);
				List<TreeObject> child = (List) contains[posChild];
				if (child != null) {
					return child;
				}
			} else {
				cache.put(cle, new Object[] { null, null, null, null });
			}

		}
		List<TreeObject> resultat = new ArrayList<TreeObject>();

		QueryDescriptor queryDesc = getQueryChildrenDescriptor(properties);
		QueryDataSet qds = new QueryDataSet();
		initDao();
		dao.executeQuery(qds, queryDesc, isStatic);
		boolean hasLeafColumn = false;
		try {
			Column feuille = qds.getColumn(leafColumn);
			if (feuille != null) {
				hasLeafColumn = true;
			}
		} catch (Exception e) {
		}
		Logger.global.info("Qds : " + qds);
		// An empty result leaves resultat empty. With isStatic the empty list is still cached, and
		// being non-null it is returned on later calls without a query.
		if (qds.getRowCount() != 0) {
			do {
				int level = SimpleDataSet.getAsInt(qds, getLevelField());
				String keyValue = (inttype) ? SimpleDataSet.getAsInt(qds, this
						.getKeyField(level))
						+ ""
						: qds.getString(getKeyField(level));
				String parent = (pinttype) ? SimpleDataSet.getAsInt(qds,
						getParentField())
						+ ""
						: qds.getString(getParentField());
				String path = qds.getString(getPathField());
				int maxChild = SimpleDataSet.getAsInt(qds, getMaxChildField());

				MpAtTreeObject object = new MpAtTreeObject();

				object.setKeyValue(keyValue);
				object.setLevel(level);

				if (!this.getLibelleField().equals("")
						&& this.getLibelleField() != null) {
					object.setName(qds.getString(getLibelleField()));
				}
				object.setPath(path);
				object.setParent(parent);
				object.setMaxChild(maxChild);
				setLeaf(qds, maxChild, object, hasLeafColumn);
				resultat.add(object);
			} while (qds.next());
		}

		if (isStatic) {
			Object[] contains = cache.remove(cle);
			contains[posChild] = resultat;
			cache.put(cle, contains);
		}
		return resultat;
	}

	/**
	 * The level argument is ignored: every level shares the one table name. When lfm is known,
	 * dsParent, pr and nodesToUpdate are rebuilt for the new table.
	 */
	@Override
	public void setLevelQueryTableName(int level, String tableName) {
		nomTable = tableName;
		if (lfm != null) {
			init(lfm);
		}
	}

	/**
	 * Builds the subtree query from the node's path, taken from properties "path" or else read
	 * through getNode. "includenode" is unboxed directly, so it must be present. A path equal to
	 * ROOT_PARENT is replaced by the key. The Database in properties only reaches getNode; the
	 * query itself runs on lfm.getDatabase().
	 */
	@Override
	public QueryDescriptor getSubTreeQueryDescriptor(Hashtable properties)
			throws Exception {
		boolean includeNode = ((Boolean) properties.get("includenode")).booleanValue();

		String cle = (String) properties.get("key");
		Database db = (Database) properties.get("database");
		String path = null;
		if (properties.containsKey("path")) {
			path = (String) properties.get("path");
		} else {
			MpAtTreeObject treeObject = getNode(cle, db);
			path = treeObject.getPath();
		}
		if (path.equals(ROOT_PARENT)) {
			path = cle;
		}

		ParameterRow pr = new ParameterRow();
		Column col = new Column("path", path, 16);
		// Both parameters are string columns of type 16, whatever the key type, because paths are
		// text.
		pr.setColumns(new Column[] { col, new Column("node", path, 16) });
		// SEP is added before the wildcard, so with SEP "," and path "3,1" the pattern is "3,1,%"
		// and a sibling such as "3,10" is left out; with includeNode the node's own row is added.
		pr.setString("path", path + MpAtTreeObject.SEP + "%");
		pr.setString("node", path);

		String query = "select * from " + this.getTableName() + " where ("
				+ getPathField() + " like " + ":path"
				+ (includeNode ? " or " + getPathField() + " = :node" : "") + ")";
		Logger.global.info("Req: " + query);
		return new QueryDescriptor(lfm.getDatabase(), query, pr);
	}

	/**
	 * Returns every node whose path lies under the node's path, plus the node itself with
	 * includenode, memoised in cache slot 2 the same way getChildren uses slot 1. Here "isstatic"
	 * is unboxed without a containsKey check, so it must be present. The nodes carry no name or
	 * leaf flag.
	 */
	@Override
	public List<TreeObject> getSubTree(Hashtable properties) throws Exception {
		Boolean isStatic = (Boolean) properties.get("isstatic");

		String cle = getTableName() + "|" + (String) properties.get("key");

		// Get it from the cache
		final int posChild = 2;
		if (isStatic) {
			if (cache.containsKey(cle)) {
				Object[] contains = cache.get(cle);
				List<TreeObject> child = (List) contains[posChild];
				if (child != null) {
					Logger.global.info("Entrée trouvée dans le cache!!!!");
					return child;
				}
			} else {
				cache.put(cle, new Object[] { null, null, null, null });
			}

		}
		List<TreeObject> resultat = new ArrayList<TreeObject>();

		QueryDescriptor queryDesc = getSubTreeQueryDescriptor(properties);
		QueryDataSet qds = new QueryDataSet();
		initDao();
		dao.executeQuery(qds, queryDesc, isStatic);
		Logger.global.info("Qds : " + qds);
		if (qds.getRowCount() != 0) {
			do {
				int level = SimpleDataSet.getAsInt(qds, getLevelField());
				String keyValue = (inttype) ? SimpleDataSet.getAsInt(qds, this
						.getKeyField(level))
						+ ""
						: qds.getString(getKeyField(level));
				String path = qds.getString(getPathField());
				String parent = (pinttype) ? SimpleDataSet.getAsInt(qds,
						getParentField())
						+ ""
						: qds.getString(getParentField());
				int maxChild = SimpleDataSet.getAsInt(qds, getMaxChildField());

				MpAtTreeObject object = new MpAtTreeObject();
				object.setKeyValue(keyValue);
				object.setLevel(level);
				object.setPath(path);
				object.setParent(parent);
				object.setMaxChild(maxChild);
				resultat.add(object);
			} while (qds.next());
		}

		if (isStatic) {
			Object[] contains = cache.remove(cle);
			contains[posChild] = resultat;
			cache.put(cle, contains);
		}
		return resultat;
	}

	/**
	 * Builds the ancestors query by binding every proper prefix of the node's path as its own
	 * parameter. For path "3,1,4" and SEP ",", the prefixes are "3" and "3,1", giving ... where
	 * path in ( :param0 , :param1 ). A root path has no prefixes, so constructList supplies an IN
	 * list holding one empty literal.
	 */
	@Override
	public QueryDescriptor getAncestorsQueryDescriptor(Hashtable properties)
			throws Exception {

		String cle = (String) properties.get("key");
		Database db = (Database) properties.get("database");
		String path = null;
		if (properties.containsKey("path")) {
			path = (String) properties.get("path");
		} else {
			MpAtTreeObject treeObject = getNode(cle, db);
			path = treeObject.getPath();
		}

		String[] pathParents = getParentsPath(path, MpAtTreeObject.SEP);

		// The ParameterRow is local here, so the shared pr field that init(lfm) bound to
		// nodesToUpdate stays in place.
		ParameterRow pr = new ParameterRow();
		Column[] cols = new Column[pathParents.length];
		for(int i=0;i<pathParents.length;i++){
			cols[i] = new Column("param" + i,"",16);

		}

		pr.setColumns(cols);
		for(int i=0;i<pathParents.length;i++){
			pr.setString("param" + i,pathParents[i]);

		}
		String query =
				"select * from " + this.getTableName() + " where " +
				 getPathField() + " in " + constructList(pathParents) + "";
		Logger.global.info("Req: " + query);
		return new QueryDescriptor(lfm.getDatabase(), query, pr);
	}

	/**
	 * Turns n prefixes into a parenthesised list of named parameters :param0 to :param(n-1),
	 * matching the columns bound in getAncestorsQueryDescriptor. A null or empty array gives a
	 * list with one empty literal, so the IN clause still parses.
	 */
	private String constructList(String[] arg) {
		if(arg == null || arg.length == 0) return "('')";
		String resultat = "(";
		for(int i=0;i<arg.length;i++){
			resultat += (i==0?"":",") + " :param" + i +  " ";
		}
			resultat += ")";
		return resultat;
	}


	/**
	 * Runs the ancestors query and caches the result in slot 3 the same way getChildren uses slot
	 * 1. The nodes carry no name or leaf flag, and their order is whatever the database returns.
	 */
	@Override
	public List<TreeObject> getAncestors(Hashtable properties) throws Exception {
		Boolean isStatic = false;
		if (properties.containsKey("isstatic")) {
			isStatic = (Boolean) properties.get("isstatic");
		}

		String cle = getTableName() + "|" + (String) properties.get("key");

		// Get it from the cache
		final int posChild = 3;
		if (isStatic) {
			if (cache.containsKey(cle)) {
				Object[] contains = cache.get(cle);
				List<TreeObject> child = (List) contains[posChild];
				if (child != null) {
					Logger.global.info("Entrée trouvée dans le cache!!!!");
					return child;
				}
			} else {
				cache.put(cle, new Object[] { null, null, null, null });
			}

		}
		List<TreeObject> resultat = new ArrayList<TreeObject>();

		QueryDescriptor queryDesc = getAncestorsQueryDescriptor(properties);
		QueryDataSet qds = new QueryDataSet();
		initDao();
		dao.executeQuery(qds, queryDesc, isStatic);
		Logger.global.info("Qds : " + qds);
		if (qds.getRowCount() != 0) {
			do {
				int level = SimpleDataSet.getAsInt(qds, getLevelField());
				String keyValue = (inttype) ? SimpleDataSet.getAsInt(qds, this
						.getKeyField(level))
						+ ""
						: qds.getString(getKeyField(level));
				String path = qds.getString(getPathField());
				String parent = (pinttype) ? SimpleDataSet.getAsInt(qds,
						getParentField())
						+ ""
						: qds.getString(getParentField());
				int maxChild = SimpleDataSet.getAsInt(qds, getMaxChildField());

				MpAtTreeObject object = new MpAtTreeObject();
				object.setKeyValue(keyValue);
				object.setLevel(level);
				object.setPath(path);
				object.setParent(parent);
				object.setMaxChild(maxChild);
				resultat.add(object);
			} while (qds.next());
		}
		if (isStatic) {
			Object[] contains = cache.remove(cle);
			contains[posChild] = resultat;
			cache.put(cle, contains);
		}
		return resultat;
	}

	/**
	 * get the list of parents for the given path
	 */
	public static String[] getParentsPath(String path, String sep) {
		// Returns null for a null or blank path. StringTokenizer treats every character of sep as
		// a delimiter and skips empty tokens, and the loop stops one token early so the node's own
		// path is left out. For "3,1,4" with sep ",", three tokens give an array of two, filled
		// with "3" and then "3,1"; a single-token path gives an empty array.
		if ((path == null) || path.trim().length() == 0) {
			return null;
		}

		StringTokenizer st = new StringTokenizer(path, sep);
		String resultat[] = new String[st.countTokens() - 1];
		int i = 0;
		String asc = "";
		while (st.hasMoreTokens() && st.countTokens() > 1) {
			String tok = st.nextToken();
			if (i == 0) {
				asc = asc + tok;
			} else {
				asc = asc + sep + tok;
			}

			resultat[i] = asc;
			i++;

		}
		return resultat;
	}

	/**
	 * Removes every descendant of properties "key" but not the node itself, because both branches
	 * match only paths that extend the node's path by SEP. The changed data set is put under
	 * "datatosave" without being saved, so the caller saves it.
	 */
	@Override
	public void deleteSubtree(Hashtable properties) throws Exception {
		String cle = (String) properties.get("key");
		Database db = (Database) properties.get("database");
		DataSet ds = (DataSet) properties.get("dataset");
		// A data set passed in properties becomes the bound one if none is bound yet, and the
		// bound one is used when none is passed.
		if (dataSet == null) {
			dataSet = ds;
		}
		if (ds == null) {
			ds = dataSet;
		}
		String path = null;
		if (properties.containsKey("path")) {
			path = (String) properties.get("path");

		} else {
			MpAtTreeObject treeObject = getNode(cle, db);
			if (treeObject == null) {
				Logger.global.info("Null");
			}
			else
			Logger.global.info(treeObject.getPath());
			path = treeObject.getPath();
		}

		String rootPath = path;

		final boolean memorymode = memoryMode;
		// SQL mode reuses the shared pr and nodesToUpdate built by init(lfm), so lfm and a table
		// name must have been set before.
		if (!memorymode) {
			pr.setString("path", rootPath + MpAtTreeObject.SEP + "%");
			((QueryDataSet) nodesToUpdate).executeQuery();
			// deleteAllRows marks the loaded descendants as deleted in nodesToUpdate; the database
			// sees the change only when that data set is saved.
			nodesToUpdate.deleteAllRows();
		} else {

			// In memory mode, nodesToUpdate becomes a view sorted by path. Once ldsv sits on the
			// node's own path, its descendants are the rows that follow, and the loop stops at the
			// first row outside the subtree. With SEP ",", "3,1,4" sorts before "3,10" because ","
			// sorts before digits.
			initDsv(ds);
			nodesToUpdate.getRowCount();
			if (ldsv.locate(rootPath, false)) {
				DataSetView dsv = (DataSetView) nodesToUpdate;
				while (dsv.next()) {
					String npath = dsv.getString(getPathField());
					if (path == null) {
						path = "";
					}

					// The prefix test includes SEP, so siblings such as "3,10" for "3,1" are not
					// matched.
					if (npath.startsWith(rootPath + MpAtTreeObject.SEP)) {
						dsv.deleteRow();
						dsv.post();
					}
					else
					{
						//the end
						break;
					}
				}

			}

		}
		properties.put("datatosave", nodesToUpdate);
	}

	/**
	 * Replaces the prefix oldVal of str with newVal
	 *
	 * @param str
	 * @param oldVal
	 * @param newVal
	 * @return the new string, or null if str does not start with oldVal
	 */
	public static String replaceFirst(String str, String oldVal, String newVal) {
		// For example, str "3,1,4", oldVal "3,1" and newVal "9" give "9,4". A str of "3" is
		// shorter than "3,1" and gives null.
		if (str.length() < oldVal.length()) {
			return null;
		}
		if (!str.substring(0, oldVal.length()).equals(oldVal)) {
			return null;
		}
		String rest = str.substring(oldVal.length());
		return newVal + rest;
	}

	/**
	 * Moves a node with its subtree, and each branch turns off auto-commit first and commits once
	 * at the end. With no destKey the node becomes a root: its parent is set to ROOT_PARENT, each
	 * path has the old prefix replaced by the node's key, and levels shift so the node is at 1.
	 * Otherwise getParentProperties reserves a slot under destKey, and movePath and moveLevel
	 * rebuild the paths and levels.
	 */
	@Override
	public void moveNode(String rootKey, String destKey, Hashtable properties)
			throws Exception {
		Database db = (Database) properties.get("database");
		String destPath = null;
		Integer destMaxChild = null;
		Integer destLevel = null;
		int transactionLevel = 4;

		if (destKey == null || destKey.equals("")) {
			MpAtTreeObject rootNode = getNode(rootKey, db);
			String rootPath = rootNode.getPath();
			Integer rootLevel = rootNode.getLevel();

			LogicalTerm lt = LT.getLogicalTerm(getKeyField(0), "=",
					rootKey, getTableName());
			QueryDataSet qds = new QueryDataSet();
			String query1 = "select * from " + this.getTableName() + " where "
					+ getPathField() + " like " + ":path";
			ParameterRow pr = new ParameterRow();
			pr.setColumns(new Column[] { new Column("path", "",
					16) });
			// With no SEP before "%", this pattern also matches the moved node itself and any
			// sibling whose path only starts with the same text, such as "3,10" for "3,1"; the
			// loop below skips those siblings.
			pr.setString("path", rootPath + "%");

			qds.setQuery(new QueryDescriptor(db, query1, pr));
			db.setTransactionIsolation(transactionLevel);
			db.setAutoCommit(false);
			initDao();
			dao.executeUpdate(lt, getTableName(),
					new String[] { getParentField() },
					new String[] { ROOT_PARENT }, db);
			qds.executeQuery();
			// Worked case: moving key "9" at path "3,1", level 2, to the root makes the node "9"
			// at level 1, and its child "3,1,4" at level 3 becomes "9,4" at level 2.
			if (qds.getRowCount() > 0) {

				do {
					String opath = qds.getString(getPathField());
					if (!opath.equals(rootPath)
							&& !opath.startsWith(rootPath + MpAtTreeObject.SEP)) {
						// Inside a do-while, continue jumps to the qds.next() test, so a skipped
						// row still advances the cursor.
						continue;
					}
					String newPath = replaceFirst(qds.getString(getPathField()),
							rootPath, rootKey);

					int newLevel = SimpleDataSet.getAsInt(qds, getLevelField()) -
							rootLevel + 1;
					qds.setString(getPathField(), newPath);
					SimpleDataSet.setAsInt(qds, getLevelField(), newLevel);
					qds.post();

				} while (qds.next());
				qds.saveChanges();
			}
			db.commit();

			return;
		}

		// Bumps destKey's max_child and returns, in properties, the counter after the bump
		// together with the level and path. The moved node's slot is that counter minus one.
		getParentProperties(destKey, properties);

		// 1 pour prendre le suivant
		destMaxChild = (Integer) properties.get("destmaxchild") - 1;

		destLevel = (Integer) properties.get("destlevel");
		destPath = (String) properties.get("destpath");

		if (destMaxChild == null || destLevel == null || destPath == null) {
			throw new Exception("Parent inexistant");
		}

		MpAtTreeObject rootNode = getNode(rootKey, db);
		String rootPath = rootNode.getPath();
		Integer rootLevel = rootNode.getLevel();
		System.out.print("noeud à déplacer [code, path, level, ]: {" + rootKey
				+ "," + rootPath + "," + rootLevel + "}");

		LogicalTerm lt = LT.getLogicalTerm(getKeyField(0), "=",
				rootKey, getTableName());
		QueryDataSet qds = new QueryDataSet();
		String query1 = "select * from " + this.getTableName() + " where "
				+ getPathField() + " like " + ":path";
		ParameterRow pr = new ParameterRow();
		pr.setColumns(new Column[] { new Column("path", "",
				16) });
		pr.setString("path", rootPath + "%");

		Logger.global.info("Query 1 :" + query1);
		Logger.global.info("Root path :" + rootPath + "%");
		qds.setQuery(new QueryDescriptor(db, query1, pr));
		db.setTransactionIsolation(transactionLevel);
		db.setAutoCommit(false);
		initDao();
		dao.executeUpdate(lt, getTableName(), new String[] { getParentField() },
				new String[] { destKey }, db);
		qds.executeQuery();
		// Worked case: node "3,1" at level 2 moves under a parent with path "5", level 1 and
		// max_child 2. The bump makes the counter 3, so the slot is 2. The node becomes "5,2" at
		// level 2, and its child "3,1,4" at level 3 becomes "5,2,4" at level 3.
		if (qds.getRowCount() > 0) {

			do {
				String opath = qds.getString(getPathField());
				if (!opath.equals(rootPath)
						&& !opath.startsWith(rootPath + MpAtTreeObject.SEP)) {
					continue;
				}
				String newPath = movePath(qds.getString(getPathField()),
						rootPath, destPath, destMaxChild);
				int newLevel = moveLevel(SimpleDataSet.getAsInt(qds,
						getLevelField()), rootLevel, destLevel);
				qds.setString(getPathField(), newPath);
				SimpleDataSet.setAsInt(qds, getLevelField(), newLevel);
				qds.post();

			} while (qds.next());
			qds.saveChanges();
		}
		db.commit();
	}

	/**
	 * Returns the parent's path, which is the last proper prefix: "3,1,4" gives "3,1", and a
	 * single-segment or blank path gives "".
	 */
	private static String getParentPath(String path, String sep) {
		String[] ascs = getParentsPath(path, sep);
		if (ascs == null || ascs.length == 0) {
			return "";
		}
		return ascs[ascs.length - 1];
	}

	/**
	 * gets the position of the path, which is defined as the field that follows
	 * the last sep in path
	 * @param path
	 * @param sep
	 * @return the position, or 0 if it is not a number
	 */
	public static int getPos2(
			String path, String sep) {
		// For example, "3,1,4" gives 4. An empty path leaves val at "0" and gives 0, and a
		// non-numeric last segment is caught and also gives 0.
		StringTokenizer st = new StringTokenizer(path, sep);
		String val = "0";
		while (st.hasMoreTokens()) {
			val = st.nextToken();
		}

		try {
			return Integer.valueOf(val).intValue();
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Rebuilds a path under a new parent. The node itself becomes newParentPath + SEP +
	 * newParentMaxChild, and a descendant keeps the part after rootPath appended to that. With
	 * rootPath "3,1", new parent "5" and slot 2, "3,1" gives "5,2" and "3,1,4" gives "5,2,4". path
	 * must equal or extend rootPath for the substring to line up.
	 */
	public static String movePath(String path, String rootPath,
			String newParentPath, int newParentMaxChild) {
		String sep = MpAtTreeObject.SEP;
		String resultat = "";

		getParentPath(rootPath, sep);

		String suffixe = path.substring(rootPath.length());
		if (path.equals(rootPath)) {
			resultat = newParentPath + sep + newParentMaxChild;
		} else {

			resultat = newParentPath + sep + newParentMaxChild + suffixe;
		}

		return resultat;
	}

	/**
	 * Shifts a level so the moved node sits one below the new parent. Node level 2 moved under a
	 * level-1 parent stays 2, and its level-3 child stays 3. With newParentLevel 0, as for a move
	 * to the root, level 2 becomes 1.
	 */
	public static int moveLevel(int level, int rootLevel, int newParentLevel) {

		return level - rootLevel + newParentLevel + 1;
	}

	/**
	 * Inserts the subtree under the given parent: the node is inserted if it
	 * does not exist yet, otherwise it is moved with its whole subtree
	 */
	@Override
	public void insertSubTree(String rootKey, String parentKey,
			Hashtable properties) throws Exception {
		// getNode tells whether the key already has a row, through selectNode in SQL mode or the
		// key locator in memory mode.
		Database db = (Database) properties.get("database");
		if (getNode(rootKey, db) == null) {
			insertNode(rootKey, parentKey, properties);
		} else {
			moveNode(rootKey, parentKey, properties);

		}
	}

	/**
	 * Loads the single row whose key equals nodeKey into dsParent, closing any earlier result
	 * first, and reports whether exactly one row came back. The key is written into the SQL text:
	 * parsed as an int when inttype is set, so a non-numeric key throws NumberFormatException, and
	 * otherwise quoted with single quotes doubled. dsParent must already exist, which takes
	 * init(lfm) with a table name.
	 */
	boolean selectNode(String nodeKey) {
		if (this.dsParent.isOpen()) {
			dsParent.close();
		}
		String query = "select * from " + this.getTableName() + " where "
				+ getKeyField(0) + " =" +
				((inttype) ? Integer.valueOf(Integer.parseInt(nodeKey)) : ("'" + nodeKey.replace("'","''") + "'") ) + "";
		QueryDataSet qds = (QueryDataSet) dsParent;
		qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
		qds.executeQuery();
		return dsParent.getRowCount() == 1;
	}

	/**
	 * Reads one node by key, from dsParent in SQL mode or from the key-located row of dsvParent in
	 * memory mode. It returns null when no row matches.
	 */
	public MpAtTreeObject getNode(String cle, Database db) throws Exception {

		boolean trouve = false;
		DataSet qds = dsParent;
		if (!memoryMode) {
			trouve = selectNode(cle);
		} else {
			initDsv(this.dataSet);
			trouve = (inttype) ? ldsparent.locate(Integer.parseInt(cle), false)
					: ldsparent.locate(cle, false);
			qds = dsvParent;
		}

		if (!trouve) {
			return null;
		}
		Logger.global.info("Non null");
		MpAtTreeObject object = new MpAtTreeObject();
		if (!qds.isOpen()) {
			qds.open();
		}
		int level = SimpleDataSet.getAsInt(qds, getLevelField());
		String keyValue = (inttype) ? SimpleDataSet.getAsInt(qds, this
				.getKeyField(level))
				+ ""
				: qds.getString(getKeyField(level));

		if (!this.getLibelleField().equals("")
				&& this.getLibelleField() != null) {
			object.setName(qds.getString(getLibelleField()));
		}
		String path = qds.getString(this.getPathField());
		String parent = (pinttype) ? SimpleDataSet.getAsInt(qds, this
				.getParentField())
				+ "" : qds.getString(getParentField());
		int maxChild = SimpleDataSet.getAsInt(qds, getMaxChildField());

		object.setKeyValue(keyValue);
		object.setLevel(level);
		object.setPath(path);
		object.setParent(parent);
		object.setMaxChild(maxChild);

		return object;
	}

	public MpAtTreeObject getNode(String cle) throws Exception {
		return getNode(cle, (lfm != null) ? lfm.getDatabase() : null);
	}

	/**
	 * Logs one node's key, parent, counter, path and level for debugging.
	 */
	public static void print(MpAtTreeObject node) {
		if (node == null) {
			Logger.global.info("Node : " + node);
			return;
		}
		Logger.global.info("Noeud[code, parent, max_child, path, level] : [" +
				node.getKeyValue() + " , " +
				node.getParent() + " , " +
				node.getMaxChild() + " , " +
				node.getPath() + " , " +
				node.getLevel() + "]");
	}

	public static void print(List<MpAtTreeObject> nodes) {
		if (nodes == null) {
			Logger.global.info("Nodes : " + nodes);
		}
		Iterator<MpAtTreeObject> it = nodes.iterator();
		while (it.hasNext()) {
			print(it.next());
		}
	}

	/**
	 * Configuration for creating children params from their parents in memory
	 */
	boolean memoryMode = false;

	/**
	 * Column names whose values getParentProperties copies from the parent row into
	 * parentInfosDataSet.
	 */
	String[] heritableFields;

	/**
	 * One-row table built when first needed from the heritable columns of the first parent read;
	 * each later parent overwrites that same row.
	 */
	private DataSet parentInfosDataSet;

	/**
	 * Data set for the table's category, fetched once by insertNode and then kept.
	 */
	private DataSet dstree;

	/**
	 * Rows whose path or level a structural change rewrites. In SQL mode it is the resolvable
	 * QueryDataSet on "path like :path" from init(lfm); in memory mode it is the path-sorted
	 * DataSetView from initDsv. The SQL branches cast it to QueryDataSet, so they need init(lfm)
	 * to have run after any initDsv.
	 */
	DataSet nodesToUpdate;

	/**
	 * Locator by path over the memory-mode nodesToUpdate view.
	 */
	LocateDataSet ldsv;

	/**
	 * Sets the fields to be copied from the parent
	 *
	 * @param heritableFields
	 */
	public void setHeritableFields(String[] heritableFields) {
		this.heritableFields = heritableFields;
	}

	/***
	 * Le DataSet qui contient les valeurs héritées de l'enregistrement parent
	 */
	public DataSet getParentInfosDataSet() {
		return parentInfosDataSet;
	}

	/**
	 * Gets the heritable fields in this configuration, heritable fields are
	 * those copied from the parent to the children
	 *
	 * @return
	 */
	public String[] getHeritableFields() {
		return heritableFields;
	}

	/**
	 * Sets whether the tree is updated in the in-memory data set
	 *
	 * @param memorymode
	 */
	public void setMemoryMode(boolean memorymode) {
		// The flag is read once at the start of deleteSubtree, getParentProperties and
		// updateTreeStructure. true sends reads and rewrites through views over the bound dataSet
		// instead of SQL, so a DataSet must be bound or passed in properties.
		memoryMode = memorymode;
	}

	/**
	 * Increments the max child counter of the parent and gets its properties
	 *
	 * @param parentKey
	 * @param properties
	 * @throws SQLException
	 * @throws Exception
	 */
	public void getParentProperties(String parentKey, Hashtable properties)
			throws SQLException, Exception {

		// The increment happens before the parent is read, so destmaxchild carries the bumped
		// counter and every caller subtracts one to get the slot it reserved. For example,
		// max_child 2 becomes 3, destmaxchild is 3 and the new child takes slot 2; the next child
		// takes 3. Nothing is put in properties when the parent is not found.
		final boolean memorymode = memoryMode;

		boolean trouve = false;
		DataSet dparent = null;
		if (memorymode) {
			initDsv(this.dataSet);
			trouve = (inttype) ? ldsparent.locate(Integer.parseInt(parentKey),
					false) : ldsparent.locate(parentKey, false);
			if (trouve) {

				// The bump is posted to the view, so it lands in the storage the view shares with
				// dataSet.
				SimpleDataSet.setAsInt(dsvParent, getMaxChildField(),
						1 + SimpleDataSet.getAsInt(dsvParent, getMaxChildField()));
				dsvParent.post();

				dparent = dsvParent;

			}
		} else {

			Database db = lfm.getDatabase();

			initDao();
			LogicalTerm lt = LT.getLogicalTerm(getKeyField(0), "=",
					parentKey, getTableName());

			// The Dao increments the counter in the database before the parent row is re-read.
			dao.executeIncrementUpdate(lt,getTableName(), new String[] { getMaxChildField() }, new String[] { "1" },db);

			// Binding "code" fails when parentParam is still null. init(lfm) then builds it, and
			// the binding is retried.
			try {
				if (inttype) {
					SimpleDataSet.setAsInt(parentParam, "code", Integer
							.parseInt(parentKey));
				} else {
					parentParam.setString("code", parentKey);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				init(lfm);
				if (inttype) {
					SimpleDataSet.setAsInt(parentParam, "code", Integer
							.parseInt(parentKey));
				} else {
					parentParam.setString("code", parentKey);
				}

			}

			// selectNode re-reads the parent, so dsParent already shows the incremented counter.
			trouve = selectNode(parentKey);
			dparent = dsParent;
		}

		if (trouve) {
			int maxChild = SimpleDataSet.getAsInt(dparent, getMaxChildField());
			int level = SimpleDataSet.getAsInt(dparent, getLevelField());
			String destPath = dparent.getString(getPathField());
			properties.put("destmaxchild", new Integer(maxChild));
			properties.put("destlevel", new Integer(level));
			properties.put("destpath", destPath);

			// Récupération des colonnes héritables du parent
			if (parentInfosDataSet == null && getHeritableFields() != null) {
				parentInfosDataSet = new TableDataSet();
				String[] infos = getHeritableFields();
				for (String s : infos) {
					Column col = dparent.getColumn(s);
					((StorageDataSet) parentInfosDataSet).addColumn(new Column(col
							.getColumnName(), col.getCaption(), col
							.getDataType()));
				}
				parentInfosDataSet.open();
				parentInfosDataSet.insertRow(false);
			}

			// Transfert des propriétés de l'enregistrement parent
			if (parentInfosDataSet != null) {
				DataSet set = dparent;
				// Copies the current parent's heritable values into the single row, which callers
				// then read from "parentinfosdataset".
				DataSet.copyTo(getHeritableFields(), dparent,

						getHeritableFields(), parentInfosDataSet);
				properties.put("parentinfosdataset", parentInfosDataSet);
			}
			Logger.global.info("Dest max child : " + maxChild);
			Logger.global.info("Dest level : " + level);
			Logger.global.info("Dest path : " + destPath);
		}
	}

	/**
	 * Inserts a new row by SQL and commits it. Without parentKey the node is a root: level 1, path
	 * equal to its key, and parent "-". With a parent, a slot is reserved, the path becomes the
	 * parent's path, a comma and the slot (or the slot alone when the parent path is empty), and
	 * the level is the parent's plus one. For example, parent path "5" at level 1 with max_child 2
	 * gives path "5,2" at level 2.
	 */
	@Override
	public void insertNode(String rootKey, String parentKey,
			Hashtable properties) throws Exception {
		boolean isStatic = false;
		Database db = (Database) properties.get("database");

		if (properties.containsKey("isstatic")) {
			isStatic = (Boolean) properties.get("isstatic");
		}

		Integer destLevel = null;
		String destPath = null;
		Integer destMaxChild = null;
		int newMaxChild = 1;

		if (parentKey == null || parentKey.equals("")) {
			newMaxChild = 0;
			destMaxChild = 0;
			destLevel = 0;
			destPath = "";
		} else {

			getParentProperties(parentKey, properties);

			// 1 pour prendre le suivant
			destLevel = (Integer) properties.get("destlevel");
			destMaxChild = (Integer) properties.get("destmaxchild") - 1;
			destPath = (String) properties.get("destpath");
		}

		int level = (destLevel == null) ? 1 : (destLevel.intValue() + 1);
		String path = "";
		if (parentKey == null || parentKey.equals("")) {
			path = rootKey;
		} else {
			path = (((destPath != null && !destPath.equals("")) ? (destPath + ",")
					: "")
					+ destMaxChild);
		}
		String codeParent = parentKey;

		if (parentKey == null || parentKey.equals("")) {
			codeParent = "-";
		}

		initDao();
		Logger.global.info("Insert[" +
				getKeyField(0) + "," +
				getPathField() + "," +
				getMaxChildField() + "," +
				getParentField() + "," +
				getLevelField() + "] = [" +
				rootKey + "," +
				path + "," +
				"1" + "," +
				codeParent + "," +
				"," + level + "");

		// The category data set is looked up once and kept for the life of the instance.
		if (dstree == null) {
			Categorie cat = Categorie.getCategorieByTable(this.getTableName(), lfm);

			dstree = lfm.getDataSet(cat);
		}

		// Every insert stores max_child "1", so the node's first child gets slot 1.
		dao.executeInsert(this.getTableName(), new String[] { getKeyField(0),
				getPathField(), getMaxChildField(), getParentField(),
				getLevelField(),
				}, new String[] { rootKey, path, "1", codeParent,
				"" + level + "" },
				db);
		db.commit();

		// Only the static cache still needs updating; for non-static callers the work ends once
		// the row is committed.
		if (!isStatic) {
			return;
		}

		// Slot 0 of a cache entry holds the node itself. Any children, subtree or ancestor lists
		// already cached for the key stay in their slots.
		final int posDetailNoeud = 0;
		// Update the cache, under the table-qualified key its readers use
		String cle = getTableName() + "|" + rootKey;
		if (cache.containsKey(cle)) {
			Object[]vals = cache.remove(cle);
			MpAtTreeObject treeObj = new MpAtTreeObject();
			treeObj.setKeyValue(rootKey);
			treeObj.setParent(parentKey);
			treeObj.setPath(path);
			treeObj.setMaxChild(newMaxChild);
			treeObj.setLevel(level);

			vals[posDetailNoeud] = treeObj;
			cache.put(cle, vals);

		} else {
			Object[]vals = new Object[] { null, null, null, null };

			MpAtTreeObject treeObj = new MpAtTreeObject();
			treeObj.setKeyValue(rootKey);
			treeObj.setParent(parentKey);
			treeObj.setPath(path);
			treeObj.setMaxChild(newMaxChild);
			treeObj.setLevel(level);

			vals[posDetailNoeud] = treeObj;
			cache.put(cle, vals);

		}
	}

	@Override
	public boolean getChildren(Hashtable properties, QueryDataSet qds,
			LocalFindModule lfm) throws Exception {
		return super.getChildren(properties, qds, lfm);
	}

	/**
	 * Verrou pour mise a jour
	 */
	private boolean updatingTreeStructure = false;

	/**
	 * Hook run when a tree row changes: a null oldRow means insertion, a null newRow means
	 * deletion, and both set means an edit. It fills newRow's level, path, max_child and parent,
	 * and rewrites or deletes the subtree rows in nodesToUpdate, which it puts under "datatosave"
	 * for the caller to save. The updatingTreeStructure flag makes a call that arrives while
	 * another is running return at once, and finally clears it.
	 */
	@Override
	public void updateTreeStructure(ReadRow oldRow, ReadWriteRow newRow,
			Hashtable properties)
			throws Exception {
		if (updatingTreeStructure) {
			return;
		}
		updatingTreeStructure = true;
		boolean commit = false;

		final boolean memorymode = memoryMode;
		DataSet ds = (DataSet) properties.get("dataset");
		if (lfm == null) {
			lfm = (LocalFindModule) properties.get("fm");
		}
		if (lfm == null) {
			lfm = (LocalFindModule) properties.get("lfm");
		}
		if (this.dataSet == null) {
			this.dataSet = ds;
		}
		if (ds == null) {
			ds = this.dataSet;
		}
		// The AutoSave setting of the data set is switched off for the whole call, and its earlier
		// value is restored in finally.
		boolean as = false;
		if(ds != null && ds instanceof AutoSave)
		{
			as = ((AutoSave)ds).isAutoSave();
			((AutoSave)ds).setAutoSave(false);

		}
		try {
		ReadRow row = (newRow == null) ? oldRow : newRow;
		// Until a table is known, it is taken from the row when the row is a DataSet, and from ds
		// while nodesToUpdate is still null. setTableName then builds the prepared data sets
		// through init(lfm).
		if (nomTable == null || nodesToUpdate == null) {
			if (row != null && row instanceof DataSet) {
				this.setTableName((((DataSet) row).getTableName() != null) ? ((DataSet) row).getTableName()
						: null);
			}
			if (nodesToUpdate == null) {
				if (ds != null) {
					this.setTableName(ds.getTableName());
				}

			}
		}

		inttype = row.getColumn(getKeyField(0)).getDataType() == 4;

		pinttype = row.getColumn(getParentField()).getDataType() == 4;
		setKeyType(row.getColumn(getParentField()).getDataType());

		if (properties.containsKey("commit")) {
			commit = ((Boolean) properties.get("commit")).booleanValue();
		}
		Database db = (Database) properties.get("database");

		String code = null;
		String parent = null;

		if (newRow != null) {
			code = (inttype) ? SimpleDataSet.getAsInt(newRow, getKeyField(0)) +
					"" : newRow.getString(getKeyField(0));
			parent = (pinttype) ? SimpleDataSet.getAsInt(newRow,
					getParentField()) + "" : newRow.getString(getParentField());
			// A row may not be its own parent, except for code "0". The message goes through lfm's
			// resources when lfm is known.
			if (parent != null && parent.equals(code) && !code.equals("0")) {
				String msg = "le code et le parent sont egaux";
				throw new Exception((lfm == null) ? msg : lfm.getDefaultResourceValue(msg));
			}
		}


			// initDsv runs before "datatosave" is set, so in memory mode the view is the object
			// handed back.
			if (memoryMode) {
				initDsv(ds);

			}
			properties.put("datatosave", nodesToUpdate);

			if (oldRow == null) { // insertion
				if (newRow != null) {
					// A parent that is null, "" or "0" makes a root: level 1, max_child 1, its own
					// code as path, and ROOT_PARENT (or IROOT_PARENT) as parent.
					if (parent == null || parent.equals("") || parent.equals("0")) {
						Logger.global.info("Insertion à la racine ...");
						SimpleDataSet.setAsInt(newRow, getLevelField(), 1);
						SimpleDataSet.setAsInt(newRow, getMaxChildField(),
								1);
						newRow.setString(getPathField(), code);
						if (pinttype) {
							SimpleDataSet.setAsInt(newRow,
									getParentField(), IROOT_PARENT);
						} else {

							newRow.setString(getParentField(), ROOT_PARENT);
						}
					} else {
						Logger.global.info("Insertion [parent : " + parent + "] ..." +
								ds);
						// The parent's counter is bumped here, before the cycle check below.
						getParentProperties(parent, properties);
						String ppath = (String) properties.get("destpath");
						String npath = newRow.getString(getPathField());
						if (npath == null) {
							npath = "";
						}
						if (ppath == null) {
							ppath = "";
						}
						// A row that already has a path cannot take a parent inside its own
						// subtree: path "3,1" with parent path "3,1,4" is refused.
						if (!npath.equals("") && !ppath.equals("") &&
							ppath.startsWith(npath)
									&& !ppath.equals(npath)) {
							String msg = "un parent ne peut etre enfant de son enfant " + ppath + " " + npath;
							throw new Exception((lfm == null) ? msg : lfm.getDefaultResourceValue(msg));
						}
						// For example, parent path "5" at level 1 with a bumped counter of 3 gives
						// slot 2, path "5,2" with SEP "," and level 2.
						Integer maxChild = (Integer) properties.get("destmaxchild") -
								1;
						SimpleDataSet.setAsInt(
								newRow,
								getLevelField(),
								((Integer) properties.get("destlevel")).intValue() +
										1);
						SimpleDataSet.setAsInt(newRow,
								getMaxChildField(), 1);
						newRow.setString(
								getPathField(),
								(String) properties.get("destpath") +
										MpAtTreeObject.SEP + maxChild);
					}

				}
			} else {
				// Deletion removes the descendants through deleteSubtree, using the row's own key
				// and path. props carries no "dataset", so deleteSubtree uses the bound dataSet.
				if (newRow == null) { // effacement
					code = (inttype) ? SimpleDataSet.getAsInt(oldRow,
							getKeyField(0)) + "" : oldRow.getString(getKeyField(0));
					String path = oldRow.getString(getPathField());
					Logger.global.info("Suppression de la descandance de [code, path]: [" +
							code + ":" + path + "]");
					Hashtable props = new Hashtable();
					if (db != null) {
						props.put("database", db);
					}
					props.put("key", code);
					props.put("path", path);
					this.deleteSubtree(props);

				} else {
					String oldParent = (pinttype) ? SimpleDataSet.getAsInt(
							oldRow,
							getParentField()) + "" : oldRow.getString(getParentField());
					String newParent = (pinttype) ? SimpleDataSet.getAsInt(
							newRow,
							getParentField()) + "" : newRow.getString(getParentField());

					code = (inttype) ? SimpleDataSet.getAsInt(oldRow,
							getKeyField(0)) + "" : oldRow.getString(getKeyField(0));
					Logger.global.info("Modification du parent ...");
					Logger.global.info("[Old parent , New parent ] = [ " +
							oldParent + " , " + newParent + "]");
					// Only a change of parent touches the structure; other edits leave path and
					// level as they are.
					if (!oldParent.equals(newParent)) {
						// Le parent a changé : le path et le niveau du sous arbre sont recalculés

						Integer destMaxChild;
						Integer destLevel;
						String destPath;

						// A move to the root uses slot 0 as a marker, so newBase is the node's
						// code alone.
						if (newParent == null || newParent.equals("")
								|| newParent.equals(ROOT_PARENT)) {
							newParent = ROOT_PARENT;
							destMaxChild = 0;
							destLevel = 0;
							destPath = code;
						} else {

							Logger.global.info("Déplacement vers un parent existant");
							getParentProperties(newParent, properties);
							// 1 pour prendre le suivant
							destMaxChild = (Integer) properties.get(
									"destmaxchild") - 1;
							destLevel = (Integer) properties.get("destlevel");
							destPath = (String) properties.get("destpath");
						}
						if ( (destMaxChild == null || destLevel == null ||

							destPath == null)) {
							throw new Exception("Parent inexistant");
						}

						// For example, destPath "5" with slot 2 gives newBase "5,2", and a move of
						// code "9" to the root gives "9".
						String newBase = (destMaxChild.intValue() == 0) ? (destPath)
								: (destPath + MpAtTreeObject.SEP +
										destMaxChild);

						Logger.global.info("Déplacement vers la racine ...");
						// The node's stored path and level are read before anything is rewritten.
						MpAtTreeObject rootNode = getNode(code, db);
						String rootPath = rootNode.getPath();
						Integer rootLevel = rootNode.getLevel();
						Logger.global.info("noeud à déplacer [code, path, level, ]: {" +
								code + "," +
								rootPath + "," + rootLevel + "}");

						// Memory mode collects the descendant paths first and updates them in a
						// second pass. Each row is found again by path, starting from the last
						// position, because the view is sorted by path and a changed path can move
						// a row within it.
						if (memorymode) {
							// Si on est en mémoire
							String rp1 = rootPath + MpAtTreeObject.SEP;
							initDsv(ds);
							if (ldsv.locate(rp1, false)) {
								DataSetView dsv = (DataSetView) nodesToUpdate;
								List<String> nodes = new ArrayList<String>();
								int ipos = dsv.getRow();
								do {
									String path = dsv.getString(getPathField());
									if (path == null) {
										path = "";
									}
									if (path.startsWith(rp1)) {
										nodes.add(path);

									} else {
										//the end
										break;
									}
								} while (dsv.next());

								boolean continuer = true;
								for (int i = 0; i < nodes.size(); i++) {
									dsv.goToRow(ipos);
									String path = nodes.get(i);

									String cpath = dsv.getString(getPathField());
									while (!path.equals(cpath)) {

										if (!dsv.next()) {

											continuer = false;
											break;
										}

										cpath = dsv.getString(getPathField());
									}
									if (!continuer) {
										break;
									}
									ipos = dsv.getRow();

									// Descendant "3,1,4" under rootPath "3,1" with newBase "5,2"
									// becomes "5,2,4".
									String newPath = movePath(cpath, rootPath, newBase);

									int newLevel = moveLevel(SimpleDataSet.
											getAsInt(dsv, getLevelField()),
											rootLevel,
											destLevel);
									dsv.setString(getPathField(), newPath);
									SimpleDataSet.setAsInt(dsv, getLevelField(),
											newLevel);
									dsv.post();

								}

							}

						} else {
							// SQL mode loads the descendants (rootPath + SEP + "%") into
							// nodesToUpdate and posts the new paths and levels without saving. The
							// caller saves them through "datatosave".
							QueryDataSet qds = null;
							qds = (QueryDataSet) nodesToUpdate;
							if (qds.isOpen()) {
								qds.close();
							}
							Logger.global.info("Root path :" + rootPath +
										"%");

							pr.setString("path", rootPath + MpAtTreeObject.SEP +
										 "%");

							qds.executeQuery();
							if (qds.getRowCount() > 0) {

								do {
									String newPath = movePath(qds.getString(
											getPathField()), rootPath,
											newBase);
									int newLevel = moveLevel(SimpleDataSet.getAsInt(
											qds, getLevelField()), rootLevel,
											destLevel);
									qds.setString(getPathField(), newPath);
									SimpleDataSet.setAsInt(qds, getLevelField(),
											newLevel);
									qds.post();

								} while (qds.next());
							}

						}

						// The row itself takes the new base path and a level one below the
						// destination, which is 1 for a root, and keeps its stored max_child.
						SimpleDataSet.setAsInt(newRow, getLevelField(),
								destLevel.intValue() +
										1);
						SimpleDataSet.setAsInt(newRow, getMaxChildField(),
								rootNode.getMaxChild());
						newRow.setString(getPathField(), newBase);

						if (pinttype) {
							SimpleDataSet.setAsInt(newRow,
									getParentField(), Integer.parseInt(newParent));
						} else {

							newRow.setString(getParentField(), newParent);
						}
					}

				}
			}
		} finally {
			updatingTreeStructure = false;

			if(ds != null && ds instanceof AutoSave)
			{
				((AutoSave)ds).setAutoSave(as);

			}

		}
	}

	/**
	 * Variant of updateTreeStructure without the reentrancy flag or the AutoSave handling.
	 * Failures are logged and swallowed instead of thrown, and a parent equal to the code counts
	 * as a root. Moves to the root rewrite paths with replaceFirst. Moves under a parent use their
	 * own QueryDataSet, then saveChanges and db.commit.
	 */
	public void updateTreeStructure0(ReadRow oldRow, ReadWriteRow newRow,
			Hashtable properties)
			throws Exception {

		boolean commit = false;

		final boolean memorymode = memoryMode;
		DataSet ds = (DataSet) properties.get("dataset");
		ReadRow row = (newRow == null) ? oldRow : newRow;
		if (nomTable == null || nodesToUpdate == null) {
			if (row != null && row instanceof DataSet) {
				this.setTableName((((DataSet) row).getTableName() != null) ? ((DataSet) row).getTableName()
						: null);
			}
			if (nodesToUpdate == null) {
				if (ds != null) {
					this.setTableName(ds.getTableName());
				}

			}
		}

		final int transactionLevel = 4;

		boolean inttype = (newRow.getColumn(getKeyField(0)).getDataType() == 4 ||
				newRow.getColumn(getKeyField(0)).getDataType() == 10);

		boolean pinttype = (newRow.getColumn(getParentField()).getDataType() == 4 ||
				newRow.getColumn(getParentField()).getDataType() == 10);
		setKeyType(newRow.getColumn(getParentField()).getDataType());

		if (properties.containsKey("commit")) {
			commit = ((Boolean) properties.get("commit")).booleanValue();
		}
		Database db = (Database) properties.get("database");

		if (oldRow == null) { // insertion
			if (newRow != null) {
				String code = (inttype) ? SimpleDataSet.getAsInt(newRow,
						getKeyField(0)) + "" : newRow.getString(getKeyField(0));
				String parent = (pinttype) ? SimpleDataSet.getAsInt(newRow,
						getParentField()) + "" : newRow.getString(getParentField());
				if (parent == null || parent.equals("") ||
						parent.equals(code) ||
						parent.equals("0")) {
					Logger.global.info("Insertion à la racine ...");
					SimpleDataSet.setAsInt(newRow, getLevelField(), 1);
					SimpleDataSet.setAsInt(newRow, getMaxChildField(),
							1);
					newRow.setString(getPathField(), code);
					if (pinttype) {
						SimpleDataSet.setAsInt(newRow,
								getParentField(), IROOT_PARENT);
					} else {

						newRow.setString(getParentField(), ROOT_PARENT);
					}
				} else {

					try {
						System.out.println("Insertion [parent : " + parent +
								"] ...");

						getParentProperties(parent, properties);
						// 1 pour prendre le max child avant l'incrément du parent
						Integer maxChild = (Integer) properties.get("destmaxchild") -
								1;
						SimpleDataSet.setAsInt(
								newRow,
								getLevelField(),
								((Integer) properties.get("destlevel")).intValue() +
										1);
						SimpleDataSet.setAsInt(newRow,
								getMaxChildField(), 1);
						newRow.setString(
								getPathField(),
								(String) properties.get("destpath") +
										MpAtTreeObject.SEP + maxChild);
					} catch (SQLException ex) {
						ex.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
		} else {
			if (newRow == null) { // effacement
				try {
					String code = (inttype) ? SimpleDataSet.getAsInt(oldRow,
							getKeyField(0)) + "" : oldRow.getString(getKeyField(0));
					String path = oldRow.getString(getPathField());
					Logger.global.info("Suppression de la descandance de [code, path]: [" +
							code + ":" + path + "]");
					Hashtable props = new Hashtable();
					if (db != null) {
						props.put("database", db);
					}
					props.put("key", code);
					props.put("path", path);
					this.deleteSubtree(props);
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger.getLogger(MpAtTreeDescriptor.class.getName()).
							log(Level.SEVERE, null, ex);
				}
			} else {
				String oldParent = (pinttype) ? SimpleDataSet.getAsInt(oldRow,
						getParentField()) + "" : oldRow.getString(getParentField());
				String newParent = (pinttype) ? SimpleDataSet.getAsInt(newRow,
						getParentField()) + "" : newRow.getString(getParentField());

				String code = (inttype) ? SimpleDataSet.getAsInt(oldRow,
						getKeyField(0)) + "" : oldRow.getString(getKeyField(0));
				System.out.println("Modification du parent ...");
				System.out.println("[Old parent , New parent ] = [ " +
						oldParent + " , " + newParent + "]");
				if (!oldParent.equals(newParent)) {
					if (newParent == null || newParent.equals("") ||
							newParent.equals(code) ||
							newParent.equals(ROOT_PARENT)) {
						try {
							Logger.global.info("Déplacement vers la racine ...");
							MpAtTreeObject rootNode = getNode(code, db);
							String rootPath = rootNode.getPath();
							Integer rootLevel = rootNode.getLevel();

							if (memorymode) {

								initDsv(ds);
								// Relies on the path-sorted view: the node's row is located, and
								// the loop walks forward while paths keep its prefix.
								if (ldsv.locate(rootPath, false)) {
									DataSetView dsv = (DataSetView) nodesToUpdate;
									while (dsv.next()) {
										String path = dsv.getString(
												getPathField());
										if (path == null) {
											path = "";
										}

										if (path.startsWith(rootPath)) {
											String newPath = replaceFirst(dsv.
													getString(getPathField()),
													rootPath, code);
											int newLevel = SimpleDataSet.getAsInt(
													dsv, getLevelField()) -
													rootLevel.intValue() +
													1;
											dsv.setString(getPathField(),
													newPath);
											SimpleDataSet.setAsInt(dsv,
													getLevelField(), newLevel);
											dsv.post();
										} else {
											break;
										}
									}
								}

							} else {

								QueryDataSet qds = null;
								// When no nodesToUpdate exists yet, a query data set is built
								// here, and the shared pr is replaced by its parameter row.
								if (nodesToUpdate == null) {

									qds = new QueryDataSet();
									String query1 = "select * from " +
											this.getTableName() + " where " +
											getPathField() + " like :path";
									pr = new ParameterRow();
									pr.setColumns(new Column[] {
											new Column("path", "",
											16)});

									Logger.global.info("Query 1 :" + query1);
									Logger.global.info("Root path :" +
											rootPath + "%");
									qds.setQuery(new QueryDescriptor(db, query1,
											pr));
									db.setTransactionIsolation(transactionLevel);
									db.setAutoCommit(false);
									nodesToUpdate = qds;
								}
								qds = (QueryDataSet) nodesToUpdate;
								if (qds.isOpen()) {
									qds.close();
								}
								pr.setString("path", rootPath + MpAtTreeObject.SEP +
										"%");
								qds.executeQuery();
								if (qds.getRowCount() > 0) {

									do {
										// For example, with code "9" and rootPath "3,1" at level
										// 2, "3,1,4" at level 3 becomes "9,4" at level 2.
										String newPath = replaceFirst(qds.
												getString(getPathField()),
												rootPath, code);

										int newLevel = SimpleDataSet.getAsInt(
												qds, getLevelField()) -
												rootLevel.intValue() + 1;
										qds.setString(getPathField(), newPath);
										SimpleDataSet.setAsInt(qds,
												getLevelField(), newLevel);
										qds.post();

									} while (qds.next());
								}

							}

							SimpleDataSet.setAsInt(newRow, getLevelField(), 1);
							SimpleDataSet.setAsInt(newRow, getMaxChildField(),
									rootNode.getMaxChild());
							newRow.setString(getPathField(), code);

							if (pinttype) {
								SimpleDataSet.setAsInt(newRow,
										getParentField(), IROOT_PARENT);
							} else {

								newRow.setString(getParentField(), ROOT_PARENT);
							}

						} catch (Exception ex) {
							Logger.getLogger(MpAtTreeDescriptor.class.getName()).
									log(Level.SEVERE, null, ex);
						}
					} else {
						try {
							Integer destMaxChild;
							Integer destLevel;
							String destPath;

							if (newParent == null || newParent.equals("") ||
									newParent.equals(code) ||
									newParent.equals(ROOT_PARENT)) {
								destMaxChild = 0;
								destLevel = 0;
								destPath = code;
							} else {

								Logger.global.info("Déplacement vers un parent existant");
								getParentProperties(newParent, properties);
								// 1 pour prendre le suivant
								destMaxChild = (Integer) properties.get(
										"destmaxchild") - 1;
								destLevel = (Integer) properties.get("destlevel");
								destPath = (String) properties.get("destpath");
							}
							if ((destMaxChild == null || destLevel == null ||

								 destPath == null)) {
								throw new Exception("Parent inexistant");
							}

							MpAtTreeObject rootNode = getNode(code, db);
							String rootPath = rootNode.getPath();
							Integer rootLevel = rootNode.getLevel();
							System.out.print("noeud à déplacer [code, path, level, ]: {" +
									code + "," +
									rootPath + "," + rootLevel + "}");

							QueryDataSet qds = new QueryDataSet();

							String query1 = "select * from " +
									this.getTableName() + " where " +
									getPathField() + " like " + ":path";
							ParameterRow pr = new ParameterRow();
							pr.setColumns(new Column[] { new Column("path", "",
									16)});
							pr.setString("path", rootPath + MpAtTreeObject.SEP + "%");

							Logger.global.info("Query 1 :" + query1);
							Logger.global.info("Root path :" + rootPath +
									MpAtTreeObject.SEP + "%");
							qds.setQuery(new QueryDescriptor(db, query1, pr));
							db.setTransactionIsolation(transactionLevel);
							db.setAutoCommit(false);

							Logger.global.info("Mise à jour du sous arbre ... ");
							qds.executeQuery();
							if (qds.getRowCount() > 0) {
								Logger.global.info("Le sous arbre n'est pas vide");
								do {
									String newPath = movePath(qds.getString(
											getPathField()), rootPath, destPath,
											destMaxChild.intValue());
									int newLevel = moveLevel(SimpleDataSet.getAsInt(
											qds, getLevelField()), rootLevel,
											destLevel);
									qds.setString(getPathField(), newPath);
									SimpleDataSet.setAsInt(qds, getLevelField(),
											newLevel);
									qds.post();
								} while (qds.next());
								qds.saveChanges();
							} else {
								Logger.global.info("Le sous arbre est vide");

							}

							// Commits the subtree rewrite; newRow itself is only edited here.
							db.commit();

							SimpleDataSet.setAsInt(newRow, getLevelField(),
									destLevel.intValue() +
											1);
							SimpleDataSet.setAsInt(newRow, getMaxChildField(),
									rootNode.getMaxChild());
							// movePath applied to the node's own path yields destPath + SEP +
							// slot.
							newRow.setString(
									getPathField(),
									movePath(rootPath, rootPath, destPath,
									destMaxChild.intValue())); // Le path a changé

							if (pinttype) {
								SimpleDataSet.setAsInt(newRow,
										getParentField(), Integer.parseInt(newParent));
							} else {

								newRow.setString(getParentField(), newParent);
							}

						} catch (Exception ex) {
							Logger.getLogger(MpAtTreeDescriptor.class.getName()).
									log(Level.SEVERE, null, ex);
						}

					}
				}
			}
		}
	}

	/**
	 * Every level uses the single table nomTable, whatever n is.
	 */
	@Override
	public String getLevelQueryTableName(int n) {
		return nomTable;
	}

	/**
	 * Le nom de la table utilisée dans les requêtes
	 *
	 * @see #setTableName(java.lang.String)
	 * @return
	 */
	public String getTableName() {
		return this.getLevelQueryTableName(0);
	}

	public void setTableName(String tableName) {
		// which is the name of the table for the named entry
		this.setLevelQueryTableName(0, tableName);

	}

	/**
	 * Master-detail link: a child row's parent column matches the master's key column.
	 */
	@Override
	public String getDetailQueryField(int n) {
		return getParentField();
	}

	@Override
	public String getMasterQueryField(int n) {
		return getKeyField(n);
	}

	public static void main(String[] args) {
	}

	/**
	 * Sets the type of the field in the database
	 *
	 * @param keyType
	 */
	public void setKeyType(int keyType) {
		// Types 4 and 10 make keys integer-typed. The parent type is set to the same value, so a
		// differing parent type must be set afterwards with setParentKeyType.
		this.keyType = keyType;
		if (keyType == 4 || keyType == 10) {
			inttype = true;
		} else {
			inttype = false;
		}

		setParentKeyType(keyType);
	}


	public void setParentKeyType(int keyType) {
		this.parentKeyType = keyType;

		if (keyType == 4 || keyType == 10) {
			pinttype = true;
		} else {
			pinttype = false;
		}
	}

	/**
	 * Prepares the SQL-mode data sets for the current table. dsParent gets a key query, and
	 * nodesToUpdate gets "path like :path" with a QueryResolver so posted changes can be saved
	 * back, its fresh ParameterRow becoming pr. Without a table nothing is built. Without lfm, it
	 * falls back to memory-mode views when a dataSet is bound.
	 */
	private void init(LocalFindModule lfm) {
		if (lfm != null) {
			if (this.getTableName() != null) {
				String req = "select * from " + this.getTableName() + " where " +
						this.getKeyField(0) + " =:code;";
				System.out.println("Req : " + req);
				parentParam = new ParameterRow();
				// The "code" column takes keyType, so the key type should be set before this runs.
				parentParam.setColumns(new Column[] { new Column("code", "",
						this.keyType)});
				QueryDescriptor qd = new QueryDescriptor(lfm.
						getDatabase(),
						req, pr);
				dsParent = new QueryDataSet();
				((QueryDataSet) dsParent).setQuery(qd);

				QueryDataSet qds = new QueryDataSet();
				String query1 = "select * from " + this.getTableName() +
						" where " +
						getPathField() + " like " + ":path";
				pr = new ParameterRow();
				pr.setColumns(new Column[] { new Column("path", "", 16)});
				qds.setQuery(new QueryDescriptor(lfm.getDatabase(),
						query1, pr));
				QueryResolver qr = new QueryResolver();
				qr.setDatabase(lfm.getDatabase());
				qr.setUpdateMode(2);
				qds.setResolver(qr);
				nodesToUpdate = qds;
			}

		} else {
			if (this.dataSet != null) {
				initDsv(this.dataSet);
			}
		}

	}

	/**
	 * Builds the memory-mode views over ds's storage, both sorted by path: nodesToUpdate, with
	 * ldsv locating by path, and dsvParent, with ldsparent locating by key. The views are rebuilt
	 * only when nodesToUpdate is missing or a QueryDataSet, and the locators only when missing. ds
	 * must be non-null and a StorageDataSet for the parent view.
	 */
	private void initDsv(DataSet ds) {

		if (nodesToUpdate == null ||

			(nodesToUpdate instanceof QueryDataSet)) {
			nodesToUpdate = new DataSetView();
			DataSetView dsv = (DataSetView) this.nodesToUpdate;
			dsv.setStorageDataSet(ds.getStorageDataSet());
			dsv.setSort(new SortDescriptor(new String[] { getPathField()}));
			if (ldsv == null) {
				ldsv = new LocateDataSet(dsv,
						pathField, lfm);
			}

			dsvParent = new DataSetView();
			dsvParent.setStorageDataSet((StorageDataSet) ds);
			dsvParent.setSort(new SortDescriptor(new String[] { getPathField()}));
			if (ldsparent == null) {
				ldsparent = new LocateDataSet(dsvParent,
						getKeyField(0),lfm);
			}
		}
		// Key types are re-read from ds on each call, so memory mode follows the bound data set's
		// key column.
		keyType = ds.getColumn(getKeyField(0)).getDataType();
		inttype = (keyType == 4);
		pinttype = inttype;
		 this.setKeyType(keyType);

		if (nodesToUpdate.isOpen() == false) {
			nodesToUpdate.open();
		}
		if (dsvParent.isOpen() == false) {
			dsvParent.open();
		}
	}

	/**
	 * Three-argument form used by updateTreeStructure. It keeps everything after rootPath and puts
	 * newBase in front, so with rootPath "3,1" and newBase "9", "3,1,4" becomes "9,4".
	 */
	private String movePath(String cpath, String rootPath, String newBase) {
		return newBase + cpath.substring(rootPath.length());
	}

	/**
	 * max_child 1 means the node has never handed out a slot, so it is a leaf. Otherwise the leaf
	 * column decides when present, with "1", 1 or true meaning leaf; a leaf column of any other
	 * type leaves the flag unset. Nothing in this class lowers max_child, so a node whose children
	 * were deleted or moved away still goes through the column test.
	 */
	private void setLeaf(QueryDataSet qds, int maxChild,
			MpAtTreeObject object, boolean hasLeafColumn) {


			if (maxChild == 1) {
				// The element has no child
				object.setLeaf(true);
			} else {
				if (!hasLeafColumn) {
					object.setLeaf(false);
					return;
				}
				// String column
				if (qds.getColumn(leafColumn).getDataType() == 16) {
					String st = qds.getString(leafColumn);
					if (st == null) {
						st = "";
					}
					object.setLeaf(st.equals("1"));

					return;
				}
				// Byte column
				if (qds.getColumn(leafColumn).getDataType() == 2) {
					byte b = qds.getByte(leafColumn);
					object.setLeaf(b == 1);

					return;
				}
				// Boolean column
				if (qds.getColumn(leafColumn).getDataType() == 11) {

					object.setLeaf(qds.getBoolean(leafColumn));
					return;
				}
				// Short column
				if (qds.getColumn(leafColumn).getDataType() == 3) {
					short b = qds.getShort(leafColumn);
					object.setLeaf(b == 1);

					return;
				}
			}


	}

	/**
	 * The criteria that will be used to get the tree. These criteria only applies when we get the roots Once the
	 * roots are got we assume that all the tree elements will be in the children so there is no need to separate
	 * them by passing through the parent
	 * When the children are for example are conditioned by year, the root will be only using the default criteria
	 */
	private String defaultCriteria = "";

	/**
	 * Raw SQL condition added with "and" to the roots query of getRoots(Hashtable) only. A value
	 * that lfm.estVide reports as empty adds nothing.
	 */
	public void setDefaultCriteria(String defCriteria) {

		defaultCriteria = defCriteria;
	}

	public String getDefaultCritera() {
		return defaultCriteria;
	}

	private int typeElementMembre = 0;

	/**
	 * Stores the category code that getElementType returns.
	 */
	public void setTypeElementMembre(int codeCategorie) {
		this.typeElementMembre = codeCategorie;

	}

	public int getElementType() {
		return typeElementMembre;
	}

}
