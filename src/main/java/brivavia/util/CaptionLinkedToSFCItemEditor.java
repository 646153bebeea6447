/*
 * A masked text item editor that passes each key release on to a SearchFieldControl, so the
 * control's autocompleter reacts to what is typed in the editor. The two-argument constructor
 * stores the control and find module before jbInit runs, which lets jbInit make this editor the
 * autocompleter's popup component. Key handling and the dataset and column setters all go through
 * searchField, so they need an editor built with a control.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.MaskableTextItemEditor;
import com.talvalix.autocompletion.SearchFieldControlAutoComplete;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import brivavia.search.LocalFindModule;

public class CaptionLinkedToSFCItemEditor extends MaskableTextItemEditor implements KeyListener
{
	  LocalFindModule fm ;
	  SearchFieldControl searchField;
  public CaptionLinkedToSFCItemEditor()  
  {
    try
    {
    jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public CaptionLinkedToSFCItemEditor(SearchFieldControl sfc,LocalFindModule lfm)  
  {
    try
    {
      fm = lfm;
      searchField = sfc;
    jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * With the no-argument constructor searchField is still null, so this only registers the key
   * listener.
   */
  private void jbInit() throws Exception 
  {
	  System.out.println ("construit");
	  addKeyListener(this);
	  if(searchField != null && searchField.getAutoCompleteur()!=null){
		  searchField.getAutoCompleteur().setPopupComponent(this);
		  searchField.getAutoCompleteur().setReturnKey(false);
		  }
  }
  
  void print(String s){
	  System.out.println(s);
  }

@Override
public void keyTyped(KeyEvent e) {
	
	
}

@Override
public void keyPressed(KeyEvent e) {
	
}

@Override
public void keyReleased(KeyEvent e) {
	// The control's text is updated first so that the autocompleter or the control handler below
	// sees the edited value.
	searchField.setFieldControlText(getText());
	// F4 goes to the control's own key-release handler, and every other key goes to the
	// autocompleter.
	if(e.getKeyCode()!=KeyEvent.VK_F4)
		searchField.getAutoCompleteur().t_keyTyped(e);
	else
		searchField.fieldControl_keyReleased(e);
	
}

public SearchFieldControl getSearchField() {
	return searchField;
}

public void setDataSet(DataSet ds){
	searchField.setDataSet(ds);
}
public void setColumnName(String columnName){
	searchField.setColumnName(columnName);
}

public SearchFieldControlAutoComplete getAutoCompleteur(){
	return searchField.getAutoCompleteur();
}
}
