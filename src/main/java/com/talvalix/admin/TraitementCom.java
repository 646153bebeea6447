/*
 * Plugs the SQL command editor into the operation framework: the constructor stores the module and
 * sets the label and description, and each action opens the editor.
 */
package com.talvalix.admin;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class TraitementCom extends TraitementAdapter {
	
	public TraitementCom(LocalFindModule lfm){
    	fm=lfm;
    	setLibelle("Editeur de commande SQL ");
    	setDescription("Outils d'edition de commande  memoire");
    }
    
    public void doAction(ActionEvent e){
       // Each call builds and shows a new 600 by 400 editor window.
       SaisiRequete SaisaiFrame=new SaisiRequete (fm);
       SaisaiFrame.setSize (600,400);
       SaisaiFrame.setVisible(true);
       
    }
    
	 public static void main(String [] args){
	 }
}
