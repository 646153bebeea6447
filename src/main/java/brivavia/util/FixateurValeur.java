/*
 * A window that writes one typed value into a chosen column on every row of the current dataset.
 * The field selector gives the column index and the text box gives the value. okPerformed resolves
 * that column to the current category's table Field and sets the value row by row; cancelPerformed
 * disposes the window.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.DecoratedFrame;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ui.ButtonCancel;
import brivavia.util.ui.ButtonOk;
import brivavia.util.ui.FieldSelector;

public class FixateurValeur extends DecoratedFrame implements Validable
{
 /**
  * Can stay null until okPerformed, which then takes the find module from FindModuleProvider.
  */
 LocalFindModule lfm;
 TextField tf;
 FieldSelector fs;

  public FixateurValeur()
  {
      try
      {
	    jbInit();
      }
      catch(Exception exp)
      {
        exp.printStackTrace();
      }
  }

  public FixateurValeur(LocalFindModule fm)
  {
      try
      {
        lfm = fm;
	    jbInit();
      }
      catch(Exception exp)
      {
        exp.printStackTrace();
      }
  }

  private void jbInit()
  {

    setExitOnClose(false);
    setLayout(new BorderLayout());

    Panel cp = new Panel();
    Panel south = new Panel();
    south.setLayout(new GridLayout(2,1));
    south.add(new ButtonOk());
    south.add(new ButtonCancel());

    fs = new FieldSelector();
    cp.add(fs);
    tf = new TextField();
    cp.add(tf);

    add(cp,BorderLayout.CENTER);
    add(south,BorderLayout.SOUTH);
  }

  void this_windowClosing(WindowEvent e)
  {
    setVisible(false);
  }

  public void okPerformed(ActionEvent e)
  {
    

    try
    {
        String value = tf.getText();
        String field = fs.getText().trim();

        if (lfm==null)
          lfm = (LocalFindModule)FindModuleProvider.getFindModule();

        DataSet ds = lfm.getCurrentDataset();
        // The selector text must be a column index; otherwise parseInt throws and the catch below
        // shows the message in a dialog.
        Field f = lfm.getCurrentCategorie().getTable().getField(ds.getColumn(Integer.parseInt(field)).getColumnName());
        // The do-while writes the first row before next() is asked, and stops once next() reports
        // no further row.
        ds.first();
        
        do
        {
            f.set(ds,value);
        }
        while(ds.next());

    }
    catch (Exception exp)
    {
            exp.printStackTrace();
            Messager.messageDlg("Erreur!",exp.getMessage(),1);
    }
  }

  public void cancelPerformed(ActionEvent e)
  {
    dispose();
  }
}
