/*
 * Exposes HttpMassMailer as a TraitementAdapter action. The constructor declares eighteen named
 * parameters, and okPerformed reads some of them by position and fills in defaults. It then runs
 * the whole mailing on the calling thread before reporting success or the error.
 */
package com.talvalix.mail;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.Dao;
import brivavia.util.TraitementAdapter;

public class HttpMassMailerProcess extends TraitementAdapter
{
	public HttpMassMailerProcess(LocalFindModule fm)
	{
		this(fm,"envoi email de masse");	
	}
    LocalFindModule lfm;
    Dao dao;
	/**
	 * Both the label and the description are looked up from lib. The order of the names fixes the
	 * indices that okPerformed reads.
	 */
	public HttpMassMailerProcess(LocalFindModule fm, String lib )
	{
		lfm = fm;
		setLibelle(fm.getDefaultResourceValue(lib));
		setDescription(fm.getDefaultResourceValue(lib));
		setParametres(new String[]{
				"nombre_mails",
				"base_url",
				"debut",
				"taille",
				"delai", // entre deux envois
				"expediteur",
				"objet",
				"fichier_destinataires",
				"priorite",
				"accuse",
				"a_fichier_joint",
				"typefichier",
				"tableReponses",
				"fichierMessageTexte",
				"fichierAttache",
				"fichierMessageHtml", 
				"conn_id",
				"fichierErreur"
		},true);
	}

	/* (non-Javadoc)
	 * @see brivavia.util.TraitementAdapter#okPerformed(java.awt.event.ActionEvent)
	 */
	public void okPerformed(ActionEvent e)
	{
		try
		{
			HttpMassMailer hmm = new HttpMassMailer();
			
			// Empty values default to offset 0, the application parameter msgrc.baseurl.massmail,
			// batch size 25 and delay 60.
			String debut = getParameterValue(2);
			if (lfm.estVide(debut))
			   debut = "0";
			String baseUrl = getParameterValue(1);
            if (lfm.estVide(baseUrl))
               baseUrl = lfm.getAppliParameters().getParameter("msgrc.baseurl.massmail");

            String taille = getParameterValue(3);
            if (lfm.estVide(taille))
               taille = "25";
            
            String delai = getParameterValue(4);
            if (lfm.estVide(delai))
               delai = "60";
            
           
            // Index 0 has no default: an empty or non-numeric count throws NumberFormatException,
            // which is reported through notifyError. Only indices 0 to 7 and 13 are read; the
            // remaining arguments are fixed.
            hmm.postAllMail( Integer.parseInt(getParameterValue(0)),
                    baseUrl,
                    Integer.parseInt(debut),
                    Integer.parseInt(taille),
                    Integer.parseInt(delai),
					getParameterValue(5),
                    getParameterValue(6),
                    getParameterValue(7),
                    "3","1","0","1","",
                    getParameterValue(13),
                    "","","0","");

            notifyUserCorrectProcessEnd();
        }
        catch (Exception e2)
        {
            notifyError("Erreur!",e2);
            e2.printStackTrace();
        }
    }

}
