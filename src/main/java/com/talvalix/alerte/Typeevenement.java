/*
 * Holds one event type in memory and moves it to and from a row of a Borland DataExpress DataSet.
 * The DataSet constructor reads every field from the current row using the column names in
 * Ftypeevenement. updateDataSet writes the same fields back through the getters, so a load, set
 * and update round trip carries all 29 fields. Besides the ITypeevenement properties, the class
 * keeps statut vie, centre gestion, codeobjet, alerte and variable fields, which are reachable
 * only through this class.
 */
package com.talvalix.alerte;

import com.borland.dx.dataset.DataSet;

/**
 * Every setter only assigns, with no validation, yet each is declared to throw Exception, so
 * callers still have to catch it or declare it.
 */
public class Typeevenement implements ITypeevenement {
  /**
   * Each field matches exactly one Ftypeevenement column. A field added here must also be added to
   * both the DataSet constructor and updateDataSet, or it will silently fail to load or to save.
   */
  private int code;
  private String libelle;
  private String choixProvoque;
  private String description;
  private int listePartiesPrenantes;
  private String listeDocuments;
  private String cheminUploadProcedure;
  private String criticite;
  private int delaiTraitement;
  private String calendrierTraitement;
  private String typeElementConcerne;
  private double probabilite;
  private double impact;
  private String formuleLoi;
  private double cout;
  private double gain;
  private String path;
  private int maxChild;
  private String parent;
  private String natureUnite;
  /**
   * The eight fields from here through codeVariable have no accessor in ITypeevenement, and their
   * dates and hours are plain Strings that are never parsed.
   */
  private String codeStatutVie;
  private String motifStatutVie;
  private String dateStatutVie;
  private String heureStatutVie;
  private String codeCentreGestion;
  private int codeobjet;
  private String codeAlerte;
  private String codeVariable;
  private String personneResponsableTraitement;


  /**
   * This constructor leaves ints at 0, doubles at 0.0 and Strings at null, and calling
   * updateDataSet on such an object writes those defaults into the row.
   */
  public Typeevenement() {
  }
  public int getCode() {
    return code;
  }
  public void setCode (int code) throws Exception {
    this.code = code;
  }
  public String getLibelle() {
    return libelle;
  }
  public void setLibelle (String libelle) throws Exception {
    this.libelle = libelle;
  }
  public String getChoixProvoque() {
    return choixProvoque;
  }
  public void setChoixProvoque (String choixProvoque) throws Exception {
    this.choixProvoque = choixProvoque;
  }
  public String getDescription() {
    return description;
  }
  public void setDescription (String description) throws Exception {
    this.description = description;
  }
  public int getListePartiesPrenantes() {
    return listePartiesPrenantes;
  }
  public void setListePartiesPrenantes (int listePartiesPrenantes) throws
      Exception {
    this.listePartiesPrenantes = listePartiesPrenantes;
  }
  public String getListeDocuments() {
    return listeDocuments;
  }
  public void setListeDocuments (String listeDocuments) throws Exception {
    this.listeDocuments = listeDocuments;
  }
  public String getCheminUploadProcedure() {
    return cheminUploadProcedure;
  }
  public void setCheminUploadProcedure (String cheminUploadProcedure) throws
      Exception {
    this.cheminUploadProcedure = cheminUploadProcedure;
  }
  public String getCriticite() {
    return criticite;
  }
  public void setCriticite (String criticite) throws Exception {
    this.criticite = criticite;
  }
  public int getDelaiTraitement() {
    return delaiTraitement;
  }
  public void setDelaiTraitement (int delaiTraitement) throws Exception {
    this.delaiTraitement = delaiTraitement;
  }
  public String getCalendrierTraitement() {
    return calendrierTraitement;
  }
  public void setCalendrierTraitement (String calendrierTraitement) throws
      Exception {
    this.calendrierTraitement = calendrierTraitement;
  }
  public String getTypeElementConcerne() {
    return typeElementConcerne;
  }
  public void setTypeElementConcerne (String typeElementConcerne) throws
      Exception {
    this.typeElementConcerne = typeElementConcerne;
  }
  public double getProbabilite() {
    return probabilite;
  }
  public void setProbabilite (double probabilite) throws Exception {
    this.probabilite = probabilite;
  }
  public double getImpact() {
    return impact;
  }
  public void setImpact (double impact) throws Exception {
    this.impact = impact;
  }
  public String getFormuleLoi() {
    return formuleLoi;
  }
  public void setFormuleLoi (String formuleLoi) throws Exception {
    this.formuleLoi = formuleLoi;
  }
  public double getCout() {
    return cout;
  }
  public void setCout (double cout) throws Exception {
    this.cout = cout;
  }
  public double getGain() {
    return gain;
  }
  public void setGain (double gain) throws Exception {
    this.gain = gain;
  }
  public String getPath() {
    return path;
  }
  public void setPath (String path) throws Exception {
    this.path = path;
  }
  public int getMaxChild() {
    return maxChild;
  }
  public void setMaxChild (int maxChild) throws Exception {
    this.maxChild = maxChild;
  }
  public String getParent() {
    return parent;
  }
  public void setParent (String parent) throws Exception {
    this.parent = parent;
  }
  public String getNatureUnite() {
    return natureUnite;
  }
  public void setNatureUnite (String natureUnite) throws Exception {
    this.natureUnite = natureUnite;
  }

  public String getCodeStatutVie(){
	  return this.codeStatutVie;
  }
  public void setCodeStatutVie(String s)throws Exception{
	  this.codeStatutVie = s;
  }
  public String getMotifStatutVie(){
	  return this.motifStatutVie;
  }
  public void setMotifStatutVie(String s)throws Exception{
	  this.motifStatutVie = s;
  }
  public String getDateStatutVie(){
	  return this.dateStatutVie;
  }
  public void setDateStatutVie(String s)throws Exception{
	  this.dateStatutVie = s;
  }
  public String getHeureStatutVie(){
	  return this.heureStatutVie;
  }
  public void setHeureStatutVie(String s)throws Exception{
	  this.heureStatutVie = s;
  }
  public String getCodeCentreGestion(){
	  return this.codeCentreGestion;
  }
  public void setCodeCentreGestion(String s)throws Exception{
	  this.codeCentreGestion = s;
  }
  public int getCodeobjet(){
	  return this.codeobjet;
  }
  public void setCodeobjet(int i)throws Exception{
	  this.codeobjet = i;
  }
  public String getCodeAlerte(){
	  return this.codeAlerte;
  }
  public void setCodeAlerte(String s)throws Exception{
	  this.codeAlerte = s;
  }
  public String getCodeVariable(){
	  return this.codeVariable;
  }
  public void setCodeVariable(String s)throws Exception{
	  this.codeVariable = s;
  }
  public String getPersonneResponsableTraitement(){
	  return this.personneResponsableTraitement;
  }
  public void setPersonneResponsableTraitement(String s)throws Exception{
	  this.personneResponsableTraitement=s;
  }

  /**
   * Copies every column of the dataset's current row into the fields, using getInt for ints,
   * getDouble for doubles and getString for the rest, so the column types must suit those reads.
   * It reads whichever row the DataSet is positioned on, so the caller must navigate to the row
   * first. If any read throws, the exception leaves the constructor and the caller receives no
   * object.
   */
  public Typeevenement(DataSet dataset) throws Exception
  {
    // Fields are assigned directly rather than through the setters, so any check placed in a
    // setter does not run during a load.
    this.code = dataset.getInt(Ftypeevenement.Code);
    this.libelle = dataset.getString(Ftypeevenement.Libelle);
    this.choixProvoque = dataset.getString(Ftypeevenement.Provoque);
    this.description = dataset.getString(Ftypeevenement.Description);
    // Read as an int, matching the int type that ITypeevenement declares for this property.
    this.listePartiesPrenantes = dataset.getInt(Ftypeevenement.Liste__parties_prenantes);
    this.listeDocuments = dataset.getString(Ftypeevenement.Liste_documents);
    this.cheminUploadProcedure = dataset.getString(Ftypeevenement.Chemin_upload_procedure);
    this.criticite = dataset.getString(Ftypeevenement.Criticite);
    this.delaiTraitement = dataset.getInt(Ftypeevenement.Delai__traitement);
    this.calendrierTraitement = dataset.getString(Ftypeevenement.Calendrier__traitement);
    this.typeElementConcerne = dataset.getString(Ftypeevenement.Concerne);
    // Example: a row with probabilite_ 0.25 and impact 3.0 gives getProbabilite 0.25 and getImpact
    // 3.0, with no conversion applied.
    this.probabilite = dataset.getDouble(Ftypeevenement.Probabilite);
    this.impact = dataset.getDouble(Ftypeevenement.Impact);
    this.formuleLoi = dataset.getString(Ftypeevenement.Formule_loi);
    this.cout = dataset.getDouble(Ftypeevenement.Cout);
    this.gain = dataset.getDouble(Ftypeevenement.Gain);
    this.path = dataset.getString(Ftypeevenement.Path);
    this.maxChild = dataset.getInt(Ftypeevenement.Max_child);
    this.parent = dataset.getString(Ftypeevenement.Parent);
    this.natureUnite = dataset.getString(Ftypeevenement.Nature_unite);
    // From here on the class-only fields are loaded, with codeobjet read as an int.
    this.codeStatutVie = dataset.getString(Ftypeevenement.Statutvie);
    this.motifStatutVie = dataset.getString(Ftypeevenement.Motif_statut_vie);
    this.dateStatutVie = dataset.getString(Ftypeevenement.Date_statut_vie);
    this.heureStatutVie = dataset.getString(Ftypeevenement.Heure_statut_vie);
    this.codeCentreGestion = dataset.getString(Ftypeevenement.Code_centre_gestion);
    this.codeobjet = dataset.getInt(Ftypeevenement.Codeobjet);
    this.codeAlerte = dataset.getString(Ftypeevenement.Code_alerte);
    this.codeVariable = dataset.getString(Ftypeevenement.Code_variable);
    // The column name for this field is "Personne__responsable_traitement" with a capital P,
    // exactly as defined in Ftypeevenement.
    this.personneResponsableTraitement = dataset.getString(Ftypeevenement.Personne__responsable_traitement);

  }

  /**
   * Writes each field into the DataSet's current row through the getters, in the same order and
   * with the same typed setter that the constructor uses to read it. Loading one row and updating
   * another therefore copies it field for field. It calls no method that posts, inserts or moves
   * the row, so the caller decides that. Any failing write stops the remaining writes, since
   * nothing catches the exception.
   */
  public void updateDataSet(DataSet dataset) throws Exception
  {
    // Code is written too, so the row's code column takes this object's value along with the other
    // fields.
    dataset.setInt(Ftypeevenement.Code,this.getCode());
    dataset.setString(Ftypeevenement.Libelle,this.getLibelle());
    dataset.setString(Ftypeevenement.Provoque,this.getChoixProvoque());
    dataset.setString(Ftypeevenement.Description,this.getDescription());
    dataset.setInt(Ftypeevenement.Liste__parties_prenantes,this.getListePartiesPrenantes());
    dataset.setString(Ftypeevenement.Liste_documents,this.getListeDocuments());
    dataset.setString(Ftypeevenement.Chemin_upload_procedure,this.getCheminUploadProcedure());
    dataset.setString(Ftypeevenement.Criticite,this.getCriticite());
    dataset.setInt(Ftypeevenement.Delai__traitement,this.getDelaiTraitement());
    dataset.setString(Ftypeevenement.Calendrier__traitement,this.getCalendrierTraitement());
    dataset.setString(Ftypeevenement.Concerne,this.getTypeElementConcerne());
    // Doubles are written as held, with no rounding, so values read at load time are written back
    // unchanged.
    dataset.setDouble(Ftypeevenement.Probabilite,this.getProbabilite());
    dataset.setDouble(Ftypeevenement.Impact,this.getImpact());
    dataset.setString(Ftypeevenement.Formule_loi,this.getFormuleLoi());
    dataset.setDouble(Ftypeevenement.Cout,this.getCout());
    dataset.setDouble(Ftypeevenement.Gain,this.getGain());
    dataset.setString(Ftypeevenement.Path,this.getPath());
    dataset.setInt(Ftypeevenement.Max_child,this.getMaxChild());
    dataset.setString(Ftypeevenement.Parent,this.getParent());
    dataset.setString(Ftypeevenement.Nature_unite,this.getNatureUnite());
    dataset.setString(Ftypeevenement.Statutvie,this.getCodeStatutVie());
    dataset.setString(Ftypeevenement.Motif_statut_vie,this.getMotifStatutVie());;
    dataset.setString(Ftypeevenement.Date_statut_vie,this.getDateStatutVie());
    dataset.setString(Ftypeevenement.Heure_statut_vie,this.getHeureStatutVie());
    dataset.setString(Ftypeevenement.Code_centre_gestion,this.getCodeCentreGestion());
    // Written with setInt, mirroring the getInt read at load time.
    dataset.setInt(Ftypeevenement.Codeobjet,this.getCodeobjet());
    dataset.setString(Ftypeevenement.Code_alerte,this.getCodeAlerte());
    dataset.setString(Ftypeevenement.Code_variable,this.getCodeVariable());
    // This is the last write; a new field must be added both here and in the constructor to
    // survive a round trip.
    dataset.setString(Ftypeevenement.Personne__responsable_traitement,this.getPersonneResponsableTraitement());

  }

}
