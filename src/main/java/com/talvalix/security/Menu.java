/*
 * Holds one menu entry as plain fields and copies it to and from a DataExpress DataSet row. The
 * DataSet constructor reads thirteen named columns into the fields, and updateDataSet writes the
 * same thirteen columns back. The getters and setters in between only store and return values
 * without checks, although the setters declare Exception. A Menu built with the no-argument
 * constructor starts with ints at 0 and Strings at null until its setters are called.
 */
package com.talvalix.security;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.interfaces.IMenu;

public class Menu implements IMenu {
  private int  code;
  private String  libelle;
  private String  description;
  /**
   * Stored as an int and mapped to the code_code_libelle_menu_pere column, not to a column named
   * pere.
   */
  private int  pere;
  private int  operation;
  private String  parametres;
  private String  codeStatutVie;
  private String  motifStatutVie;
  private String  dateStatutVie;
  private String  heureStatutVie;
  private String  codeCentreGestion;
  private int  codeobjet;
  private String  shortcutKey;

  public  Menu() {
  }
  public  int getCode(){
    return this.code;
  }
  public  void  setCode(int value) throws Exception{
    this.code=value;
  }
  public  String getLibelle(){
    return this.libelle;
  }
  public  void  setLibelle(String value) throws Exception{
    this.libelle=value;
  }
  public  String getDescription(){
    return this.description;
  }
  public  void  setDescription(String value) throws Exception{
    this.description=value;
  }
  public  int getPere(){
    return this.pere;
  }
  public  void  setPere(int value) throws Exception{
    this.pere=value;
  }
  public  int getOperation(){
    return this.operation;
  }
  public  void  setOperation(int value) throws Exception{
    this.operation=value;
  }
  public  String getParametres(){
    return this.parametres;
  }
  public  void  setParametres(String value) throws Exception{
    this.parametres=value;
  }
  public String getCodeStatutVie() {
    return codeStatutVie;
  }
  public void setCodeStatutVie(String value) throws Exception{
    this.codeStatutVie = value;
  }
  public String getMotifStatutVie() {
    return motifStatutVie;
  }
  public void setMotifStatutVie(String value) throws Exception{
    this.motifStatutVie = value;
  }
  public String getDateStatutVie() {
    return dateStatutVie;
  }
  public void setDateStatutVie(String value) throws Exception{
    this.dateStatutVie = value;
  }
  public String getHeureStatutVie() {
    return heureStatutVie;
  }
  public void setHeureStatutVie(String value) throws Exception{
    this.heureStatutVie = value;
  }
  public String getCodeCentreGestion() {
    return codeCentreGestion;
  }
  public void setCodeCentreGestion(String value) throws Exception{
    this.codeCentreGestion = value;
  }
  public int getCodeobjet() {
    return codeobjet;
  }
  public void setCodeobjet(int value) throws Exception{
    this.codeobjet = value;
  }
  public String getShortcutKey() {
    return shortcutKey;
  }
  public void setShortcutKey(String value) throws Exception{
    this.shortcutKey = value;
  }
  /**
   * Reads the DataSet's current row, so the caller must position the cursor first. Each field
   * comes from a named column, with description taken from memo_description and pere from
   * code_code_libelle_menu_pere. These column names must match the ones in updateDataSet for a
   * read-then-write round trip to keep every value.
   */
  public Menu(DataSet ds) throws Exception {
    this.code = ds.getInt("code");
    this.libelle = ds.getString("libelle");
    this.description = ds.getString("memo_description");
    this.pere = ds.getInt("code_code_libelle_menu_pere");
    this.operation = ds.getInt("operation");
    this.parametres = ds.getString("parametres");
    this.codeStatutVie = ds.getString("code_statut_vie");
    this.motifStatutVie = ds.getString("motif_statut_vie");
    this.dateStatutVie = ds.getString("date_statut_vie");
    this.heureStatutVie = ds.getString("heure_statut_vie");
    this.codeCentreGestion = ds.getString("code_centre_gestion");
    this.codeobjet = ds.getInt("codeobjet");
    this.shortcutKey=ds.getString("shortcut_key");
  }
  /**
   * Writes every field into the current row through the getters, using the same column names as
   * the constructor. It does not call post, so the caller decides when the changed row is posted
   * or saved. Example: a Menu read from a row and then given setPere(5) writes 5 into
   * code_code_libelle_menu_pere and its unchanged values into the other twelve columns.
   */
  public void updateDataSet(DataSet ds) throws Exception{
    ds.setInt("code",this.getCode());
     ds.setString("libelle",this.getLibelle());
     ds.setString("memo_description",this.getDescription());
     ds.setInt("code_code_libelle_menu_pere",this.getPere());
     ds.setInt("operation",this.getOperation());
     ds.setString("parametres",this.getParametres());
     ds.setString("code_statut_vie",this.getCodeStatutVie());
     ds.setString("motif_statut_vie",this.getMotifStatutVie());
     ds.setString("date_statut_vie",this.getDateStatutVie());
     ds.setString("heure_statut_vie",this.getHeureStatutVie());
     ds.setString("code_centre_gestion",this.getCodeCentreGestion());
     ds.setInt("codeobjet",this.getCodeobjet());
     ds.setString("shortcut_key",this.getShortcutKey());
  }
}
