/*
 * A modal AWT dialog that collects database connection settings (URL, driver, login, password and
 * a legend) and records an activation for them. On construction jbInit lays out the form and reads
 * targeteddatabases.txt and mdalpaths.txt. These fill workingDir, wdurl, separator, hash and
 * choice. The OK button, or installDirect when there is no form, builds a DataDescriptor, wraps it
 * in an ActivationObject keyed by the licence number, and saves it to a timestamped file under
 * workingDir. It then appends a "legend/path" line to databases.txt. Those save paths read the
 * shared fields, so jbInit or buildWorkingDir must have run first.
 */
package brivavia.licence;

import InterGest.util.DataDescriptor;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.Message;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;

/**
 *
 *  Gestion de la phase d'installation.
 */
public class ConfigDialog extends Dialog {
  /**
   * Localized message source, filled by the static block before any instance or promptSetup can
   * use it.
   */
  static Dictionnary d;
  Panel panel1 = new Panel();
  XYLayout xYLayout1 = new XYLayout();
  /**
   * Starts as a backslash. It switches to "/" when a path read from a file contains one, or to the
   * platform file separator on fallback. Every "ends with separator" check uses its current value.
   */
  String separator = "\\";
  BevelPanel bevelPanel1 = new BevelPanel();
  Button button1 = new Button();
  Button button2 = new Button();
  Label label1 = new Label();
  TextField textField1 = new TextField(30);
  Label label2 = new Label();
  TextField textField2 = new TextField(30);
  Label label3 = new Label();
  TextField textField3 = new TextField(30);
  Label label4 = new Label();
  TextField textField4 = new TextField(30);
  /**
   * Six rows of label/field pairs: url, driver, login, password, legend, and the dbms label with
   * its choice.
   */
  GridLayout gridLayout1 = new GridLayout(6,2);
  Label legend = new Label("Legend");
  TextField textField5 = new TextField(30);
  /**
   * Path prefix written into databases.txt: the first line of mdalpaths.txt, then the first line
   * of targeteddatabases.txt, each followed by a separator.
   */
  private String wdurl;
  /**
   * Local directory where activation files and databases.txt are written; always ends with a
   * separator once set.
   */
  String workingDir;
  public ConfigDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // A failure in jbInit is only printed, and the dialog still opens with whatever was built
    // before the failure.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    add(panel1);
    pack();
  }

  public ConfigDialog(Frame frame, String title) {
    this(frame, title, true);
  }

  public ConfigDialog(Frame frame) {
    this(frame, "", true);
  }

  /**
   * On va recuperer les infos necessaires (indirectement) au fichiers de configuration
   * et ou des fichiers de parametres personels
   */

  private void calcWorkingDir() throws Exception{
    // Builds workingDir from two resource first lines. For example, "C:\data" becomes "C:\data\",
    // then "base1" is appended, giving "C:\data\base1\".
    ClassLoader cl = getClass().getClassLoader(); //to obtain relative URLs
    separator = "\\";
    workingDir = "";
// on va lire le chemin ou on va garder les fichiers utilisateurs
// ainsi que le nom du repertoire defini par l'acces a la BD
// (pour le client)
    URL workingDirUrl = cl.getResource("mdalpaths.txt");
    BufferedReader bfr;
    try{
      // A missing resource gives a null URL, and the resulting exception falls to the catch below.
      InputStream his = (InputStream)workingDirUrl.openStream();
      bfr = new BufferedReader(new InputStreamReader(his));
      workingDir += bfr.readLine();
      // Any "/" in the path makes "/" the separator; otherwise the backslash is kept.
      if(workingDir.indexOf("/")!=-1){separator = "/";}
      if(!workingDir.endsWith(separator))  workingDir += separator;
      bfr.close();
    }
    catch(Exception ignore){
      ignore.printStackTrace();
      // If the first file cannot be read, the base falls back to "./talvalix/" with platform
      // separators.
      workingDir = "."+System.getProperty("file.separator")+"talvalix"+System.getProperty("file.separator");
      separator = System.getProperty("file.separator");
    }
// lecture de la base de donnee correspond au fichier d'usager actif
    URL bases = cl.getResource("targeteddatabases.txt" );
    try{

      InputStream is = (InputStream)bases.openStream();
      bfr = new BufferedReader(new InputStreamReader(is));
      workingDir += bfr.readLine();
      if(!workingDir.endsWith(separator))  workingDir += separator;
      bfr.close();
    }
    catch(Exception ignore){
      ignore.printStackTrace();
      // If the second read fails, workingDir becomes "./" and any base read above is discarded.
      workingDir = "."+separator;
    }
  }
  
  /**
   * Same reads as jbInit, but rooted at a caller-given base. For example, on Unix "/opt" becomes
   * "/opt/talvalix/", then with pack "base1" it becomes "/opt/talvalix/base1/". The directory is
   * created if it is absent. It returns wdurl and also resets workingDir, separator and hash
   * entries.
   */
  private String buildWorkingDir(String workDirBase) throws Exception{
    try{
      String pack = "";
      BufferedReader bfr = null;
      
      ClassLoader cl = getClass().getClassLoader(); //to obtain relative URLs
      separator = "\\";
      workingDir = "";
      // A null or blank base means the current directory.
      if(workDirBase==null || workDirBase.trim().length()==0){
        workDirBase = "."+System.getProperty("file.separator");
      }
      if(!workDirBase.endsWith(System.getProperty("file.separator"))){
        workDirBase += System.getProperty("file.separator");
      }
  // on va lire le chemin ou on va garder les fichiers utilisateurs
  // ainsi que le nom du repertoire defini par l'acces a la BD
  // (pour le client)
      workingDir += workDirBase+"talvalix"+System.getProperty("file.separator");
      // Kept so that mdalpaths.txt can be looked up under base/talvalix/ when it is not on the
      // classpath.
      String workingDirInit = workingDir;
      separator = System.getProperty("file.separator");

  // lecture de la base de donnee correspond au fichier d'usager actif
      URL bases = cl.getResource("targeteddatabases.txt" );
      try{

        InputStream is = (InputStream)bases.openStream();
        bfr = new BufferedReader(new InputStreamReader(is));
        pack = bfr.readLine();
        workingDir += pack;
        if(!workingDir.endsWith(separator))  workingDir += separator;
      }
      catch(Exception ignore){
        ignore.printStackTrace();
        // On failure workingDir falls back to "./", and pack stays empty.
        workingDir = "."+separator;
      }
      System.out.println("workingdir "+workingDir);
      File file = new File(workingDir);
      // Creates every missing parent too, so activation files can be written directly into it.
      if(!file.exists())
        file.mkdirs();
      String line;
      // The remaining lines are "key value" pairs, and only the first two whitespace tokens are
      // used. A blank or single-token line throws, which skips straight to the outer catch, so
      // mdalpaths.txt is then not read.
      while((line=bfr.readLine())!=null){
        StringTokenizer st = new StringTokenizer(line);
        String key = st.nextToken();
        // A repeated key overwrites the earlier value.
        hash.put(key,st.nextToken());
      }
      bfr.close();
  //## fichier mdalpaths.txt
      URL workingDirUrl = cl.getResource("mdalpaths.txt");
      InputStream his = null;
      try{
        if(workingDirUrl==null){
          File f = new File(workingDirInit+"mdalpaths.txt");
          System.out.println("chemin absolu fichier lancement "+f.getAbsolutePath());
          System.out.println("le fichier existe? "+f.exists());
          FileInputStream fis = new FileInputStream(f.getAbsolutePath());
          his = fis;
        }
        else{
          his = (InputStream)workingDirUrl.openStream();
        }
        bfr = new BufferedReader(new InputStreamReader(his));
        // For example, "//srv/share" contains "/", so the separator becomes "/", and with pack
        // "base1" wdurl is "//srv/share/base1/".
        wdurl = bfr.readLine();
        if(wdurl.indexOf("/")!=-1){separator = "/";}
        if(!wdurl.endsWith(separator))  wdurl += separator;
        wdurl += pack;
        if(!wdurl.endsWith(separator))  wdurl += separator;
        bfr.close();
      }
      catch(Exception ignore){
        // If mdalpaths.txt cannot be read, only the separator is reset; wdurl is left as it was.
        separator = System.getProperty("file.separator");
      }
  // fichier mdalpaths.txt
    } 
   catch(Exception ignore){
      ignore.printStackTrace();
   }
      // Returns the field, whatever state the reads above left it in.
      return wdurl;
  }

  /**
   * Places the components at fixed pixel positions, then loads the same files as buildWorkingDir
   * with the base fixed to "./talvalix/".
   */
  private void jbInit() throws Exception {
    xYLayout1.setWidth(320);
    xYLayout1.setHeight(243);
    bevelPanel1.setLayout(gridLayout1);
    button1.setLabel(Dictionnary.getString("OK"));
    button1.addActionListener(new ConfigDialog_button1_actionAdapter(this));
    button2.setLabel(Dictionnary.getString("Cancel"));
    label1.setText(Dictionnary.getString("Url"));
    textField1.setText("jdbc:mysql://localhost/bdmsgrc?user=root&password=PASSWORD_PLACEHOLDER");
    label2.setText(Dictionnary.getString("Driver"));
    textField2.setText("com.mysql.jdbc.Driver");
    label3.setText(Dictionnary.getString("Login"));
    textField3.setText("");
    label4.setText(Dictionnary.getString("Password"));
    textField4.setEchoChar('*');
    textField4.setText("");
    button2.addActionListener(new ConfigDialog_button2_actionAdapter(this));
    this.addWindowListener(new ConfigDialog_this_windowAdapter(this));
    panel1.setLayout(xYLayout1);
    // The bevel panel holds the grid of fields; the two buttons sit below it in the XY layout.
    panel1.add(bevelPanel1, new XYConstraints(9, 10, 298, 191));
    bevelPanel1.add(label1, null);
    bevelPanel1.add(textField1, null);
    bevelPanel1.add(label2, null);
    bevelPanel1.add(textField2, null);
    bevelPanel1.add(label3, null);
    bevelPanel1.add(textField3, null);
    bevelPanel1.add(label4, null);
    bevelPanel1.add(textField4, null);
    bevelPanel1.add(legend,null);
    bevelPanel1.add(textField5,null);
    // The dbms label and the choice fill the sixth grid row.
    bevelPanel1.add(new Label(Dictionnary.getString("dbms")));
    bevelPanel1.add(choice);
    panel1.add(button1, new XYConstraints(67, 211, 74, 25));
    panel1.add(button2, new XYConstraints(163, 211, 77, 25));

    // recuperation dans le fichier de props
    try{
      String pack = "";
      BufferedReader bfr = null;
      ClassLoader cl = getClass().getClassLoader(); //to obtain relative URLs
      separator = "\\";
      workingDir = "";
      //### fichier targeteddatabases.txt
      // on va lire le chemin ou on va garder les fichiers utilisateurs
      // ainsi que le nom du repertoire defini par l'acces a la BD
      // (pour le client)
      workingDir += "."+System.getProperty("file.separator")+"talvalix"+System.getProperty("file.separator");
      separator = System.getProperty("file.separator");

      // lecture de la base de donnee correspond au fichier d'usager actif
      URL bases = cl.getResource("targeteddatabases.txt" );
      try{

        InputStream is = (InputStream)bases.openStream();
        bfr = new BufferedReader(new InputStreamReader(is));
        pack = bfr.readLine();
        workingDir += pack;
        if(!workingDir.endsWith(separator))  workingDir += separator;
      }
      catch(Exception ignore){
        ignore.printStackTrace();
        workingDir = "."+separator;
      }
      System.out.println("workingdir "+workingDir);
      File file = new File(workingDir);
      if(!file.exists())
        file.mkdirs();
      String line;
      while((line=bfr.readLine())!=null){
        StringTokenizer st = new StringTokenizer(line);
        String key = st.nextToken();
        hash.put(key,st.nextToken());
        // Each key is also offered in the dbms choice, in file order, including duplicates.
        choice.add(key);
      }
      bfr.close();
      //### fichier mdalpaths.txt
      URL workingDirUrl = cl.getResource("mdalpaths.txt");
      InputStream his = null;
      try{
        if(workingDirUrl==null){
          // Without a classpath copy, mdalpaths.txt is read from the current directory.
          File f = new File("./mdalpaths.txt");
          System.out.println("chemin absolu fichier lancement "+f.getAbsolutePath());
          System.out.println("le fichier existe? "+f.exists());
          FileInputStream fis = new FileInputStream(f.getAbsolutePath());
          his = fis;
        }
        else{
          his = (InputStream)workingDirUrl.openStream();
        }
        bfr = new BufferedReader(new InputStreamReader(his));
        wdurl = bfr.readLine();
        if(wdurl.indexOf("/")!=-1){separator = "/";}
        if(!wdurl.endsWith(separator))  wdurl += separator;
        wdurl += pack;
        if(!wdurl.endsWith(separator))  wdurl += separator;
        bfr.close();
      }
      catch(Exception ignore){
        separator = System.getProperty("file.separator");
      }
      // fichier mdalpaths.txt
    }
    catch(Exception ignore){
      ignore.printStackTrace();
    }
  }

  /**
   * Instance initializers run before the constructor body, so this table and choice already exist
   * when jbInit fills them, even though they are declared after it.
   */
  Hashtable hash = new Hashtable();
  Choice choice = new Choice();
  Choice databasesChoice = new Choice();

  static{
    Dictionnary.loadDefaultDictionnary();
    d = Dictionnary.getDictionnary();
  }
  /**
   * Descriptor built by the most recent installDirect or OK action.
   */
  DataDescriptor dd;

  /**
   * Installation sans passer par la saisie du dialogue.
   * @param workDirBase String
   * @param url String
   * @param driver String
   * @param login String
   * @param password String
   * @param legend String
   * @throws Exception
   */
  void installDirect(String workDirBase,String url,String driver,String login,String password,String legend) throws Exception{
    // Checks fields in order: url, then driver, then legend. Login and password may be empty. A
    // failed check throws instead of showing a message as the OK button does.
    if(url==null || url.compareTo("")==0){
      throw new Exception(d.getString("install.specifydatasource"));
    }
    else if(driver==null || driver.compareTo("")==0){
      throw new Exception(d.getString("install.specifydriver"));
    }
   else if(legend==null || legend.compareTo("")==0){
      throw new Exception(d.getString("install.specifylegend"));
    }
    StringBuffer error = new StringBuffer();
    try{
      // Resets workingDir and wdurl from workDirBase, replacing the values jbInit set.
      String s = buildWorkingDir(workDirBase);
      dd = new DataDescriptor(url,login,password,driver);
      Licence l = Licence.readObject();
      ActivationObject ao = new ActivationObject(l.getLicenceNumber());
      ao.setDataDescriptor(dd);
      messageDlg(d.getString("Important"),d.getString("install.showrecordingnumber")+ao.getRecordingNumber(),1);
      // The name is "acti" plus the current milliseconds plus ".ml". With legend "Main", wdurl
      // "C:\data\base1\" and name "acti123.ml", the appended line is
      // "Main/C:\data\base1\acti123.ml".
      String fnie = "acti"+System.currentTimeMillis()+".ml";
      String fileName = workingDir+fnie;
      System.out.println("workingdir "+workingDir);
      System.out.println("fileName "+fileName);
      ao.setActivationFileName(fileName);
      ao.save();
      String line = legend+"/"+wdurl+fnie;
      AwtUtils.addToFile(workingDir+"databases.txt",line);
    }
    catch(Exception e1){
      e1.printStackTrace();
      messageDlg(d.getString("Erreur"),e1.getMessage(),1);
    }
  }

  public void dbChoosen(){
  }

  /**
   * Same steps as installDirect, but it uses the workingDir and wdurl set by jbInit, and reports
   * empty fields with a message box instead of throwing.
   */
  void button1_actionPerformed(ActionEvent e) {
    String url = textField1.getText();
    String driver = textField2.getText();
    String login = textField3.getText();
    String password = textField4.getText();
    String legend = textField5.getText();

    if(url.compareTo("")==0){
      messageDlg(d.getString("Error"),d.getString("install.specifydatasource"),1);
    }
    else if(driver.compareTo("")==0){
      messageDlg(d.getString("Error"),d.getString("install.specifydriver"),1);
    }
   else if(legend.compareTo("")==0){
      messageDlg(d.getString("Error"),d.getString("install.specifylegend"),1);
    }
    else{

      StringBuffer error = new StringBuffer();
      try{
        dd = new DataDescriptor(url,login,password,driver);
        Licence l = Licence.readObject();
        ActivationObject ao = new ActivationObject(l.getLicenceNumber());
        ao.setDataDescriptor(dd);
        messageDlg(d.getString("Important"),d.getString("install.showrecordingnumber")+ao.getRecordingNumber(),1);
        String fnie = "acti"+System.currentTimeMillis()+".ml";
        String fileName = workingDir+fnie;
        System.out.println("workingdir "+workingDir);
        System.out.println("fileName "+fileName);
        ao.setActivationFileName(fileName);
        ao.save();
        String line = legend+"/"+wdurl+fnie;
        AwtUtils.addToFile(workingDir+"databases.txt",line);

        // A result of 1 leads to dbChoosen; any other result shows a final message and ends the
        // JVM.
        int i = messageDlg(d.getString("Important"),d.getString("install.askdatabasecreation"),9);
        if(i==1){
          dbChoosen();
        }
        else{
          messageDlg(d.getString("felicitations"),d.getString("fin"),1);
          System.exit(0);
        }
      }
      catch(Exception e1){
        e1.printStackTrace();
        messageDlg(d.getString("Erreur"),e1.getMessage(),1);
        // A failure also ends the JVM after its message is shown.
        System.exit(0);
      }
    }
  }

  /**
   * Crée un fichier dans lequel viendront s'écrire les messages d'erreur
   *s'il y a lieu
   */

  static public void setLogFile(){
    // Sends both standard output and error to a new file named "logFiles" plus the current
    // milliseconds plus ".txt" in the working directory. It uses autoflush, so later println and
    // printStackTrace output goes there.
    try{
      StringBuffer bf = new StringBuffer();
      bf.append("logFiles").append(System.currentTimeMillis()).append(".txt");
      FileOutputStream fos = new FileOutputStream(bf.toString());
      PrintStream ps = new PrintStream(fos,true);
      System.setErr(ps);
      System.setOut(ps);
    }
    catch(Exception exp){
      exp.printStackTrace();
    }
  }


  /**
   * Writes cp as one serialized object to path pat, replacing any existing file.
   */
  public void createFile(ConfigParam cp, String pat)
      throws Exception {
    FileOutputStream out = new FileOutputStream(pat);
    ObjectOutputStream oos = new ObjectOutputStream(out);
    oos.writeObject(cp);
    out.close();
  }

  public static int messageDlg(String title,String message,int buttonSet){
    // A new, never-shown Frame is created on each call to own the box.
    Frame frame = new Frame();
    Message msgDlg = new Message(frame,title,message);
    msgDlg.setButtonSet(buttonSet);
    msgDlg.show();
    return msgDlg.getResult();
  }

  /**
   * Cancel only closes the dialog; nothing is saved.
   */
  void button2_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Closing the window behaves like Cancel.
   */
  void this_windowClosing(WindowEvent e) {
    dispose();
  }

  public static void main(String[]args){
    promptSetup();
  }
  
  /**
   * Shows the information notice first, then opens the dialog, which is modal by default.
   */
  public static void promptSetup(){
    Frame frame = new Frame();
    ConfigDialog cd = new ConfigDialog(frame,d.getString("Configuration"));
    messageDlg(d.getString("Info"),d.getString("install.notifyparameterspecification"),1);
    cd.show();
  }
}
