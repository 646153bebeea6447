/*
 * Lets the logged-in user change their code_informateur value. init registers one parameter.
 * okPerformed trims that parameter and passes it with the session user's name to process. process
 * selects the user row by login, sets the field, posts and saves.
 */
package com.talvalix.security.accountmanagement;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.util.UtilisateurDataSet;

public class ChangeInformAdapter extends TraitementAdapter
{
   Dictionnary dico;
   private LocalFindModule lfm;
 
   public ChangeInformAdapter()
   {
dico = Dictionnary.getDictionnary();
  }

  /**
   * This constructor only stores lfm and ignores obj. It does not call init, so no parameters are
   * registered.
   */
  public ChangeInformAdapter(LocalFindModule lfm, Object obj)
  {
  dico = Dictionnary.getDictionnary();
    this.lfm = lfm;
   }

   ChangeInformAdapter(LocalFindModule lfm)
   {
   dico = Dictionnary.getDictionnary();
    init(lfm);
  }

   public void init(LocalFindModule lfm)
   {
    this.lfm = lfm;
    setLibelle(Dictionnary.getString("changement d'informateur"));
   setParametres(new String[] {
"code_libelle_informateurutilisateur_Informateur"
 }, true);
}

public void process(String login, String newiform)
      throws Exception
  {
		StringBuffer out = new StringBuffer();
     SimpleDataSet sp = 	(SimpleDataSet) lfm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
		 sp.select("login",login);
		 DataSet qds = (DataSet)sp;
		 // When no row matches the login, nothing is set, but saveChanges below still runs.
		 if (qds.getRowCount() != 0) {
			 qds.setString("code_informateur",newiform);
			 qds.post();
	 	}
	
		qds.saveChanges();
    }

	 public void okPerformed(ActionEvent e)
  {
   String newinformateur;
   String login;
    try
    {

      newinformateur = getParameterValue(0).trim();
	
		 // The target account is always the session user, never a value typed into the form.
		 login = lfm.getUser().getUserName();//l'user connecté
		process(login,newinformateur);
		notifyUser(dico.getString("Flicitations_1"), dico.getString("traitement_acheve"));
	}
    catch(Exception exp)
    {
      exp.printStackTrace();
      notifyError("Erreur !", exp);
     }
  }
}
