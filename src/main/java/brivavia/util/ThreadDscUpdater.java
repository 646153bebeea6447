/*
 * Runs forever as a consumer of DataSetCache's shared notification list. It waits for an entry,
 * takes the oldest one and passes its five elements to DataSetCache.removeAndNotifyDatabase.
 */
package brivavia.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class ThreadDscUpdater extends Thread{

    @Override
  public void run() {
      Logger.global.info("je Demarre dsupdater");
    while(true) {
      Object[] ob;
      // Checking and removing under the list's lock pairs with producers, which must notify on the
      // same list after adding.
      synchronized(DataSetCache.getNotifications()) {
        while(DataSetCache.getNotifications().isEmpty()) {
          try {
              Logger.global.info("je suis coince dsupdater");
               DataSetCache.getNotifications().wait();
          }catch(InterruptedException ex) {
             Logger.getLogger(DataSetCache.class.getName()).log(Level.SEVERE,null,ex);
          }
        }
          ob  = DataSetCache.getNotifications().remove(0);
      }
      Logger.global.info("je fonce dsupdater");
       // Entry layout: four strings, then a LocalFindModule.
       String ce =(String)ob[0];
       String tn =(String)ob[1];
       String kc =(String)ob[2];
       String ut =(String)ob[3];
       LocalFindModule lfm =(LocalFindModule)ob[4];
       try {
         DataSetCache.removeAndNotifyDatabase(ce,tn,kc,ut,lfm);
       }catch(Exception ex) {
         ex.printStackTrace();
       }

    }
  }

}
