/*
 * Handles the login step. Both verify forms load a data descriptor from the licence checker and
 * register it with LocalFindModule. They then check the credentials with MainDataModule, hide the
 * password dialog, open the data module from the descriptor's url, login, password and driver, and
 * construct MainClass. The three-argument form reads the descriptor of a given database file and
 * also installs the default find module provider. The two-argument form reuses MainClass.dd when
 * it is already set. cancel ends the JVM, and the password-change and session methods do nothing.
 */
package com.talvalix.test;

import InterGest.util.DataDescriptor;
import InterGest.util.DatabaseControler;
import InterGest.util.PasswordDialog;

import brivavia.licence.LicenceChecker;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;

class MyPasswordControler implements DatabaseControler
{

  /**
   * Must be assigned before either verify form runs, since both call setVisible on it once the
   * credentials pass.
   */
  PasswordDialog pwd;

  public void verify(String login, String password, String databaseFile) throws Exception
  {
    Thread.dumpStack();
    DataDescriptor dd = LicenceChecker.getIncDataDescriptor(databaseFile);

    LocalFindModule.setDd(dd);
    MainDataModule.verify(login, password);    
    MainDataModule pat = (MainDataModule) MainDataModule.getDataModule(dd.url, dd.login,
        dd.passWord, dd.driver);    
    FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
    Dictionnary dico = Dictionnary.getDictionnary();
    pwd.setVisible(false);
    StringBuffer horloge = new StringBuffer(MainClass.getImagePath()).
        append("horloge.jpg");
    StringBuffer fusee = new StringBuffer(MainClass.getImagePath()).
        append("fusee.jpg");
    StringBuffer logo = new StringBuffer(MainClass.getImagePath()).
        append("newmegasoftlogo.jpg");
    MainClass msi = new MainClass();
  }

  public void verify(String login, String password) throws Exception
  {
    // The descriptor is loaded and registered only on the first call; later calls reuse the cached
    // MainClass.dd.
    if (MainClass.dd == null)
    {
      MainClass.dd = LicenceChecker.getIncDataDescriptor();
      LocalFindModule.setDd(MainClass.dd);
    }
    MainDataModule.verify(login, password);    
    pwd.setVisible(false);
    DataDescriptor dd = MainClass.dd;
    StringBuffer horloge = new StringBuffer(MainClass.getImagePath()).
        append("horloge.jpg");
    StringBuffer fusee = new StringBuffer(MainClass.getImagePath()).
        append("fusee.jpg");
    StringBuffer logo = new StringBuffer(MainClass.getImagePath()).
        append("megasoftlogo.jpg");
    MainDataModule pat = (MainDataModule) MainDataModule.getDataModule(dd.url, dd.login,
        dd.passWord, dd.driver);    
    MainClass msi = new MainClass();
  }

  public void cancel()
  {
    System.exit(0);
  }

  public void changePassword(String lastPassword, String newPassword) throws Exception
  {
    // TODO : Coder la modification du mot de passe
  }

  public void closeSession() throws Exception
  {        
    // TODO : Coder la fermeture de la session
  }

  public void stopClient() throws Exception
  {    
    // TODO : Coder l'arret du client
  }

}
