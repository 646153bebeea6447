/*
 * Supplies view-screen frames: createFrame builds a GenericViewForm with the stored type code, and
 * init sets the find module, category, data set and type.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

import brivavia.search.LocalFindModule;

class GenericViewAfficheur extends HtmlAddAfficheur{
    
    int type =1; 
    
    public GenericViewAfficheur (int type,LocalFindModule lfm){
	super(lfm);
	this.type=type;
    }
    public GenericViewAfficheur (LocalFindModule lfm){
	super(lfm);
	
    }
    public HtmlDataFrame createFrame(LocalFindModule lfm){
	return new GenericViewForm(type,lfm);
    }

    public void init(String categorie, DataSet ds,int saveType,LocalFindModule lfm){
	setLfm(lfm);
	setCategorie(categorie);
	setDataSet(ds);
	type=saveType;
    }
}
