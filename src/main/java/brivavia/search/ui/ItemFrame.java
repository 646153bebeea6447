/*
 * Frame for editing the find module's item dataset. An ItemPanel sits above a NavigationPanel. OK
 * first lets the panel save keywords, then hands over to the superclass. Cancel first resets the
 * panel's keyword controls, then does the same. The two static factories give afficheurs whose
 * frames have the keywords buttons disabled, or both navigation and keywords buttons disabled.
 */
package brivavia.search.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.database.ui.DataFrame;
import brivavia.search.FindModuleProvider;
import brivavia.util.Afficheur;
import brivavia.util.ui.NavigationPanel;

public class ItemFrame extends DataFrame
{
  XYLayout xYLayout1 = new XYLayout();
  ItemPanel bevelPanel1 = new ItemPanel();
  brivavia.search.FindModule localFindModule1;
  NavigationPanel navigationPanel1 = new NavigationPanel();
  public ItemFrame()
  {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
		// The find module is fetched first because the dataset installed at the end of jbInit
		// comes from it.
		localFindModule1 = FindModuleProvider.getFindModule();
    setLayout(xYLayout1);
    xYLayout1.setHeight(387);
    bevelPanel1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bevelPanel1_actionPerformed(e);
      }
    });
		setExitOnClose(false);
    xYLayout1.setWidth(594);
    // The panel is 651 wide inside a 594-wide layout, so its right side extends past the frame's
    // set width.
    add(bevelPanel1,     new XYConstraints(0, 0, 651, 308));
    add(navigationPanel1,     new XYConstraints(-2, 309, 589, 54));
    setDataSet(localFindModule1.getItemDataSet());
  }

  /**
   * Disables both button groups; disableKeywordButton disables only the keywords group.
   */
  public void disableNavigationButtons()
  {
    navigationPanel1.disableNavigationButtons();
    navigationPanel1.disableKeywordsButtons();
  }

  void disableKeywordButton()
  {
    navigationPanel1.disableKeywordsButtons();
  }

  public static Afficheur getObjectItemAfficheur ()
  {
    return new ObjectItemAfficheur ();
  }
  void navigatorControl1_actionPerformed(ActionEvent e)
  {

  }
  public static Afficheur getAfficheur ()
  {
    return new ItemAfficheur ();
  }

  /** on valide eventuels mots cles*/
  public void okPerformed(ActionEvent e)
  {
    // Keywords are saved and the controls reset before the superclass OK handling runs.
    bevelPanel1.validateEdits ();
    super.okPerformed(e);
  }

  public void cancelPerformed(ActionEvent e)
  {
    // Resetting discards any typed keywords, because the text area is not bound to the dataset.
    bevelPanel1.cancelEdits ();
    super.cancelPerformed(e);
  }

  void bevelPanel1_actionPerformed(ActionEvent e)
  {
  }
}
