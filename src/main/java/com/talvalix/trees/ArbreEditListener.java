package com.talvalix.trees;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Hashtable;

import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

/**
 * Classe Ecouteur des modifications du DataSet
 * correspondant au recordset d'une arborescence.
 */
public class ArbreEditListener extends UpdaterEditListener {
////////////////// Variables globales /////////////////////////////
    MpAtTreeDescriptor treeDesc;
    LocalFindModule lfm;
    Database db;
    
    /**
     * The parent receives the key, the find module and the tree's code category.
     */
    public ArbreEditListener(KeyProvider key, LocalFindModule lfm, MpAtTreeDescriptor treeDescriptor){
	super(key,lfm,treeDescriptor.getCodeCategorie());
	this.lfm=lfm;
	this.db=lfm.getDatabase();
	this.treeDesc=treeDescriptor;
	// Auto-save is off, so dataset changes are not written automatically after each edit.
	this.setAutoSave(false);
    }
    public ArbreEditListener() {
    }

    /**
     * Constructeur
     * @param lfm : le module de recherche
     * @param treeDescriptor : classe descriptrice de l'arbre
     */
    public ArbreEditListener(LocalFindModule lfm, MpAtTreeDescriptor treeDescriptor){
        // This constructor skips the key and category and passes only true to the parent.
        super(true);
	this.lfm=lfm;
        // A null find module is tolerated here; db then stays null and the "database" property is
        // left out.
        if(lfm!=null) this.db=lfm.getDatabase();
        this.treeDesc=treeDescriptor;
	this.setAutoSave(false);
    }
////////////////// Redefinition de methodes /////////////////////
    /**
     * Redefiniton methode appelee lors de la modification d'un dataSet
     * @param ds : le data set modifie
     * @param newRow : la nouvelle ligne
     * @param oldRow : l'ancienne ligne
     * @throws java.lang.Exception
     */
    public void updating(DataSet ds,
            ReadWriteRow newRow,
            ReadRow oldRow)
    throws DataSetException,Exception {
        // A fresh property table is built on every call; "database" is added only when db is
        // non-null.
        Hashtable  properties=new Hashtable();
	if(this.db!=null)
	    properties.put("database",this.db);
        properties.put("dataset",ds);
        // Both rows are passed, so the descriptor can compare the previous state with the new one.
        treeDesc.updateTreeStructure(oldRow,newRow, properties);
        saveNodes(properties);
    }

    /**
     * Redefiniton methode appelee lors de l'ajout d'une ligne au dataSet
     * @param ds : le data set modifie
     * @param newRow : la nouvelle ligne ajoutee
     * @throws java.lang.Exception
     */
    public void adding(DataSet ds,
            ReadWriteRow newRow)
    throws DataSetException,Exception {
        Hashtable  properties=new Hashtable();
        properties.put("dataset",ds);
        if(this.db!=null)
	    properties.put("database",this.db);
        System.out.println("appel de la methode updateTreeStructure()");
        // A null fromRow tells updateTreeStructure that the row is being added.
        treeDesc.updateTreeStructure(null,newRow, properties);
    }

    /**
     * Methode appelee lors de la suppression d'une ligne du dataSet
     * @param dataSet : le dataSet
     * @throws java.lang.Exception exception
     */
    public void deleting(DataSet dataSet) throws Exception {
        Hashtable  properties=new Hashtable();
        if(this.db!=null)
	    properties.put("database",this.db);
        properties.put("dataset",dataSet);
        // For a deletion the dataset stands in as fromRow and toRow is null.
        treeDesc.updateTreeStructure(dataSet,null, properties);
        saveNodes(properties);
    }

    /**
     * Writes the other nodes that the descriptor changed (its subtree query, handed back under
     * "datatosave"); in memory mode they are rows of the data set itself and are saved with it.
     */
    static void saveNodes(Hashtable properties) throws Exception {
        Object nodes = properties.get(brivavia.util.TreeDescriptor.DATA_TO_SAVE);
        if (nodes instanceof QueryDataSet) {
            ((QueryDataSet) nodes).saveChanges();
        }
    }
}
