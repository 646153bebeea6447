package com.talvalix.mail;

/**
 * etat   etat_DESC ENVOYE	Le message a ete envoye ENVOYE_EN_ATTENTE_DE_REPONSE	Le message a ete envoye et un accuse de reception a ete demande ENVOYE_EN_ATTENTE_DE_REPONSE_LU	Le message a ete envoye, un accuse de reception a ete demande et a ete lu ENVOYE_EN_ATTENTE_DE_REPONSE_NON_LU	Le message a ete envoye, un accuse de reception a ete demande et le message n'a pas ete lu ENVOYE_AVEC_PROBLEME	Le message a ete envoye mais n'a pas aboutit ENVOYE_AVEC_PROBLEME_FAUSSE_ADRESSE	ENVOYE_AVEC_PROBLEME_INCONNU 	1899  NON_ENVOYE	le message n'a pu etre envoye pour etat_cause NON_ENVOYE_POUR_MAUVAISE_ADRESSE	le message n'a pu etre envoye car l'addresse email est mauvaise NON_ENVOYE_POUR_MAUVAISE_COMPTE	 ENVOYE_AVEC_PROBLEME	Le message a ete envoye mais n'a pas aboutit ENVOYE_AVEC_PROBLEME_FAUSSE_ADRESSE	ENVOYE_AVEC_PROBLEME_INCONNU 	1899   
 * 
 */
public class ValeurEtatCourrier {
	
	/**
	 * Codes beginning with "0" mean not sent.
	 */
	public static final  String    	NON_ENVOYE                  								="0";/*le message n'a pu etre envoye pour quelque raison que ce soit */
	public static final  String    	NON_ENVOYE_POUR_MAUVAISE_ADRESSE                        ="01";/*le message n'a pu etre envoye car l'addresse email est mauvaise */
	public static final  String    	NON_ENVOYE_POUR_MAUVAISE_COMPTE                         ="02";
	
	/**
	 * Codes beginning with "1" mean sent; traite treats "1" and "4" specially when it cannot find
	 * a sender.
	 */
	public static final  String    	ENVOYE                                                  ="1";/*le message a ete envoye */
	public static final  String    	MAUVAISE_ADRESSE                                        ="32";
	public static final  String    	ENVOYE_EN_ATTENTE_DE_REPONSE                            ="11";/*le message a ete envoye et un accuse de reception a ete demande */
	public static final  String    	ENVOYE_EN_ATTENTE_DE_REPONSE_LU                         ="112";/*le message a ete lu par le receveur */
	public static final  String    	ENVOYE_EN_ATTENTE_DE_REPONSE_NON_LU                     ="113";/*le message n'a pas ete lu */
	public static final  String    	ENVOYE_SUPPRIME_SANS_LECTURE	                        ="13";/*le message du recu n'a pas ete lu le message a ete supprime par le receveur*/
	
	public static final  String    	ENVOYE_AVEC_PROBLEME                                    ="18";/*le message a ete envoye mais n'a pas abouti */
	
	public static final  String    	ENVOYE_AVEC_PROBLEME_RELANCABLE                         ="181";/*une erreur s'est produite mais le message peut etre relance */
	public static final  String    	ENVOYE_AVEC_PROBLEME_QUOTA_PLEIN                        ="1811";/*une erreur s'est produite mais le message peut etre relance */
	public static final  String    	ENVOYE_AVEC_PROBLEME_DNS                                ="1813";/*une erreur s'est produite mais le message peut etre relance */
	public static final  String    	ENVOYE_AVEC_PROBLEME_RECURSIF                           ="1812";/*une erreur s'est produite mais le message peut etre relance */
	
	
	public static final  String    	ENVOYE_AVEC_PROBLEME_NON_RELANCABLE                     ="189";/*une erreur s'est produite mais le message ne peut etre relance */
	
	
	public static final  String    	ENVOYE_AVEC_PROBLEME_FAUSSE_ADRESSE                     ="1891";/*une erreur s'est produite mais le message ne peut etre relance */
	public static final  String    	ENVOYE_AVEC_PROBLEME_INCONNU                            ="1899";/*une erreur s'est produite mais le message ne peut etre relance  */
	
	/**
	 * The relaunch state code.
	 */
	public static final  String    	RELANCE                                                 ="9";
	
	/**
	 * Same value as ENVOYE_EN_ATTENTE_DE_REPONSE, so a stored "11" cannot tell the two apart.
	 */
	public static final  String    	ENVOYE_NON_REPONDU                                      ="11";
	
	
	public static final  String    	ENCOURS_D_ENVOI                                         ="90";/* le message est en cours d'envoi */
	
	/**
	 * Not final, unlike the other constants, so this code can be reassigned at run time.
	 */
	public static String    		RECU_NON_TRAITE 											="41";/*le messageest recu mais n'a pu etre traite*/
	
}
