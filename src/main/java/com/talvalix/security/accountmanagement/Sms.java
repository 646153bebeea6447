/*
 * Builds SMS text for unlock codes and for forgotten passwords, then records it as a courier entry
 * through Email, with the phone number as recipient. Both informateur methods delegate to
 * sentMessage and return a notice for the user, not the text that was sent.
 */
package com.talvalix.security.accountmanagement;

import java.util.HashSet;
import java.util.Set;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

public class Sms {
        private Dao dao = null;
	private LocalFindModule lfm;
        String codecourrier;

	public Sms () { }

	/**
	 * sentMessage needs this module. An instance made with the no-argument constructor keeps lfm
	 * null and throws NullPointerException when it sends.
	 */
	public Sms (LocalFindModule lfm) {
		this.lfm = lfm;
	}

	/**
	 * Example: login u1, code X1 and duree 24 give "Salut u1.Votre code: X1; validité: 24 heures.
	 * Merci".
	 */
	public String informateurSMS(String login, String code, int duree, String tel) throws Exception{
                String message = "Salut "+login+"."+"Votre code: "+code+"; "
                        + "validité: "+duree+" heures. Merci";
                
                this.sentMessage(tel, message);

		return "Un sms va vous être envoyé avec le code de deblocage.";
	}

	public String informateurSMSPassForget(String login, String code, String tel) throws Exception{
            String message = "Salut "+login+". Votre nouveau mot de passe: "+code;
       
            this.sentMessage(tel, message);
		
		return "Un sms vous sera envoyé avec votre nouveau mot de passe.";
	}

        /**
         * The sender comes from nexus.cautionmailer, with a fixed fallback when unset. If
         * creerCourrier returns null, the courier category dataset from lfm is posted instead. The
         * method returns the message text.
         */
        public String sentMessage(String tel,String message) throws Exception{
            String exp=lfm.getAppliParameters().getParameter("nexus.cautionmailer");
            String acceptmaildeamon=lfm.getAppliParameters().getParameter("mdal.maildaemon");
            if(lfm.estVide(acceptmaildeamon)) acceptmaildeamon="";
            if(lfm.estVide(exp)) exp="55500000";

            String datecourante = AwtUtils.dbToday();
            String destinataire = tel;
            String objet = "Votre code de deblocage";
            String dateEnvoie = datecourante;
            Boolean saveChanges =true;
            Set setCourrier= new HashSet();

           // on envoie le mail

            Email email=new Email(lfm);
            SimpleDataSet cds = email.creerCourrier(destinataire,exp,objet,message,dateEnvoie,saveChanges);

                 if(cds==null) cds=(SimpleDataSet)lfm.getDataSet(Email.CODE_CATEGORIE_COURRIER);
                   setCourrier.add(cds.getId());
                  cds.post();
                
            // in web mode or with a mail daemon, the mail is sent elsewhere
            if(!FindModuleProvider.isWebMode() && !acceptmaildeamon.equalsIgnoreCase("true" ))
            email.envoieEmail(cds.getId());
            return message;
        }
}
