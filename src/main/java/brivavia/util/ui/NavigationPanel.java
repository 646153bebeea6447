/*
 * Builds an edit toolbar around a data set. A navigator control sits in the centre. A top strip
 * holds extra buttons on its east side and takes shortcut buttons on its west. A bottom row holds
 * OK, a status bar and Cancel. setDataSet binds the navigator, the status bar and the parent
 * DataPanel to one data set; if none was set, OK and Cancel take it from the parent window. OK
 * validates and saves, then hands over to a Validable and hides the window; Cancel drops pending
 * edits and does the same through cancelPerformed. With type MASTER the panel never calls
 * saveDataSetAndDetails or saveChanges, and its save button is disabled.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.control.ExceptionDialog;
import com.borland.jbcl.control.NavigatorControl;
import com.borland.jbcl.control.StatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Afficheur;
import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.Validable;
import brivavia.util.ValidableDataSet;

public class NavigationPanel extends DataPanel {

  static Dictionnary res = Dictionnary.getDictionnary();

  NavigatorControl navigatorControl1 = new NavigatorControl();
  JButton buttonOk1 = new JButton();
  JButton buttonCancel1 = new JButton();
  JButton buttonControl1 = new JButton();
  BorderLayout xYLayout1 = new BorderLayout();
  Panel panok = new Panel();
  DataPanel nanok = new DataPanel();
  BorderLayout panLayout = new BorderLayout();
  BorderLayout nanLayout = new BorderLayout();
  StatusBar statusBar1 = new StatusBar();
  /**
   * MASTER or SIMPLE. The no-argument constructor leaves it 0, which behaves like SIMPLE because
   * only MASTER is ever tested.
   */
  int type;
  public static final int MASTER = 2;
  public static final int SIMPLE = 1;
  public static final int SAVE = 1;
  public static final int NO_SAVE = 2;
 public NavigatorControl getNavigatorControl() {

   return this.navigatorControl1;
 }

  /**
   * A null data set is ignored and the previous binding is kept.
   */
  public void setDataSet(DataSet dataSet) {
    if (dataSet == null) {
      return;
    }
    this.navigatorControl1.setDataSet(dataSet);
    this.statusBar1.setDataSet(dataSet);
    super.setDataSet(dataSet);
  }

  void print(String s) {
    System.out.println(s);
  }

 public void addShurcutButtons(JPanel p) {
   nanok.add(p, BorderLayout.WEST);

 }


  public NavigationPanel() {
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * type is set before jbInit because jbInit disables the save and keywords buttons for MASTER.
   */
  public NavigationPanel(int type) {
    this.type= type;
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  JPanel jpe = new JPanel();

  private void jbInit() throws Exception {
    this.setGenereControls(false);
    jpe.setLayout(new BorderLayout());
    if(this.type == MASTER) {
      navigatorControl1.setButtonEnabled(NavigatorControl.SAVE, false);
      buttonControl1.setEnabled(false);
    }
    buttonOk1.setText(res.getString("Ok"));
    buttonOk1.setMnemonic(buttonOk1.getText().charAt(0));
    buttonCancel1.setText(res.getString("Annuler"));
    buttonCancel1.setMnemonic(buttonCancel1.getText().charAt(0));
    buttonOk1.addActionListener(new
                                NavigationPanel_buttonOk1_actionAdapter(this));
    buttonCancel1.addActionListener(new
                                    NavigationPanel_buttonCancel1_actionAdapter(this));
    this.setLayout(xYLayout1);
    buttonControl1.setText(res.getString("Mots_Cles_"));
    buttonControl1.addActionListener(new
                                     ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonControl1_actionPerformed(e);
      }
    });
    add(this.nanok, BorderLayout.NORTH);

    this.nanok.setLayout(this.nanLayout);
    this.nanok.add(this.jpe, BorderLayout.EAST);
    nanok.setGenereControls(false);
    this.statusBar1.setForeground(Color.red);
    statusBar1.setFont(new java.awt.Font("Helvetica", Font.BOLD, 12));

    this.add(navigatorControl1, BorderLayout.CENTER);

    navigatorControl1.getComponents();

    // Defaults to button type 1. The application parameter may replace it; if the module or
    // parameter can't be read or parsed, the catch keeps 1.
    navigatorControl1.setButtonType(1);
    try {
      LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
      String s= lfm.getAppliParameters().getParameter("mdal.navigationpanelbuttontype");
      navigatorControl1.setButtonType(Integer.parseInt(s));
    }
    catch(Exception ex) {
      // keep the default button type
     }


  this.add(panok, BorderLayout.SOUTH);
    this.panok.setLayout(this.panLayout);
    panok.add(this.buttonOk1, BorderLayout.WEST);
    this.panok.add(this.statusBar1, BorderLayout.CENTER);
    panok.add(this.buttonCancel1, BorderLayout.EAST);


  }
  public void disableNavigationButtons() {
    navigatorControl1.setEnabled(false);
  }

  public void disableKeywordsButtons() {
    buttonControl1.setEnabled(false);
  }

/**
 * One flag sets both enabled and visible, so a disabled button is also hidden.
 */
public void enableButton(String label, boolean visible) {
   navigatorControl1.setButtonEnabled(label, visible);
   navigatorControl1.setButtonVisible(label, visible);
}



  /**
   * Keywords button. It captures the current row's code, offers to save pending changes and goes
   * back to that row. It then loads the item data set for that code and the parent window's
   * category and reopens the Afficheur. If building the DataRow on code fails, the method returns
   * without doing anything.
   */
  void buttonControl1_actionPerformed(ActionEvent e) {
    int rid=0;
    DataRow dr;
    try {
      dr = new DataRow(ds,"code");
      ds.getDataRow(dr);
    }catch(Exception ne) {return;}

    if(!this.validateUpdate()) return;

    try {

        // validateUpdate may post or cancel, so the row captured above is located again before
        // code is read.
        this.ds.locate(dr, 32);
         System.out.println("kk"+ds.getInt("code"));

       // The parent window must implement Categorisable; otherwise the cast throws and the
       // exception is only printed.
       Categorisable caa= (Categorisable) AwtUtils.getParentWindow(this);
       FindModuleProvider.getFindModule().getItemDataSet(this.ds.getInt("code"), caa.getCodeCategorie());
       // rid is always 0 here.
       Afficheur a = Afficheur.getAfficheur(rid);
        a.close();
        a.setVisible(true);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns true when the caller may go on. Pending changes are detected by editing, editing a new
   * row or status & 7 being non-zero, and the user is then asked. Answer 2 posts the row; outside
   * MASTER it also saves to the database if the status still shows pending changes. A failed post
   * cancels the edit and returns false. Any answer other than 2 returns false.
   */
  boolean validateUpdate() {

    int answer = -1;
    DataSet qdsReglement = null;
    qdsReglement = ds;
    int status;
    try {
      status = qdsReglement.getStatus();
      if (qdsReglement.isEditing() || qdsReglement.isEditingNewRow() ||
          (status & 7) != 0) {

        answer = Messager.messageDlg(res.getString("Modification_1"),
                                     res.getString("Enregistrer_les_modifs_"),
                                     6);
        if (answer == 2) {
          try {
            qdsReglement.post();
          }
          catch (Exception expp) {
            ds.cancel();
            expp.printStackTrace();
            Messager.messageDlg(res.getString("Alerte_"),
                expp.getMessage(), 1);
            return false;
          }
          if (type == MASTER) {
            return true;
          }
          status = qdsReglement.getStatus();
          if ((status & 7) != 0) {
            (((QueryDataSet)qdsReglement).getDatabase()).
                saveChanges(new DataSet[] {qdsReglement},true);
          }
          return true;
        }
        // answer 4 discards the pending changes
        if (answer == 4) {
          qdsReglement.cancel();
        }
        return false;
      }
    }
    catch (Exception expp) {
      expp.printStackTrace();
      Messager.messageDlg(res.getString("Alerte_"),
                          expp.getMessage(), 1);
      return false;
    }
    return true;
  }

  /**
   * Loads ds from the parent window if needed and lets a ValidableDataSet check it; an exception
   * there shows an error dialog and aborts. Unless the panel is MASTER or ds has a master link, it
   * saves the data set with its details. The event then goes to validable or, if none is set, to
   * the parent window if it is Validable, and that window is hidden.
   */
  void buttonOk1_actionPerformed(ActionEvent e) {
    if(ds == null) initDs();
    if(ds == null) return;
    // validableDataSet is only ever set to true, so this cast probe repeats on each OK until it
    // succeeds once.
    if(!validableDataSet)
      try{
        ValidableDataSet val= (ValidableDataSet) this.getDataSet();
        validableDataSet= true;
      }catch(Exception ex){}
    if(validableDataSet) {
      ValidableDataSet val= (ValidableDataSet) this.getDataSet();

      try {

      val.okPerformed(e);
      }catch(Exception exp) {
        exp.printStackTrace();
        Messager.messageDlg(res.getString("Erreur_"),exp.getMessage(),
          1);
        return;
      }
    }

    try {
      if(type != MASTER) {
      if(this.ds.getMasterLink() == null)   LocalFindModule.saveDataSetAndDetails((QueryDataSet) this.ds);
      }
    if(validable != null) {
      validable.okPerformed(e);
      // With a Validable set, the window is not hidden here.
      return;
    }
    Window w= brivavia.util.AwtUtils.getParentWindow(this);
    try{
    Validable val= (Validable) w;
    val.okPerformed(e);
    } catch (ClassCastException e2) {}
    w.setVisible(false);
    }catch(Exception expp) {
      expp.printStackTrace();
      Messager.messageDlg(res.getString("Alerte_"), expp.getMessage(), 1);
    }

  }
/**
 * True once the panel's data set has been seen to implement ValidableDataSet.
 */
boolean validableDataSet;

  /**
   * Any failure, such as a parent window that is not DataSetAware, is swallowed and leaves ds
   * unchanged; setDataSet also ignores a null data set.
   */
  void initDs() {
    try {
      DataSetAware da= (DataSetAware) AwtUtils.getParentWindow(this);
      this.setDataSet(da.getDataSet());
      ValidableDataSet val= (ValidableDataSet) this.getDataSet();
      validableDataSet= true;
    }catch(Exception ex){}
    }

  /**
   * Drops any pending edit on ds, then passes the event to validable or, if none is set, to the
   * parent window if it is Validable, and hides that window.
   */
  void buttonCancel1_actionPerformed(ActionEvent e) {
    if(ds == null) initDs();
    int status= ds.getStatus();
    if (ds.isEditing() || ds.isEditingNewRow() ||
       (status & 7) != 0)
    ds.cancel();
    if(validable != null) {
      validable.cancelPerformed(e);
      return;
    }

    try {
    Window w= brivavia.util.AwtUtils.getParentWindow(this);
    try{
    Validable val= (Validable) w;
    val.cancelPerformed(e);
    } catch (ClassCastException e2) {}
    w.setVisible(false);
    }catch(Exception ex){
    ex.printStackTrace();
    // ExceptionDialog takes a Frame, so the parent window is cast to one.
    Frame f = (Frame)AwtUtils.getParentWindow(this);
    new ExceptionDialog(f ,
                        res.getString("Erreur_du_Frame1"),
                        ex,true).show();
    }

  }
  private Validable validable;

  public void setValidable(Validable validable) {
    this.validable= validable;
  }

  public Validable getValidable() {
    return this.validable;
  }

  /**
   * Extra buttons go in jpe, the east side of the top strip; the three-button overload also puts
   * buttonCalc on its west.
   */
  void addMarqueButton(JButton buttonSaisieMasse, JButton buttonBm)  {
    jpe.add(buttonBm, BorderLayout.EAST);
    jpe.add(buttonSaisieMasse, BorderLayout.CENTER);
  }

void addMarqueButton(JButton buttonSaisieMasse, JButton buttonBm, JButton buttonCalc)  {
  jpe.add(buttonBm, BorderLayout.EAST);
  jpe.add(buttonSaisieMasse, BorderLayout.CENTER);
  jpe.add(buttonCalc, BorderLayout.WEST);
}


}
