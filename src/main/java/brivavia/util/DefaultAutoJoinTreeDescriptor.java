/*
 * Every level of the tree uses the same table, key, caption, detail and master fields, so each
 * getter ignores its level argument and setLevelQueryTableName replaces the table for all levels.
 * getInitialisationQuery uses the given query when there is one. Otherwise it builds the level-1
 * query from the table and level field and keeps it in initQuery.
 */
package brivavia.util;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.Hashtable;

import brivavia.search.LocalFindModule;

/**
 * Implémentation de la classe TreeDescriptor pour un arbre en auto-jointure sur une seule table, où les relations
 * parent enfant sont définies par les colonnes detailqueryfield et masterQueryField.
 * Sans requête d'initialisation, les enregistrements de niveau 1 de la table sont chargés.
 */

public class DefaultAutoJoinTreeDescriptor extends TreeDescriptor {
	String keyField, treeCaption, detailqueryfield ,masterQueryField;
	String tableName;
	String initQuery;

	@Override
	
	public QueryDescriptor getInitialisationQuery(LocalFindModule lfm) {
		// Once built, the default query is kept in initQuery, so a later setLevelQueryTableName
		// does not change the table it reads.
		if(lfm.estVide(initQuery))
			initQuery="select * from "+tableName+" where "+getLevelField()+"=1";
		return new QueryDescriptor(lfm.getDatabase(),initQuery);
	}

	@Override
	public void setLevelQueryTableName(int level, String tableName) {
		 // The level argument is ignored; one table serves every level.
		 this.tableName=tableName;

	}
	
	public DefaultAutoJoinTreeDescriptor(String tableName,String levelField, String treeName,
			String keyField, String captionColumnName,
			String detailqueryfield, String masterQueryField,
			String initQuery) {
		setLevelField(levelField);
		setName(treeName);
		this.keyField=keyField;
		this.treeCaption=captionColumnName;
		this.detailqueryfield=detailqueryfield;
		this.masterQueryField=masterQueryField;
		this.tableName=tableName;
		setTreeRepresentationType(TreeRepresentationType.AUTO_JOIN);
		this.initQuery=initQuery;
		
		
	}

	@Override
	public String getKeyField(int n) {
		
		return keyField;
	}

	@Override
	public String getCaptionColumnName(int n) {
		
		return treeCaption;
	}

	@Override
	public String getLevelQueryTableName(int n) {
		
		return tableName;
	}

	@Override
	public String getDetailQueryField(int n) {
		
		return detailqueryfield;
	}

	@Override
	public String getMasterQueryField(int n) {
		
		return masterQueryField;
	}

	@Override
	public void updateTreeStructure(ReadRow oldRow, ReadWriteRow newRow,
			Hashtable properties) throws Exception {
		throw new Exception("Not implemented");
		
	}

	

}
