/*
 * Column picker with two AWT lists: the available column captions, sorted alphabetically, and the
 * captions chosen so far. The frame takes its DataSet either from a constructor argument or from
 * the current LocalFindModule. jbInit maps each caption to its column ordinal, fills the left
 * list, wires the buttons, lays out the frame and shows it. The arrow buttons move captions
 * between the two lists. OK turns the chosen captions back into ordinals through the same map and
 * passes them as a comma-separated string to the ReportFrameListener.
 */
package brivavia.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.layout.VerticalFlowLayout;

import jal.String.Sorting;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.ui.ReportFrameListener;
import brivavia.util.ui.ReportWizard;

/**
 *
 * <p>Title: brivavia.exe</p>
 *
 * <p>Description: Permet de choisir les services à assurer par l'editeur de rapports</p>
 *
 */
public class ColumnsFrame extends DecoratedFrame implements DataSetAware {
  
  /**
   * Shared dictionary that supplies the localized texts for the buttons and labels.
   */
  static Dictionnary res = Dictionnary.getDictionnary();
  
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  Button btnOK = new Button();
  Button btnAnnuler = new Button();
  GridLayout gridLayout1 = new GridLayout();
  Panel panel2 = new Panel();
  Label label1 = new Label();
  BorderLayout borderLayout2 = new BorderLayout();
  List columnsList = new List();
  Panel panel3 = new Panel();
  Label label2 = new Label();
  BorderLayout borderLayout3 = new BorderLayout();
  List selectedColumnsList = new List();
  Panel panel4 = new Panel();
  Button btnToutAjouter = new Button();
  Button btnAjouter = new Button();
  Button btnRetirer = new Button();
  Button btnToutRetirer = new Button();
  VerticalFlowLayout xYLayout1 = new VerticalFlowLayout();
  /**
   * Source of the columns. jbInit reads it, so it must be set before jbInit runs.
   */
  DataSet dataSet;
  int codeCategorieDataset;
  /**
   * Maps each column caption to its ordinal as a String. It is rebuilt on each jbInit and read by
   * getSelectedColumnsOrdinal.
   */
  Hashtable hashtable;
  /**
   * Holds the most recent result of getSelectedColumnsOrdinal.
   */
  String[] numColonnes;
  LocalFindModule fm;
  ReportWizard reportFrame;
  /**
   * Receives the ordinal list when OK is pressed. If it is null, OK only hides the frame.
   */
  private ReportFrameListener reportFrameListener;

  /**
   *  Frame pour l'edition des colonnes à retenir comme service
   *
   * @param  ds        Le dataset servant de données à ce frame
   */
  public ColumnsFrame(DataSet ds) {
    try {
      // dataSet is assigned before jbInit because jbInit reads the columns and table name from it.
      dataSet = ds;
      jbInit();
    } catch (Exception e) {
      // Any failure here, including a null dataset, is only printed, so the frame can be left
      // partly built or never shown.
      e.printStackTrace();
    }
  }


  public ColumnsFrame() {
    try {
      
      // The provider's module is cast to LocalFindModule. A failed cast is caught below and skips
      // jbInit, so no frame is shown.
      fm = (LocalFindModule)FindModuleProvider.getFindModule();
      dataSet = fm.getCurrentDataset();
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *  Constructeur avec possibilité de mettre l'écouteur de l'éditeur de rapports
   *
   * @param  reportListener  ReportFrameListener
   */
  public ColumnsFrame(ReportFrameListener reportListener) {
    try {
      
      fm = (LocalFindModule)FindModuleProvider.getFindModule();
      reportFrameListener = reportListener;
      // The listener is stored before jbInit, so pressing OK will reach it.
      dataSet = fm.getCurrentDataset();
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *  Constructeur avec le dataset à prendre en compte
   *
   * @param  ds        Le dataset servant de données à ce frame
   * @param  reportListener  ReportFrameListener
   */
  public ColumnsFrame(DataSet ds, ReportFrameListener reportListener) {
    try {
      
      // The find module is still fetched, but the explicit ds, not the module's current dataset,
      // feeds the lists.
      fm = (LocalFindModule)FindModuleProvider.getFindModule();
      reportFrameListener = reportListener;
      dataSet = ds;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

 /**
  * Permet de réinitialiser le panel à partir du dataset de la fm courant
  */
  public void reInit() {
    try {
      
      fm = (LocalFindModule)FindModuleProvider.getFindModule();
      // An existing dataSet is kept. The module's current dataset is used only when none is set,
      // so calling setDataSet before reInit changes which columns appear.
      if (dataSet==null) {
        dataSet = fm.getCurrentDataset();
      }
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Closing this frame must not end the application.
    this.setExitOnClose(false);
    // Duplicate captions collapse into one entry and the later column wins. For example, columns 0
    // and 1 both captioned Nom give a single Nom entry mapped to "1".
    hashtable = new Hashtable();
    for (int i = 0; i < dataSet.getColumnCount(); i++) {
      hashtable.put(dataSet.getColumn(i).getCaption(),
                    String.valueOf(dataSet.getColumn(i).getOrdinal()));
    }

    // The window title is the dataset's table name.
    this.setTitle(dataSet.getTableName());
    panel1.setLayout(gridLayout1);
    btnOK.setLabel(res.getString("OK"));
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });
    btnAnnuler.setLabel(res.getString("Annuler"));
    panel2.setLayout(borderLayout2);
    label1.setText(res.getString("Colonnes_disponibles_"));
    columnsList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        columnsList_actionPerformed(e);
      }
    });
    // Both lists are emptied before filling, so a repeated jbInit through reInit does not
    // duplicate captions, but earlier selections are lost.
    columnsList.removeAll();
    String[] cles = sortedKeys();
    for (int i = 0; i < cles.length; i++) {
      columnsList.addItem(cles[i]);
    }
    
    panel3.setLayout(borderLayout3);
    label2.setText(res.getString("Colonnes_s_lectionn"));
    selectedColumnsList.removeAll();
    selectedColumnsList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectedColumnsList_actionPerformed(e);
      }
    });
    xYLayout1.setAlignment(1);
    panel4.setLayout(xYLayout1);
    // Font style 1 is Font.BOLD, so the arrow buttons use bold 14-point Dialog.
    btnToutAjouter.setFont(new java.awt.Font("Dialog", 1, 14));
    btnToutAjouter.setLabel(">>");
    btnToutAjouter.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnToutAjouter_actionPerformed(e);
      }
    });
    btnAjouter.setFont(new java.awt.Font("Dialog", 1, 14));
    btnAjouter.setLabel(">");
    btnAjouter.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAjouter_actionPerformed(e);
      }
    });
    btnRetirer.setFont(new java.awt.Font("Dialog", 1, 14));
    btnRetirer.setLabel("<");
    btnRetirer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnRetirer_actionPerformed(e);
      }
    });
    btnToutRetirer.setFont(new java.awt.Font("Dialog", 1, 14));
    btnToutRetirer.setLabel("<<");
    btnToutRetirer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnToutRetirer_actionPerformed(e);
      }
    });
    btnAnnuler.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAnnuler_actionPerformed(e);
      }
    });
    // Layout: OK and Cancel go south, available columns west, selected columns east, and the four
    // arrow buttons in the centre column.
    this.setLayout(borderLayout1);
    this.add(panel1, BorderLayout.SOUTH);
    panel1.add(btnOK, null);
    panel1.add(btnAnnuler, null);
    this.add(panel2, BorderLayout.WEST);
    panel2.add(label1, BorderLayout.NORTH);
    panel2.add(columnsList, BorderLayout.CENTER);
    this.add(panel3, BorderLayout.EAST);
    panel3.add(label2, BorderLayout.NORTH);
    panel3.add(selectedColumnsList, BorderLayout.CENTER);
    this.add(panel4, BorderLayout.CENTER);
    panel4.add(btnToutAjouter, null);
    panel4.add(btnAjouter, null);
    panel4.add(btnRetirer, null);
    panel4.add(btnToutRetirer, null);
    // pack runs before setVisible so the window opens at its preferred size. Every constructor
    // that reaches jbInit therefore shows the frame immediately.
    this.pack();
    this.setVisible(true);
  }

  public void setReportFrameListener(ReportFrameListener newReportFrameListener) {
    reportFrameListener = newReportFrameListener;
  }

  void btnAnnuler_actionPerformed(ActionEvent e) {
    // Cancel hides the frame without notifying the listener and leaves both lists as they are.
    setVisible(false);
  }

  /**
   *  Transmet les ordinaux des colonnes choisies à l'écouteur, puis masque le frame.
   *
   * @param  e  ActionEvent
   */
  void btnOK_actionPerformed(ActionEvent e) {
    if (reportFrameListener!=null) {
      // The ordinals follow the order of the right-hand list, which is the order in which the user
      // added the columns.
      String colonnes = getSelectedColumnsOrdinalList();
      reportFrameListener.setTexteColonnes(colonnes);
    }
    setVisible(false);
  }

  void columnsList_actionPerformed(ActionEvent e) {}

  void selectedColumnsList_actionPerformed(ActionEvent e) {}

  /**
   *  Getter for property reportFrameListener.
   *
   * @return    reportFrameListener ReportFrameListener
   */
  public ReportFrameListener getReportFrameListener() {
    return reportFrameListener;
  }

  void btnToutRetirer_actionPerformed(ActionEvent e) {
    // The captions are appended to the end of the available list, so that list is no longer
    // alphabetical after this.
    String[] items = selectedColumnsList.getItems();
    selectedColumnsList.removeAll();
    for (int i = 0; i < items.length; i++) {
      columnsList.add(items[i]);
    }
  }

  /**
   *  Récupère la liste des noms des champs
   *
   * @return    String[] la liste triée par ordre alphabétique.
   * @exception  Exception  en cas d'erreur de tri
   */
  String[] sortedKeys() throws Exception {
    // The array is sized to the map's size, and the Hashtable's key enumeration fills it in no
    // fixed order. The sort afterwards fixes the order.
    String[] champs = new String[hashtable.size()];
    Enumeration e = hashtable.keys();
    int i = 0;
    while (e.hasMoreElements()) {
      champs[i++] = (String)e.nextElement();
    }
    // The whole array from index 0 to its length is sorted, so the list shows captions
    // alphabetically. For example, Ville, Age, Nom becomes Age, Nom, Ville.
    Sorting.sort(champs, 0, champs.length);
    return (champs);
  }


  void btnRetirer_actionPerformed(ActionEvent e) {
    // getSelectedItem returns null when nothing is selected, and then the click does nothing.
    if (selectedColumnsList.getSelectedItem()!=null) {
      String selectedItem = selectedColumnsList.getSelectedItem();
      columnsList.add(selectedItem);
      // Removal by value is safe because the map's keys make every caption unique across both
      // lists.
      selectedColumnsList.remove(selectedItem);
    }
  }

  void btnAjouter_actionPerformed(ActionEvent e) {
    if (columnsList.getSelectedItem()!=null) {
      // The caption moves to the end of the selected list, which fixes its position in the ordinal
      // output.
      String selectedItem = columnsList.getSelectedItem();
      selectedColumnsList.add(selectedItem);
      columnsList.remove(selectedItem);
    }
  }

  void btnToutAjouter_actionPerformed(ActionEvent e) {
    // All remaining available captions are appended, in their current order, after any already
    // selected.
    String[] items = columnsList.getItems();
    columnsList.removeAll();
    for (int i = 0; i < items.length; i++) {
      selectedColumnsList.add(items[i]);
    }
  }



  /**
   *  Récupère le tableau des champs sélectionnés par l'utilisateur. Selon l'ordre de sélection.
   *
   * @return    String[] Un tableau dont l'indice correspond à la colonne et
   *      dont le contenu correspond à l'ordinal de la colonne.
   */
  String[] getSelectedColumnsOrdinal() {
    // A new array is built on each call. Every list item came from the map's keys, so each lookup
    // finds its ordinal.
    numColonnes = new String[selectedColumnsList.getItemCount()];
    for (int i = 0; i < selectedColumnsList.getItemCount(); i++) {
      numColonnes[i] = hashtable.get(selectedColumnsList.getItem(i)).toString();
    }
    return numColonnes;
  }


  /**
   *  Récupère les champs sélectionnés par l'utilisateur. Selon l'ordre de sélection.
   *
   * @return    String Une liste séparée par des virgules de tous les ordinaux
   *      sélectionnés par l'utilisateur.
   */
  String getSelectedColumnsOrdinalList() {
    StringBuffer stBuff = new StringBuffer();
    String[] colonnes = getSelectedColumnsOrdinal();
    // Each element except the last gets a trailing comma, and the last is appended alone. For
    // example, "3","0","5" gives "3,0,5", one element gives "3", and none gives an empty string.
    for (int i = 0; i < colonnes.length-1; i++) {
      stBuff.append(colonnes[i]).append(",");
    }
    if (colonnes.length > 0) {
      stBuff.append(colonnes[colonnes.length-1]);
    }
    return stBuff.toString();
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  /**
   * This only swaps the reference. The lists stay as they are until reInit or a new frame rebuilds
   * them.
   */
  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
  }

}
