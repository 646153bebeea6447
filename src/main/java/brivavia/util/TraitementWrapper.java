/*
 * Wraps a Traitement described by a parameter map. getTraitement creates the Traitement through
 * the ServiceLocator, or by reflection when that fails, applies label, description and
 * Parametrable settings from the map, calls init(params), and caches it. Until that first call,
 * doAction does nothing and getLibelle and getDescription return "unknown process". The group
 * setters reach nothing until then, so callers must call getTraitement before relying on the other
 * methods.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.Initializable;
import com.talvalix.util.ProcessListener;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.security.FOperation;

/**
 * Encapsule un traitement chargé à la demande à partir de ses paramètres.
 */
public class TraitementWrapper extends TraitementAdapter implements Traitement, Groupable{
  Map params;
   
  public void  setProcessListener(ProcessListener processListener){
    // The listener is kept on the wrapper, where a button asks it before running; it is forwarded
    // only once the wrapped Traitement has been loaded.
    super.setProcessListener(processListener);
    if(traitement!=null && traitement instanceof Parametrable)
      ((Parametrable) traitement).setProcessListener(processListener);
  }

  public ProcessListener getProcessListener(ProcessListener processListener){
    return processListener;
  }

  public TraitementWrapper(Map params) {
    this.params=params;
  }
  /**
   * Returns null when both the located service and the reflective fallback fail; if
   * ServiceLocator.getInstance itself fails, locator stays null, getKey throws, and the outer
   * catch returns null without trying reflection.
   */
  public Traitement getInstance(String classe,LocalFindModule lfm){
    Traitement traitement=null;
    ServiceLocator   locator=null;  
    try{
      locator=ServiceLocator.getInstance();  
    }
    catch(Exception ex){ex.printStackTrace();}
    try {
      String key=locator.getKey(Traitement.class,this.getClass(),"","ts");
      try{
        // The class name is trimmed, so spaces around the java.class value do not break the
        // lookup.
        traitement=(Traitement)locator.getInstance(key,classe.trim(),lfm);
      }
      catch(Exception ex1){ex1.printStackTrace();
        try {
          traitement=(Traitement)Class.forName(classe.trim()).newInstance();
        }
        catch(Exception ex){ex.printStackTrace();}
      }
    }
    catch(Exception ex){ex.printStackTrace();}
    return traitement;
  }

  Traitement traitement=null;
  /**
   * Retourne le traitement encapsulé
   * @return Traitement
   */
  public Traitement getTraitement(){
    // Cached after the first successful load; a failed load leaves traitement null, so every later
    // call tries to create it again.
    if(traitement!=null) return traitement;
    // charge au besoin le traitement
    String parametres;
    String classe;
    String ccat;
    String paramDroit;
    LocalFindModule fm;
    String lib;
    String desc;
    String groupeoperation;
    String mask;
    parametres=(String)params.get("parametres_operation");
    classe=(String)params.get("java.class");
    ccat=(String)params.get("categorie");
    paramDroit=(String)params.get("parametres_droit");
    // The map must hold a LocalFindModule under "fm": it serves the emptiness checks below and is
    // given to Parametrable instances.
    fm=(LocalFindModule)params.get("fm");
    lib=(String)params.get("mdal.libelle");
    desc=(String)params.get("mdal.description");
    groupeoperation=(String)params.get("mdal.groupeoperation");
    mask=(String)params.get("hostname_mask");
    traitement=getInstance(classe,fm);
    // Returning the wrapper itself gives callers a non-null Traitement whose doAction does
    // nothing.
    if(traitement==null) return this;
    // Map values override the instance's own label and description only when they are non-empty.
    if(traitement instanceof Descriptible){
        Descriptible dc=(Descriptible)traitement;
        if(!fm.estVide(lib))
          dc.setLibelle(lib);
        if(!fm.estVide(desc))
          dc.setDescription(desc);
    }
    if (traitement instanceof Initializable) {
      Initializable it = (Initializable) traitement;

      try {
        String cad;
        // Each optional setting is applied only when its map entry is non-empty, so absent keys
        // keep the instance's defaults; differentiated authentication is enabled only by the exact
        // value "1".
        if(it instanceof Parametrable){
          ((Parametrable)it).setFm(fm);
          cad=(String) params.get(FOperation.choixAuthentificationDifferentiee);
          if(!fm.estVide(cad))
            ((Parametrable)it).setNecessiteauthentificationDifferentiee(cad.equals("1"));
          cad=(String) params.get(FOperation.phases_autorisees);
         if(!fm.estVide(cad))
              ((Parametrable)it).setPhasesAutorisees(cad);
          cad=(String) params.get("predicat_prefiltrage_lignes");
         if(!fm.estVide(cad))
          ((Parametrable)it).setPredicatPrefiltrageLigne(cad);
          cad=(String) params.get("predicat_postfiltrage_lignes");
         if(!fm.estVide(cad))
          ((Parametrable)it).setPredicatPostFiltrageLigen(cad);
          cad=(String) params.get("code_criticite_");
         if(!fm.estVide(cad))
          ((Parametrable)it).setCriticite(cad);
          cad=(String) params.get("code_operation");
        if(!fm.estVide(cad))
          ((Parametrable)it).setCode(cad);
          ((Parametrable)it).initDefaultValues(params);
        if(!fm.estVide(mask))
          ((Parametrable)it).setAutorisedClientHost(mask);

       }

      } catch (Exception iggg) {
        // A failure in any setter skips the remaining Parametrable settings but is only printed
        // and logged with the map; init(params) is still attempted below.
        iggg.printStackTrace();
        if(params!=null)
             Logger.global.info("paramètres à problème "+params.toString());
      }
      try {
        // init runs for every Initializable, Parametrable or not, in its own try, so its failure
        // leaves the settings above in place.
        it.init(params);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
      return traitement;
  }
  /**
   * Execute le traitement encapsulé.
   *
   * @param e ActionEvent
   */
  public void doAction(ActionEvent e) {
    if(traitement!=null)
      traitement.doAction(e);
  }

  /**
   * Retourne le libelle du traitement.
   *
   * @return String le libelle du traitement encapsulé.
   */
  public String getLibelle(){
    if(traitement != null) return traitement.getLibelle();
    return "unknown process";
  }
  /**
   * Retourne la description associée au traitement encapulé
   *
   * @return String
   */
  public String getDescription(){
    if(traitement != null) return traitement.getDescription();
    return "unknown process";
  }
  /**
   * Définit le groupId associé au traitement
   *
   * @param groupId String
   */
  public void setGroupId(String groupId){
    // Before loading, the group id and groupement are neither stored nor forwarded, so values set
    // that early are lost.
    if(traitement != null && traitement instanceof Groupable)
      ((Groupable)traitement).setGroupId(groupId);
  }
  /**
   * Retourne le groupId associé au traitement
   *
   * @return String
   */
  public String getGroupId(){
    if(traitement != null && traitement instanceof Groupable)
      return ((Groupable)traitement).getGroupId();
     return null;
  }
  public void setGroupement(String[] newGroupement){
    if(traitement != null && traitement instanceof TraitementAdapter)
      ((TraitementAdapter)traitement).setGroupement(newGroupement);
   }
  public String[] getGroupement(){
    if(traitement != null && traitement instanceof TraitementAdapter)
      return ((TraitementAdapter)traitement).getGroupement();
    return null;
  }
  public void actionPerformed(ActionEvent e) {
   doAction(e);
  }

 /**
  * The dataset is stored on the wrapper even before loading, but reaches the wrapped instance only
  * if it is already loaded and is ReportableFromWindows.
  */
 public void setFrameDataSet(DataSet mds){
   setDataSet(mds);
   if(traitement instanceof ReportableFromWindows)
     ((ReportableFromWindows)traitement).setFrameDataSet(mds);
 }
}
