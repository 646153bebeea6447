/*
 * Supplies add-screen frames for a category: the type code, set by the constructor or by init, is
 * passed to each GenericAddForm that createFrame builds and to any copy getNewAfficheur returns.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

import brivavia.search.LocalFindModule;

class GenericAddAfficheur extends HtmlAddAfficheur{
    int type =1; 
    public GenericAddAfficheur (int type,LocalFindModule lfm){
	super(lfm);
	this.type=type;
    }
    public GenericAddAfficheur (LocalFindModule lfm){
	super(lfm);
	
    }
    public HtmlDataFrame createFrame(LocalFindModule lfm){
	return new GenericAddForm(type,lfm);
    }
    public HtmlAddAfficheur getNewAfficheur(){
	return new GenericAddAfficheur(type,lfm);
    }
    public void init(String categorie, DataSet ds,int saveType,LocalFindModule lfm){
	setDataSet(ds);
	setCategorie(categorie);
	type=saveType;
	setLfm(lfm);
    }
}
