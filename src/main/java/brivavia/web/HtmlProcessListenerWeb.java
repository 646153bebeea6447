/*
 * Lets a running Traitement ask the web user to pick from a grid. warning fills the process's grid
 * dataset and registers the dataset and this listener under keys built from the user name. It then
 * shows the grid page and blocks the calling thread for up to two minutes. Code that finds the
 * listener through the static registry calls notifyOK or notifyCANCEL, which sets the result and
 * wakes the waiting thread.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.FindModuleAwareProcessListener;
import com.talvalix.util.HtmlViewProcessListener;
import com.talvalix.util.ProcessListener;

import java.util.HashMap;

import brivavia.search.LocalFindModule;
import brivavia.security.User;
import brivavia.util.Traitement;
import brivavia.util.TraitementWithGridDialog;

public class HtmlProcessListenerWeb extends HtmlViewProcessListener implements FindModuleAwareProcessListener
{
  ServletAdapter sa;
  public static HashMap processListenersWeb = new HashMap();
  /**
   * warning returns 1 after notifyOK, and 8 after notifyCANCEL or when the wait times out.
   */
  private int result=8;
  public HtmlProcessListenerWeb(LocalFindModule lfm)
  {
    super(lfm);
  }

  public int warning(String title, String msg, int buttonSet)
  {
    // Prints the current stack trace, then delegates with a delay of -1.
    Thread.dumpStack();
    return warning(title,  msg,  buttonSet,-1);
  }
  public int warning(String title, String msg, int buttonSet,long delai)
  {
    try{
        User us = fm.getUser();
        Traitement t = getListenedProcess();
        // Processes without a grid dialog get 1 at once, and nothing is shown.
        if(!( t instanceof TraitementWithGridDialog))
        return 1;
        ((TraitementWithGridDialog)t).fillGridChoiceDataset();
        DataSet ds = ((TraitementWithGridDialog)t).getGridChoiceDataset();
        fm.addDataSet(us.getUserName()+ "processdataset",ds);
       // result is reset to 8 under the lock, so a timeout with no notification reads as cancel;
       // wait releases the lock, which lets a notify method enter.
       synchronized(this){ 
        result=8;
        this.addConnexionListener(us.getUserName()+"process",this);

        FenetreGrilleDeDataSetWeb fg = new FenetreGrilleDeDataSetWeb(request, response, ds,fm);
        fg.afficheGrille();
        wait(120000);  
       }       
    }catch(Exception ex){
      ex.printStackTrace();
    }
     return result;        
  }

  public void notifyOK(){
   result=1;
   synchronized(this){
    notify();
   }
  }
  public void notifyCANCEL(){
   result=8;
   synchronized(this){
    notify();
   }
  }
  /**
   * One registry is shared by all instances; registering again under the same key replaces the
   * earlier listener.
   */
  static public void addConnexionListener(String action,ProcessListener sel){
    synchronized(processListenersWeb){
      processListenersWeb.put(action,sel);
    }
  }
public static ProcessListener getConnexionListener(String action){
 synchronized(processListenersWeb){
   return (ProcessListener)processListenersWeb.get(action);
 }
}

public void setFindModule(LocalFindModule lfm) {
  fm=lfm;
                                       }
}
