/*
 * Unlocks a user account from a login and an unblock code. The code looks up a matching user row,
 * checks that the code's deadline has not passed, then clears the code, sets etat to "A" and
 * saves. okPerformed reads the two form parameters and rejects empty ones. It then calls process
 * and treats any reply other than the translated success text as an error. The lookup needs lfm,
 * which only init or the two-argument constructor set.
 */
package com.talvalix.security.accountmanagement;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.util.UtilisateurDataSet;

public class DeblockAccountAdapter extends TraitementAdapter
{
    /**
     * login and code are the parameter keys, declared and required in init; process's parameters
     * of the same names shadow them.
     */
    private static String login = "votre_login_";
	private static String code ="Code_de_deblocage_";
   Dictionnary dico;
     
private LocalFindModule lfm;

    public DeblockAccountAdapter()
    {
dico = Dictionnary.getDictionnary();
    }

    public DeblockAccountAdapter(LocalFindModule lfm, Object obj)
    {
    dico = Dictionnary.getDictionnary();
      this.lfm = fm = lfm;
     }

     DeblockAccountAdapter(LocalFindModule lfm)
     {
     dico = Dictionnary.getDictionnary();
      init(lfm);
    }

     public void init(LocalFindModule lfm)
     {
	this.lfm = lfm;
      setLibelle(Dictionnary.getString("changement de mot de passe"));
     // The order login then code matters, because okPerformed reads them back by index 0 and 1.
     setParametres(new String[] {
    login,
    code
   	   }, true);
  setRequiredParameters(new String[]{ login, code});
  
}

public String process(String login, String code)
        throws Exception
    {

		String message = "";
		SimpleDataSet sp = 	(SimpleDataSet) 
		lfm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
		sp.select(new String[] {"login","code_deblocage"},new String[] {"=","="},new String[] {login,code},true);
		 DataSet qds = (DataSet)sp;
		 // Zero rows means no user has both this login and this exact code.
		 if (qds.getRowCount() != 0) {
			 // temps_delai holds the deadline as epoch milliseconds in text, so a deadline of 1000
			 // checked at now 1500 gives the expired message; a null or non-numeric value makes
			 // parseLong throw, which okPerformed reports.
			 long delai = Long.parseLong(qds.getString("temps_delai"));
  			 long now = System.currentTimeMillis();
			 if(now <= delai) {
				 // Clearing the code means it works only once.
				 qds.setString("code_deblocage",null);
				 qds.setString("etat","A");
				 qds.post();
				 message = "votre compte vient d'être débloqué!!!.";
			 }
			 else {
		message = "Votre code est perimé. Veillez en reclamer un autre.";
   	 		}
		}else {
			message = "Les informations passées ne sont pas justes. Veillez les verifier!!!!";
		}
		qds.saveChanges();
		return trans(message);
	}

	    public void okPerformed(ActionEvent e)
    {
	   String login, code;
		
      try
      {
		login = getParameterValue(0).trim();
		code = getParameterValue(1).trim();
		if(login == null) login = ""; 
		if(code== null) code = ""; 
		
        if(login.equals("") || code.equals("")){
			throw new Exception("<b>Les valeures que vous avez passées sont erronnées; echec.</b>");
			}
			
			String message = process(login, code);
			// Success is found by comparing text, so this string must stay identical to the
			// success message in process.
			if(!message.equals(trans("votre compte vient d'être débloqué!!!."))){
				throw new Exception(message);
			}
			
			notifyUser(dico.getString("Flicitations_1"), dico.getString("traitement_acheve"));
     	}
      catch(Exception exp)
      {
        exp.printStackTrace();
        notifyError("Erreur !", exp);
       }
    }
	
	/**
	 * Uses the same lookup and deadline check as process, but returns a different success message.
	 */
	public String activateAccountWithSms(String login,String code) throws Exception {
		String message = "";
		SimpleDataSet sp = 	(SimpleDataSet) 
		lfm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
		sp.select(new String[] {"login","code_deblocage"},new String[] {"=","="},new String[] {login,code},true);
		 DataSet qds = (DataSet)sp;
		 if (qds.getRowCount() != 0) {
			 long delai = Long.parseLong(qds.getString("temps_delai"));
  			 long now = System.currentTimeMillis();
			 if(now <= delai) {
				 qds.setString("code_deblocage",null);
				 qds.setString("etat","A");
				 message = "Compte activé avec succes!!!!.";
			 }
			 else {
		message = "Votre code est perimé. Veillez en reclamer un autre.";
   	 		}
		}else {
			message = "Les informations passées ne sont pas justes. Veillez les verifier!!!!";
		}
		qds.saveChanges();
		return trans(message);
	}
}
