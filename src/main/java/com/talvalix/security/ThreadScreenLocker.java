/*
 * A background thread that locks the screen. Every two seconds it checks whether the time since
 * the last activity exceeds the locker's delay, or whether lancer has been set. If so, it shows
 * the login dialog over the frame and repeats it until the login is accepted.
 */
package com.talvalix.security;

import javax.swing.JOptionPane;

import brivavia.search.LocalFindModule;
import brivavia.search.ui.FindForm;

public class   ThreadScreenLocker    extends  Thread {
    ScreenLockerDialog panel;
  LocalFindModule fm;
  public boolean lancer = false;
  long delay;
  ScreenLocker sc;
  FindForm frame;
public ThreadScreenLocker(LocalFindModule lfm , FindForm f ){
 fm= lfm;
 sc=fm.getScreenLocker();
 // The delay is read once here, so a later change to the locker's delay does not affect a thread
 // that is already running.
 delay=sc.getScreenLockDelay();
 panel = new ScreenLockerDialog(fm);
   frame=f;

}

   public void run() {
   while (true) {
     try {

       if ( LocalFindModule.getTimer().currentTimeMillis()-sc.getLastActivityTime() > delay || lancer ) {
        lancer=false;

         boolean state = false;
         // Cancel or a failed getConnexion reopens the dialog, so the only way out is a successful
         // login, which resets the activity time and clears the panel.
         while ( ! state ) {
           int m = JOptionPane.showConfirmDialog(frame,panel,"Connexion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
           if ( m == JOptionPane.OK_OPTION &&  panel.getConnexion() ) {
             state = true;
             sc.updateActivityTime();
             panel.reinitialise();
           }

         }

       }
       sleep(2000);

     }
     catch (Exception ex) {
       ex.printStackTrace();

     }

   }

 }
}
