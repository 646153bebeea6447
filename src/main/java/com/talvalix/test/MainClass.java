package com.talvalix.test;

import InterGest.util.DataDescriptor;
import InterGest.util.PasswordDialog;

import java.awt.Menu;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import brivavia.licence.LicenceChecker;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.ui.FindForm;
import brivavia.security.User;
import brivavia.util.FCreator;

/**
 * Desktop start of the application: main shows the login dialog, whose controler
 * (MyPasswordControler) reads the database descriptor from the licence, checks the login and
 * builds the main window (new MainClass()). The static getFindModule methods open the
 * application's find module for the command-line tools and tests.
 */
public class MainClass
{

  /**
   * Descriptor of the application's database; set from the licence on the first login (or
   * first getFindModule) and reused afterwards.
   */
  public static DataDescriptor dd;

  /** The user that getFindModule() and getFindModule(sessionId) log in: the first user that the shipped data creates. */
  static String defaultLogin = "admin";
  static String defaultPassword = "admin";

  FindForm findForm;

  /**
   * Opens the main window on the shared module built at login (or, without a login, on
   * getFindModule()), with the menus of the logged-in user.
   */
  public MainClass() throws Exception
  {
    // Null when no login has built the shared module yet; getFindModule() then logs in the default
    // user.
    LocalFindModule lfm = (LocalFindModule) MainDataModule.getDataModule();
    if (lfm == null)
    {
      lfm = getFindModule();
    }
    FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
    findForm = new FindForm();
    User user = lfm.getUser();
    // Without a user no menu bar is set, so the category menus are only added for a logged-in
    // user.
    if (user != null)
    {
      findForm.setMenuBar(user.getMenuBar());
      // The processes, tools and reports menus that Categorie fills for the current category.
      brivavia.util.Dictionnary res = brivavia.util.Dictionnary.getDictionnary();
      Menu traitements = new Menu(res.getString("Traitements"));
      Categorie.completeMenuTraitements(traitements);
      Menu outils = new Menu(res.getString("Outils"));
      Categorie.completeMenuOutils(outils);
      Menu etats = new Menu(res.getString("Etats"));
      Categorie.completeMenuEtats(etats);
      findForm.getMenuBar().add(traitements);
      findForm.getMenuBar().add(outils);
      findForm.getMenuBar().add(etats);
      findForm.addHelpMenu(findForm.getMenuBar());
    }
    findForm.setTitle(brivavia.util.Dictionnary.getAppliTitle());
    findForm.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing the main window ends the whole program.
        System.exit(0);
      }
    });
    findForm.pack();
    findForm.setVisible(true);
  }

  public FindForm getForm()
  {
    return findForm;
  }

  /**
   * Shows the login dialog; an argument names the activation file to read the database from.
   */
  public static void main(String[] args) throws Exception
  {
    MyPasswordControler controler = new MyPasswordControler();
    PasswordDialog pwd = args.length > 0 ? new PasswordDialog(null, controler, args[0])
        : new PasswordDialog(null, controler);
    // The dialog needs the controler to be built, so the link back is set afterwards, before the
    // dialog is shown.
    controler.pwd = pwd;
    pwd.setLocationRelativeTo(null);
    pwd.setVisible(true);
  }

  /** The find module of the default user, shared (no session). */
  public static LocalFindModule getFindModule() throws Exception
  {
    return getFindModule(null);
  }

  /** The find module of the default user for the session (a new one per session id). */
  public static LocalFindModule getFindModule(String sessionId) throws Exception
  {
    return getFindModule(sessionId, defaultLogin, defaultPassword);
  }

  /** The find module of the user on the licence's database (read once into dd). */
  public static LocalFindModule getFindModule(String sessionId, String user, String password) throws Exception
  {
    // Read from the licence only once; later calls reuse it.
    if (dd == null)
    {
      dd = LicenceChecker.getIncDataDescriptor();
    }
    return getFindModule(sessionId, user, password, dd);
  }

  /**
   * Checks the login on the descriptor's database, then builds the module: without a session
   * the shared module, which becomes the default provider's; with one, the module of that
   * session.
   */
  public static LocalFindModule getFindModule(String sessionId, String user, String password, DataDescriptor d) throws Exception
  {
    // A null descriptor means the licence's one, read through the overload that fills dd.
    if (d == null)
    {
      return getFindModule(sessionId, user, password);
    }
    // Becomes the default descriptor before the login is checked and before any module is built.
    LocalFindModule.setDd(d);
    MainDataModule.verify(user, password, sessionId);
    // A session gets its own module from the provider; the shared module and the default provider
    // are left as they are.
    if (sessionId != null)
    {
      return MainDataModule.getDataModule(d, MainDataModule.class.getName(), sessionId);
    }
    // Without a session, each call builds a new shared module and replaces the previous one.
    LocalFindModule lfm = MainDataModule.getDataModule(d.url, d.login, d.passWord, d.driver);
    FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
    return lfm;
  }

  /** As getFindModule(sessionId, login, password), recording the client's host with the login. */
  public static LocalFindModule getFindModule(String login, String password, String sessionId, String clientHost) throws Exception
  {
    // Unlike the other overloads, login and password come before the session id here.
    if (dd == null)
    {
      dd = LicenceChecker.getIncDataDescriptor();
    }
    LocalFindModule.setDd(dd);
    MainDataModule.verify(login, password, sessionId, clientHost);
    if (sessionId != null)
    {
      return MainDataModule.getDataModule(dd, MainDataModule.class.getName(), sessionId);
    }
    // Same order as the overload above: shared module, then default provider.
    LocalFindModule lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
    FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
    return lfm;
  }

  /** Folder of the pictures (horloge.jpg, fusee.jpg, the logo): ./graphics/ */
  public static String getImagePath()
  {
    String s = getFileSeparator();
    // With the platform separator, e.g. "./graphics/" or ".\graphics\".
    return new StringBuffer(".").append(s).append("graphics").append(s).toString();
  }

  /** Folder under which the test data (testdata/...) lies: the working directory. */
  public static String getTestDataBasePath()
  {
    return ".";
  }

  public static String getFileSeparator()
  {
    return System.getProperty("file.separator");
  }

  /**
   * Generates the data set, interface and value-object classes of the tables, and with
   * createFFiles their F* constant classes (one per table).
   */
  public static void createDdl(String dataSetPackage, String interfacePackage, String ffilePackage,
      String voPackage, boolean createFFiles, String[] tables) throws Exception
  {
    // getFindModule() logs in the default user and replaces the shared module before the classes
    // are generated.
    TestDdlCreator.generateJavaDdl(getFindModule(), tables, interfacePackage, voPackage, dataSetPackage, ffilePackage);
    if (createFFiles)
    {
      FCreator fc = new FCreator();
      for (String s : tables)
      {
        fc.createFile(s, ffilePackage, "code", "-1");
      }
    }
  }
}
