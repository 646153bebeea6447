/*
 * Builds a window of buttons that set, clear or flip a boolean mark column on the rows of one
 * DataSet, either on the current row or on every row, and that switch a marker row filter between
 * showing all rows and a restricted view. Button listeners call the handlers, which call the
 * marking methods on the dataSet field, catch any exception and show it in a dialog. Methods that
 * walk every row suspend a SimpleDataSet's caption calculation and restore it afterwards. The
 * constructors set the dataset and the mark column before building the layout.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.StatusBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ChainableRowFilterListener;
import brivavia.util.Dictionnary;
import brivavia.util.MarqueurFilterRowListener;
import brivavia.util.SimpleDataSet;

/** Fenêtre de marquage des enregistrements d'un dataSet.
 *  On peut marquer - demarquer un à un ou tous
 *  ou les inverser.
 *  Puis on peut caché ou afficher tout le DataSet.
 */
public class BarreMarquageFrame extends DecoratedFrame implements ColumnAware
{
  /**
   * Shared dictionary that supplies every button label, tooltip and dialog title by key.
   */
  static Dictionnary res = Dictionnary.getDictionnary();

  JButton buttonMarquer = new JButton();
  JButton buttonMarquerEtSuivant = new JButton();
  JButton buttonSuivant = new JButton();
  JButton buttonInverser = new JButton();
  JButton buttonDemarquer = new JButton();
  JButton buttonToutDemarquer = new JButton();
  JButton buttonVersements = new JButton();
  JButton buttonCotisations = new JButton();
  JButton buttonMajorations = new JButton();
  JButton jButtonAfficher = new JButton();
  JButton jButtonCacher = new JButton();
  LocalFindModule fm;
  private static BarreMarquageFrame myCf;
  /** Constructeur de la fenêtre. */
  public BarreMarquageFrame() throws Exception
  {
    // Acts on the find module's current dataset and on the column named "marque"; a failure in
    // getFindModule is thrown from here, unlike the two-argument constructor, which catches its
    // errors.
    this( FindModuleProvider.getFindModule().getCurrentDataset(), "marque");
  }
  public BarreMarquageFrame(DataSet ds,String colName)
  {
    // Any exception during setup is only printed, so a frame whose jbInit failed is still
    // returned, possibly without all its buttons.
    try
    {
      this.setDataSet(ds);
      this.setColumnMarque(colName);
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  public static BarreMarquageFrame getBarreMarquageFrame()
  {
    return myCf;
  }
  private void jbInit() throws Exception
  {
    setTitle(res.getString("Marquage"));
    // Closing neither exits nor disposes: windowClosing only hides the frame, so a holder such as
    // BarreMarquageListener can show it again with its dataset and column intact.
    setExitOnClose(false);
    setDisposeOnClose(false);
    fm = (LocalFindModule)FindModuleProvider.getFindModule();
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });
    this.setLayout(new FlowLayout(FlowLayout.CENTER));
    buttonMarquer.setText(res.getString("Tout_marquer"));
    // Mnemonics take the first character of the translated label, so they follow the dictionary's
    // language.
    buttonMarquer.setMnemonic(buttonMarquer.getText().charAt(0));
    buttonMarquer.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        buttonMarquer_actionPerformed(e);
      }
    });
    buttonInverser.setText(res.getString("Inverser"));
    buttonInverser.setMnemonic(buttonInverser.getText().charAt(0));
    buttonInverser.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        buttonInverser_actionPerformed(e);
      }
    });
    buttonToutDemarquer.setText(res.getString("Marquer_aucun"));
    // This mnemonic uses the label's last character instead; a label ending in 'n' gives the
    // mnemonic 'n'.
    buttonToutDemarquer.setMnemonic(buttonToutDemarquer.getText().charAt((buttonToutDemarquer.getLabel().length()-1)));
    buttonToutDemarquer.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        buttonToutDemarquer_actionPerformed(e);
      }
    });
    buttonDemarquer.setText(res.getString("Demarquer"));
    buttonDemarquer.setMnemonic(buttonDemarquer.getText().charAt(0));
    buttonDemarquer.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        buttonDemarquer_actionPerformed(e);
      }
    });
    jButtonAfficher.setText(res.getString("Tout_Afficher"));
    jButtonAfficher.setMnemonic('a');
    jButtonAfficher.setToolTipText(toolTipToutAfficher);
    jButtonAfficher.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonAfficher_actionPerformed(e);
      }
    });
    jButtonCacher.setText(res.getString("Restreindre"));
    jButtonCacher.setMnemonic(jButtonCacher.getText().charAt(0));
    jButtonCacher.setToolTipText(toolTipRestreindre);
    // buttonControl1 is a field declared further down, but field initializers run before the
    // constructor body calls jbInit, so it already exists here.
    buttonControl1.setText(res.getString("Marquer"));
    buttonControl1.setMnemonic(buttonControl1.getText().charAt(0));
    buttonControl1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        buttonControl1_actionPerformed(e);
      }
    });
    jButtonCacher.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonCacher_actionPerformed(e);
      }
    });
    buttonSuivant.setText(res.getString("Avancer"));
    buttonSuivant.setMnemonic(buttonSuivant.getText().charAt(0));
    buttonSuivant.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          buttonSuivant_actionPerformed(e);
        }
  
        private void buttonSuivant_actionPerformed(ActionEvent e)
        {
          try
          {
            dataSet.next();
          }
          catch (Exception exp)
          {
            exp.printStackTrace();
            Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                                JOptionPane.INFORMATION_MESSAGE);
          }
        }
      });
      
	  buttonMarquerEtSuivant.setText(res.getString("Marquer_et_avancer"));
	  buttonMarquerEtSuivant.setMnemonic(buttonMarquerEtSuivant.getText().charAt(0));
	  buttonMarquerEtSuivant.addActionListener(new ActionListener()
	  {
		public void actionPerformed(ActionEvent e)
		{
		  buttonMarquerEtSuivant_actionPerformed(e);
		}
	
		private void buttonMarquerEtSuivant_actionPerformed(ActionEvent e)
		{
		  try
		  {
			  // Marking before moving lets repeated clicks mark consecutive rows, one row per
			  // click.
			  marquer(dataSet);
			  dataSet.next();
		  }
		  catch (Exception exp)
		  {
			exp.printStackTrace();
			Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
								JOptionPane.INFORMATION_MESSAGE);
		  }
		}
	});
	// FlowLayout places buttons in add order: single-row actions first, then whole-dataset
	// actions, then the two filter buttons.
	add(buttonControl1);
	add(buttonMarquerEtSuivant);
	add(buttonSuivant);
	
    add(buttonMarquer);
    add(buttonInverser);
    add(buttonDemarquer);
    add(buttonToutDemarquer);
    add(jButtonCacher);
    add(jButtonAfficher);
    pack();
  }
  /**
   * Each handler below runs one operation on dataSet and shows any exception in a warning dialog
   * instead of propagating it.
   */
  void buttonMarquer_actionPerformed(ActionEvent e)
  {
    try
    {
      toutMarquer(dataSet);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                          JOptionPane.INFORMATION_MESSAGE);
    }
  }
  void buttonInverser_actionPerformed(ActionEvent e)
  {
    try
    {
      inverser(dataSet);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                          JOptionPane.INFORMATION_MESSAGE);
    }
  }
  void buttonDemarquer_actionPerformed(ActionEvent e)
  {
    try
    {
      demarquer(dataSet);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                          JOptionPane.INFORMATION_MESSAGE);
    }
  }
  void buttonToutDemarquer_actionPerformed(ActionEvent e)
  {
    try
    {
      toutDemarquer(dataSet);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                          JOptionPane.INFORMATION_MESSAGE);
    }
  }
  void jButtonAfficher_actionPerformed(ActionEvent e)
  {
    try
    {
      toutAfficher(dataSet);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                          JOptionPane.INFORMATION_MESSAGE);
    }
  }
  void jButtonCacher_actionPerformed(ActionEvent e)
  {
    try
    {
      restreindre(dataSet);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                          JOptionPane.INFORMATION_MESSAGE);
    }
  }
  BorderLayout borderLayout4 = new BorderLayout();
  StatusBar statusBar1 = new StatusBar();
  JButton buttonControl1 = new JButton();
  /**
   * The tooltips are read from the dictionary while the instance fields are initialised, before
   * jbInit assigns them to the buttons.
   */
  String toolTipToutAfficher = res.getString("Affiche_tout");
  String toolTipRestreindre = res.getString(
      "Affiche_uniquement_les_enregistrements_non_marqus");
  String MARQUE = "MARQUE";
  void buttonControl1_actionPerformed(ActionEvent e)
  {
    try
    {
      marquer(dataSet);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Avertissement_1"), exp.getMessage(),
                          JOptionPane.INFORMATION_MESSAGE);
    }
  }
  /**
   * Column that the marking methods write; the constructors replace this default with their
   * colName argument.
   */
  private String columnMarque = "MARQUE";

  /**
   * Column reported through ColumnAware getColumnName; it is kept separately from columnMarque and
   * plays no part in marking.
   */
  String marqueColumn = "marque";

  /**
   * DataSet that every button acts on; setDataSet redirects later clicks to another dataset.
   */
  DataSet dataSet;

  /**
   * Marks only the current row. An empty dataset is left unchanged; a SimpleDataSet is marked
   * through its own marquer, and any other DataSet by setBoolean on the column.
   */
  public void marquer(DataSet ds) throws DataSetException
  {
    if (ds.getRowCount() == 0)
      return;
    if (ds instanceof SimpleDataSet)
    {
      ( (SimpleDataSet) ds).marquer(columnMarque, true);
    }
    else
    {
      ds.setBoolean(columnMarque, true);
    }

  }
  /**
   * Walks from the first row to the last, marking each, with dataset events off and a
   * SimpleDataSet's caption calculation option set to 0 during the walk. The finally block
   * restores the saved option and turns events back on, also after an exception or the early
   * return on zero rows; the cursor ends on the last row.
   */
  public void toutMarquer(DataSet ds) throws DataSetException
  {
      int cf = -1;
      SimpleDataSet sds = null;
      if (ds instanceof SimpleDataSet)
      {
          sds = (SimpleDataSet) ds;
          cf = sds.getCaptionCalcOption();
          sds.setCaptionCalcOption(0);
      }
      try
      {
          if (ds.getRowCount() == 0)
              return;
          ds.first();
          ds.enableDataSetEvents(false);
          do
          {
              if (ds instanceof SimpleDataSet)
              {
                  ( (SimpleDataSet) ds).marquer(columnMarque, true);
              }
              else
              {
                  ds.setBoolean(columnMarque, true);
              }
          }
          while (ds.next());
          ds.enableDataSetEvents(true);
      }
      finally
      {
          if (sds != null)
              sds.setCaptionCalcOption(cf);
          ds.enableDataSetEvents(true);
      }
  }


  /**
   * Flips the mark of every row from first to last by writing the negation of the row's current
   * value, so marked rows become unmarked and the reverse. The caption option is saved and
   * restored as in toutMarquer, but events stay on during the loop.
   */
  public void inverser(DataSet ds) throws DataSetException
  {
    if (ds.getRowCount() == 0)
      return;
    ds.first();
    int cf = -1;
    SimpleDataSet sds = null;
    if (ds instanceof SimpleDataSet)
    {
        sds = (SimpleDataSet) ds;
        cf = sds.getCaptionCalcOption();
        sds.setCaptionCalcOption(0);
    }
    try
    {

    do
    {
      if (ds instanceof SimpleDataSet)
      {
        ( (SimpleDataSet) ds).marquer(columnMarque,
                                      !ds.getBoolean(columnMarque));
      }
      else
      {
        ds.setBoolean(columnMarque, !ds.getBoolean(columnMarque));
      }
    }
    while (ds.next());
    }
    finally
    {
        if (sds != null)
            sds.setCaptionCalcOption(cf);
        ds.enableDataSetEvents(true);
    }
  }
  /**
   * Same walk as toutMarquer, but it writes false on every row and leaves the cursor on the last
   * row.
   */
  public void toutDemarquer(DataSet ds) throws DataSetException
  {
      if (ds.getRowCount() == 0)
          return;
      ds.first();
      int cf = -1;
      SimpleDataSet sds = null;
      if (ds instanceof SimpleDataSet)
      {
          sds = (SimpleDataSet) ds;
          cf = sds.getCaptionCalcOption();
          sds.setCaptionCalcOption(0);
      }
      try
      {
          ds.enableDataSetEvents(false);
          do
          {
              if (ds instanceof SimpleDataSet)
              {
                  ( (SimpleDataSet) ds).marquer(columnMarque, false);
              }
              else
              {
                  ds.setBoolean(columnMarque, false);
              }
          }
          while (ds.next());
          ds.enableDataSetEvents(true);
      }
      finally
      {
          if (sds != null)
              sds.setCaptionCalcOption(cf);
          ds.enableDataSetEvents(true);
      }
  }

  /**
   * Unmarks only the current row, with the same empty-dataset and SimpleDataSet rules as marquer.
   */
  public void demarquer(DataSet ds) throws DataSetException
  {
    if (ds.getRowCount() == 0)
      return;
    if (ds instanceof SimpleDataSet)
    {
      ( (SimpleDataSet) ds).marquer(columnMarque, false);
    }
    else
    {
      ds.setBoolean(columnMarque, false);
    }

  }
  /**
   * Follows the filter chain: while the listener is a ChainableRowFilterListener but not a
   * MarqueurFilterRowListener, it steps to getCustomFilterListener. For example, chainable A
   * wrapping chainable B wrapping marker M returns M; A wrapping a plain listener, or a dataset
   * with no filter listener, returns null.
   */
  MarqueurFilterRowListener getMarqueurFilterRowListener(DataSet ds)
  {
    RowFilterListener rfl = ds.getRowFilterListener();
    while (! (rfl instanceof MarqueurFilterRowListener) &&
           rfl instanceof ChainableRowFilterListener)
    {
      ChainableRowFilterListener cfl = (ChainableRowFilterListener) rfl;
      rfl = cfl.getCustomFilterListener();
    }
    if (rfl instanceof MarqueurFilterRowListener)
    {
      return (MarqueurFilterRowListener) rfl;
    }
    else
    {
      return null;
    }
  }
  /**
   * Turns off showAll on the marker filter and refilters the dataset. Nothing happens on zero
   * rows. Any exception, including the one raised from a null result when no marker filter is
   * found, is only printed, so the button's dialog never appears.
   */
  public void restreindre(DataSet ds) throws DataSetException
  {
    if (ds.getRowCount() == 0)
      return;
    try
    {
      MarqueurFilterRowListener mrf = getMarqueurFilterRowListener(ds);
      mrf.setShowAll(false);
      ds.refilter();
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }

  }
  /**
   * Counterpart of restreindre that sets showAll back to true; it has no zero-row check, so it
   * refilters an empty dataset too.
   */
  public void toutAfficher(DataSet ds) throws DataSetException
  {
    try
    {
      MarqueurFilterRowListener mrf = getMarqueurFilterRowListener(ds);
      mrf.setShowAll(true);
      ds.refilter();
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }
  }
  public void setColumnMarque(String newColumnMarque)
  {
    columnMarque = newColumnMarque;
  }
  public String getColumnMarque()
  {
    return columnMarque;
  }
  void this_windowClosing(WindowEvent e)
  {
    setVisible(false);
  }
  public String getColumnName()
  {
    return marqueColumn;
  }

  public void setColumnName(String newColumnName)
  {
    marqueColumn = newColumnName;
  }

  public com.borland.dx.dataset.DataSet getDataSet()
  {
    return dataSet;
  }

  public void setDataSet(com.borland.dx.dataset.DataSet newDataSet)
  {
    dataSet = newDataSet;
  }

}
