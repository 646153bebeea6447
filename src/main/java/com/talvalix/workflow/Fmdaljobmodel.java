/*
 * String constants naming the columns of a job model record, in the same way Fmdaljob names the
 * job columns.
 */
package com.talvalix.workflow;

public class Fmdaljobmodel {
     public static final String Code="code";
     public static final String Nom_classe="nom_classe";
     public static final String Code_modele_succes="code_modele_succes";
     public static final String Code_modele_echec="code_modele_echec";
     public static final String Code_modele_resolu="code_modele_resolu";
     public static final String Delai_relance="delai_relance";


}
