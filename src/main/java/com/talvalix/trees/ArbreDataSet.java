package com.talvalix.trees;

import InterGest.util.KeyProvider;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

/**
 * Cette classe est un dataset associe avec un listener
 * <code>ArbreEditListener</code> et dont le but est de faciliter
 * la creation de l'arbre et sa maintenance.
 * Ce dataset construit une requete minimale a partir de la table
 * de la classe descriptrice d'arbre <code>MpAtTreeDescriptor</code>.
 */
public class ArbreDataSet extends QueryDataSet {
    //variables globales
    LocalFindModule lfm;
    
    public ArbreDataSet(LocalFindModule lfm){
        
    }
    /**
     * Constructeur
     * @param lfm : le module de recherche
     * @param treeDescriptor : classe descriptrice de l'arbre
     */
    public ArbreDataSet(LocalFindModule lfm, MpAtTreeDescriptor treeDescriptor){
        // The listener is built before the try block, so an exception from its constructor reaches
        // the caller instead of being logged.
        ArbreEditListener listener=new ArbreEditListener(lfm,treeDescriptor);
	try{
	    this.addEditListener(listener);
	    QueryResolver qr=new QueryResolver();
	    // lfm is used here before the null test below, so a null lfm throws NullPointerException
	    // outside the try block.
	    qr.setDatabase(lfm.getDatabase());
	    // Update mode 2 is passed straight to the QueryResolver.
	    qr.setUpdateMode(2);
	    setResolver(qr);
	    if(lfm!=null){
		// The condition code = '-1' is meant to return no rows, which opens the dataset with its
		// columns only, ready for new rows.
		this.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from "+treeDescriptor.getTableName()
		+" where code = '-1'"
		));
		this.executeQuery();
	    }
	    System.out.println("Listener associé au data set");
	}catch(Exception ex){
	    Logger.getLogger(ArbreDataSet.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    /**
     * Unlike the other constructor, this one sets up the resolver outside the try block, so
     * database errors there reach the caller.
     */
    public ArbreDataSet(KeyProvider key, LocalFindModule lfm, MpAtTreeDescriptor treeDescriptor){
	ArbreEditListener listener=new ArbreEditListener(key,lfm,treeDescriptor);	
         QueryResolver qr=new QueryResolver();
	 qr.setDatabase(lfm.getDatabase());
	 qr.setUpdateMode(2);
	 setResolver(qr);
	 try{
	     this.addEditListener(listener);
	     this.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from "+treeDescriptor.getTableName()
		+" where code = '-1'"
		));
	     this.executeQuery();
	     System.out.println("Listener associé au data set");
	 }catch(Exception ex){
	     Logger.getLogger(ArbreDataSet.class.getName()).log(Level.SEVERE, null, ex);
	 }
	
    }
}
