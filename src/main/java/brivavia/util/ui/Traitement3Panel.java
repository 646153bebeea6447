/*
 * Sorts processes into tabs. Each Traitement becomes a TraitementButton on the tab for its group
 * id, and processes that are not Groupable, or have a null id, go to the "def" tab. Tab titles
 * come from the find module's resources, keyed by group id. The constructor stores the table name
 * and builds the tabs. The overriding init(Traitement[]), which the superclass calls when a
 * Processable data set is set, rebuilds them with that stored name, or "process" if none. jbInit
 * then places the tab set in the panel.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.jbcl.control.GridControl;
import com.borland.jbcl.control.TabsetPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DataSetCache;
import brivavia.util.Groupable;
import brivavia.util.Traitement;
import brivavia.util.TraitementButton;

public class Traitement3Panel extends TraitementPanel {
  BorderLayout bl = new BorderLayout();
  GridLayout   gl = new GridLayout(1,2);

  ButtonCancel bc = new ButtonCancel();
  ButtonOk     bo = new ButtonOk();
  Panel basPanel = new Panel(gl);
  GridControl gc = new GridControl();
  TextArea lblAide = new TextArea();
  LocalFindModule lfm;

  private DataSetCache cache;
  String matable;
  DataSetCache dsc;

  void jbInit() {
    this.setGenereControls(false);
    // Fetched lazily because init can run before anything else has set lfm.
    if (lfm == null)
      lfm = (LocalFindModule)FindModuleProvider.getFindModule();
    // BorderLayout.CENTER is a static constant, so reading it through this local only picks the
    // constraint name.
    BorderLayout bl = this.bl;
    this.add(bl.CENTER,this.ptraitements);
    this.setPreferredSize(new Dimension(200,200));
    this.setMinimumSize(new Dimension(200,200));
  }


  public Dimension getFreferredSize() {return new Dimension(400,600);}

  /**
   * Exceptions are printed and shown in an information dialog instead of being thrown, because the
   * overridden method declares none.
   */
  @Override
  void init(Traitement[] process) {
    try {
      if (matable != null)
        init(process,matable);
      else
        init(process,"process");
    } catch (Exception ig) {ig.printStackTrace(); Messager.messageDlg("alert",ig.getMessage(),JOptionPane.INFORMATION_MESSAGE);}
  }

  /**
   * Although this field is declared below the methods, it is initialised with the other fields
   * before the constructor body, so it exists when the constructor calls init.
   */
  TabsetPanel ptraitements = new TabsetPanel();

  void init(Traitement[] reports,String table) throws Exception {
    // Maps each group id to its tab panel; "def" is seeded first, so the default tab is always the
    // first tab, even when it stays empty.
    Hashtable<String,Panel> panels = new Hashtable<String,Panel>();
    Panel defs = new Panel();
    panels.put("def",defs);
    if (lfm == null)
      lfm = (LocalFindModule)FindModuleProvider.getFindModule();
    // The tabs of an earlier call go, so a new list of processes replaces them.
    this.ptraitements.removeAll();
    this.ptraitements.add(lfm.getDefaultResourceValue("def"),defs);
    // Example: A in group "x", B not Groupable, C in group "x" gives the tabs def with B, then x
    // with A and C; new tabs appear in the order their groups are first met.
    for (int i=0; i<reports.length; i++) {
      String grid;
      if (reports[i] instanceof Groupable)
        grid = ((Groupable)reports[i]).getGroupId();
      else
        grid = "def";
      if (grid == null) grid = "def";
      Panel temp = panels.get(grid);
      if (temp == null) {
        temp = new Panel();
        panels.put(grid,temp);
        this.ptraitements.add(lfm.getDefaultResourceValue(grid),temp);
      };
      TraitementButton tbt = new TraitementButton(reports[i]);
      temp.add(tbt);
    };
    // Index 0 is always the "def" tab added above.
    this.ptraitements.setSelectedIndex(0);
    // Repeating jbInit on a rebuild does not duplicate the tab set, since AWT removes a component
    // from its parent before adding it again.
    jbInit();
  }

  public Traitement3Panel(Traitement[] process,String table) throws Exception {
    // Stored before init so that later rebuilds through init(Traitement[]) reuse the same table
    // name.
    matable = table;
    init(process,table);
  }

  public void okPerformed(ActionEvent e) {
  }
  public void cancelPerformed(ActionEvent e) {
  }

  public void setCache(DataSetCache newCache) {
    cache = newCache;
  }
  public DataSetCache getCache() {
    return cache;
  }
}
