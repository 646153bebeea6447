/*
 * Names the fields of a state-history entry and, through FListenable, the audit fields. The names
 * are public instance fields, so each getter returns whatever the field holds at call time; CODE
 * has no getter.
 */
package brivavia.security;

public class FHistoriqueEtat implements FListenable {
	public String CODE = "code";
	public String CODE_ENREGISTREMENT = "code_enregistrement";
	public String getCodeEnregistrement() {
		return CODE_ENREGISTREMENT;
	}
	public String CODE_ETAT = "code_etat";
	public String getCodeEtat()
	{
	  return CODE_ETAT;
	}
	public String DATE_ETAT = "date_etat";
	public String MOTIF_ETAT = "motif_etat";
	public String RESPONSABLE = "responsable";
	public String getDateEtat() {
		return DATE_ETAT;
	}
	public String getMotifEtat() {
		return MOTIF_ETAT;
	}
	public String getResponsable() {
		return RESPONSABLE;
	}

	
	
}
