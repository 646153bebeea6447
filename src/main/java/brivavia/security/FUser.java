/*
 * Names a user's fields on top of the address fields from FAdressable; interface fields are static
 * and final.
 */
package brivavia.security;

import brivavia.util.FAdressable;

public interface FUser extends FAdressable {
	 String USERNAME = "login";
	 String PASSWORD = "password";
	 String USERCODE = "code";
	 /**
	  * NOM and CODE_PERSONNE keep their capital letters.
	  */
	 String NOM = "Nom";
	 String CODE_PERSONNE = "Code_personne";
	 String UPLOAD_DIR = "upload_dir";
	 String LANGAGE = "langage";
	 String CODE_POSTE = "code_poste";
	 String PRENOM = "prenom";
	 String TELEPHONE_INTERNE = "telephone_interne";
	 String TELEPHONE_MOBILE = "telephone_mobile";
	 String SERVICE = "code_code_libelle_service_service";
	 String FONCTION = "fonction";
	 String NUMERO_PORTE = "numero_de_porte";
	 String POSITION = "position";
	 String RENSEIGNEMENTS_UTILES = "renseignements_utiles";
	 String ETAT = "etat";
   /**
    * Creates only the code, login and password columns, with login limited to 10 characters and
    * password to 8.
    */
   public String userQuery =
      "create table Utilisateur(code integer primary key, login char(10), password char(8))";
}
