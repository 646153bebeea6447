/*
 * Registers the SQL file submission tool with the TraitementAdapter framework under a label and a
 * description. Each action opens a new 500 by 150 FileFrame bound to the same find module.
 */
package com.talvalix.querysubmitter;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class QuerySubmitterTreat extends TraitementAdapter
{
	/**
	* QuerySubmitterTreat
	*
	* @param lfm LocalFindModule
	*/
	public QuerySubmitterTreat(LocalFindModule lfm){
		fm = lfm;
		setLibelle("QuerySubmitter");
		setDescription("Outil de soumission de fichier SQL  un SGBD via ODBC");
	}

	/**
	* doAction
	*
	* @param e ActionEvent
	*/
	public void doAction(ActionEvent e){
		FileFrame fileframe1 = new FileFrame(fm);
		fileframe1.setSize(500,150);
		fileframe1.setVisible(true);
	}
	public static void main(String[] args){
	}
}
