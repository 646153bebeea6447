package com.talvalix.admin;

import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

/**
 * Each instance wraps one LocalFindModule and the database it returns; all statements run on that
 * database.
 */
public class FicheRequete {
	LocalFindModule fm;
	Database mabd;
	ResultSet rs;
      /**
       * Constructeur de la classe
	    */
	public FicheRequete (LocalFindModule lfm) {
		fm=lfm;
		mabd=fm.getDatabase();
		mabd=fm.getDatabase();
	}
      
      
    /**
     * m?thode qui divise la requ?te en tableau suivant les ; s'il y en a plusieurs
     */
	public Vector requete (String requete){
		// Splits on whitespace, so each piece is rebuilt with single spaces and a trailing space;
		// the original line breaks and spacing are lost.
		Vector tab=new Vector();
		String chaine="";
		StringTokenizer st=new StringTokenizer(requete);
		StringBuffer bf=new StringBuffer();

		while (st.hasMoreTokens())
		{
              String temp=st.nextToken();
              bf.append(temp);bf.append(" ");
              // A piece closes only when a token ends with ";". For example, "a b; c" yields "a b;
              // " and "c ". A semicolon inside a token such as "x;y" does not split it.
              if (temp.endsWith(";")){
              	chaine=bf.toString();
              	tab.addElement(chaine);
              	bf.delete(0,bf.length());
              }
			
		}
		// Any text left after the last semicolon becomes a final piece. Empty or blank input gives
		// an empty Vector.
		chaine=bf.toString();
		if (chaine.compareTo("")!=0)
			tab.addElement(chaine);
		return tab;
      }
      
      
    /**
     * M?thode qui permet de retourner un dataset pour affichage de la
     * grille . c'est pour les requ?tes de s?lection
     */
    public QueryDataSet affiche (String req){
		QueryDataSet qds=new QueryDataSet();
		qds.setQuery(new QueryDescriptor(fm.getDatabase(), req)); 
		qds.executeQuery();
		return qds;        	
	}
    /**
     * M?thode appel? une fois qu'une requ?te est bien ex?cuter
     * elle permet d'ajouter la requ?te dans l'historique des commandes
     * pour r?utilisation si besoins.
     */
    public void ajoutRequete(String req){
		try{
  			// The history is stored in the dataset "99904" in column "memo_commande". Every call
  			// inserts a new row, so the same request repeated gives duplicate entries.
  			QueryDataSet qds = fm.getDataSet("99904");				
  			qds.open();				
  			qds.insertRow(false);					
  			qds.setString("memo_commande", req);
  			qds.post();					
  			qds.saveChanges(); 
  		}catch(Exception ex){
        	ex.getMessage();
  		}        	
	}
    
	
	
	/**
	 * m?thode permettant d'executer une requ?te demand? par l'utilisateur.
	 */
	public String requeteExecution(String requete){
		String result="succes";
		try{
    	    Statement statement = mabd.createStatement();
			statement.executeUpdate(requete);
			Logger.global.info("execution requete action");
			// When auto-commit is off, commit is called before the request goes into the history.
			// The history therefore gets the request only after it was committed.
			if (!mabd.getAutoCommit()){
				mabd.commit();
		  	}	
		  	// en cas de succes d'ex?cution on ajoute cette requ?te dans l'historique
		  	ajoutRequete(requete);
        }catch(SQLException ex){
        	// On failure the database message replaces "succes", and nothing is added to the
        	// history.
        	result = ex.getMessage();
        }
     return result;
	}
}
