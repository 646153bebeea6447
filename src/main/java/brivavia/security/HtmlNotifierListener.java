package brivavia.security;

import com.talvalix.util.FindModuleAwareProcessListener;
import com.talvalix.util.ProcessListenerAdapter;

import brivavia.search.LocalFindModule;

/**
  This is a Listenener that use HTml to notify the user
*/
public class HtmlNotifierListener extends ProcessListenerAdapter implements FindModuleAwareProcessListener{
  LocalFindModule lfm;
  /**
   * Keeps the find module that is used to notify the user.
   */
  public HtmlNotifierListener(LocalFindModule fm) {
   lfm=fm;
  }
  /**
    Sets the findModule for this traitement
  */
  public void setFindModule(LocalFindModule fm){lfm=fm;}
  /**
   * With this constructor lfm stays null until setFindModule is called.
   */
  public HtmlNotifierListener() {
  }
}
