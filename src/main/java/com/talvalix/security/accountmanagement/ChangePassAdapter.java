/*
 * Handles two password flows. The first is an interactive change for the logged-in user, with
 * three masked parameters: the two new values must match, then UtilisateurDataSet.modifyPwd is
 * called. The second is changeForgetPass. For a login whose stored secret answer matches, it
 * generates a code with Utilisateur.getCodeDeblocage and stores the code's digest as the password.
 * It then sends the plain code by SMS or email, depending on code_informateur.
 */
package com.talvalix.security.accountmanagement;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.UtilisateurDataSet;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class ChangePassAdapter extends TraitementAdapter
    {
private static String oldpass = "Ancien_mot_de_passe_";
private static  String newpass1 = "Nouveau_mot_de_passe_";
private static String newpass2 = "Confirmer_nouveau_mot_de_passe_";
Dictionnary dico;
    public ChangePassAdapter()
    {
dico = Dictionnary.getDictionnary();
    }

    /**
     * Only fm is stored. init is not called, so no parameters or masks are set up.
     */
    public ChangePassAdapter(LocalFindModule lfm, Object obj)
    {
    dico = Dictionnary.getDictionnary();
      fm = lfm;
     }

     public ChangePassAdapter(LocalFindModule lfm)
     {
     dico = Dictionnary.getDictionnary();
      init(lfm);
    }

     public void init(LocalFindModule lfm)
     {
      fm = lfm;
      setLibelle(Dictionnary.getString("changement de mot de passe"));
     setParametres(new String[] {
    oldpass,
    newpass1,
    newpass2
   	   }, true);
  setRequiredParameters(new String[]{ oldpass, newpass1, newpass2});
   String em = "*AAAAaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa*";
   // The same edit and display mask is applied to columns 0 to 2, which are the three parameters
   // in the order passed to setParametres.
   for(int i=0;i<3;i++) 
   {   
	  getParametersDataSet().getColumn(i).setEditMask(em);
	  getParametersDataSet().getColumn(i).setDisplayMask(em);
	 }

}

public void process(String login, String oldpass, String newpass)
        throws Exception
    {
   UtilisateurDataSet ds = new UtilisateurDataSet(fm);
  ds.modifyPwd(login,oldpass,newpass);
	    }

	    public void okPerformed(ActionEvent e)
    {
	   String oldpss;
     String newpss1;
	 String newpss2;
  String login;
      try
      {

        oldpss = getParameterValue(0).trim();
        newpss1 = getParameterValue(1).trim();
        newpss2 = getParameterValue(2).trim();
        // The comparison is made after trim, so surrounding spaces are ignored. A mismatch throws
        // and is reported through notifyError.
        if(newpss1.equals(newpss2)){
			 login = fm.getUser().getUserName();//l'user connecte
			 process(login, oldpss, newpss1);
	   	 }
		else{
			throw new Exception("Les mots de passe ne sont pas identiques");
			}
			// This is reached only when process did not throw.
			notifyUser(dico.getString("Flicitations_1"), dico.getString("traitement_acheve"));
     	}
      catch(Exception exp)
      {
        exp.printStackTrace();
        notifyError("Erreur !", exp);
       }
    }
	
	public String changeForgetPass(String login,String reponsequestionchallenge) throws Exception {
		  String informateur = "";
		  String newpass = "";
		  String email = "";
     //rechercher les informations liees a ce login
			Utilisateur ut = new Utilisateur();
		//generation du mot de passe et changement
			   newpass = ut.getCodeDeblocage(login, this.fm);
			   Logger.global.info("code genere pour le compte "+login);   
		 	   email = "";  
		 	   String tel = "";  
		SimpleDataSet sp = 	(SimpleDataSet)fm.getDataSet(brivavia.util.UtilisateurDataSet.CODE_CATEGORIE);
		sp.select(new String[] {"login"},new String[] {"="},new String[] {login},true);
		 DataSet qds = (DataSet)sp;
		 if (qds.getRowCount() != 0) {
		     informateur = qds.getString("code_informateur");
		     email = qds.getString("E_mail");
		     tel = qds.getString("telephone_mobile");
			   //verification de la reponse a la question challenge
		       String questionChallengebd = qds.getString("memo_reponse_secrete");
	  		   // The submitted answer is checked against the stored memo_reponse_secrete. On
	  		   // success the password column gets the digest of the code, while the plain code
	  		   // goes into the outgoing message.
	  		   if(Utilisateur.checkCryptedValue(reponsequestionchallenge, questionChallengebd)) {
		        qds.setString("password",InterGest.util.Crypteur.digest(newpass));
		        Logger.global.info("le mot de passe du compte "+login+" vient d etre changé");
				qds.post();
		 		qds.saveChanges();
				String message = "";
		        // An informateur value of "1" sends an SMS to telephone_mobile. Any other value,
		        // including empty, sends an email to E_mail. The sender's message string is
		        // returned.
		        if (informateur.equals("1")) {
		        	Sms sms = new Sms(this.fm);
					message = sms.informateurSMSPassForget(login,newpass, tel);
				 return message;
			 	}
		 		else {
					Email mail = new Email(this.fm); 
					message = mail.informateurMailPassForget(login,newpass,"votre nouveau mot de passe",email);
					return message;
		 		}
		 }else{
	       // A wrong answer and an unknown login throw different messages, and neither changes the
	       // password.
	       throw new Exception(" la reponse est incorrecte!!!!!");
		 }
		
	}
	else {   
        throw new Exception(" Impossible de retrouver les infos de ce compte!!!!! "+login);
		}
}  
	    
 }
