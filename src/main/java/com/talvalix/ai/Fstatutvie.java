/*
 * Holds column-name constants for life-status records. Codeobjet and Code_statut_vie match the
 * literal names that DataRowValue reads in getCodeObjet, isCancelled and isClosed.
 */
package com.talvalix.ai;

public class Fstatutvie {
  public final static  String Codeobjet= "codeobjet";
  public final static  String Code_statut_vie="code_statut_vie";
  public final static  String Motif_statut_vie="motif_statut_vie";
  public final static  String Date_statut_vie="date_statut_vie";
  public final static  String Heure_statut_vie="heure_statut_vie";
  public final static  String Code_centre_gestion="code_centre_gestion";
  public final static  String Signature="signature";

  public Fstatutvie() {
  }

}
