/*
 * Holds the donneevisee column names that DonneeviseeDataSet's accessors and EtatDataSigner's
 * select pass to the data set. The fields are not final, so an assignment anywhere would change
 * the column that every user of that field reads.
 */
package com.talvalix.signature.pki;

public class Fdonneevisee {
    public static String Code = "code";

    public static String Type_element__vise = "type_element__vise";

    public static String Element__vise = "element__vise";

    /**
     * The visa type column read by getTypeVisa.
     */
    public static String Type_visa = "code_code_libelle_typevisa__type_visa_";

    public static String Code_type_visa = "code_type_visa__";

    public static String Date_creation = "date_creation";

    public static String Date_derniere_maj = "date_derniere_maj";

    public static String Code_createur = "code_createur";

    public static String Code_modificateur = "code_modificateur";
    public static String Code_statut_vie = "code_statut_vie";

    public static String Motif_statut_vie = "motif_statut_vie";

    public static String Date_statut_vie = "date_statut_vie";

    public static String Heure_statut_vie = "heure_statut_vie";
    public static String Code_centre_gestion =
            "code_centre_gestion";

    public static String Signature = "signature";
    public static String Codeobjet = "codeobjet";
    
}
