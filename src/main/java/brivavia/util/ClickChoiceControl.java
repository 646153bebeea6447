/*
 * Panel offering a fixed set of choices, either as push buttons or as a group of radio-style
 * checkboxes, where each choice pairs a key with a displayed label taken from parallel arrays.
 * init lays the choices out in a grid and wires each button or checkbox so that picking it calls
 * the ClickChoiceControlListener with the key and the label. The ColumnEditorPanel editing methods
 * do nothing beyond returning the panel as the component, null as the value and true for canPost.
 */
package brivavia.util;

import com.borland.jbcl.control.TextFieldControl;
import com.borland.jbcl.model.ItemEditSite;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JPanel;

public class ClickChoiceControl extends ColumnEditorPanel
{
	String cles[];
	/**
	 * Lays the choices out in a single row, with no default checkbox.
	 */
	public ClickChoiceControl(boolean type,String[] keys,String vals[],ClickChoiceControlListener ecouteur)
	{
		super();
		listener=ecouteur;
		init(type,keys,vals,false,1);
	}
	
	public String getkey(int i)
	{
		return cles[i];
	}
	
	public ClickChoiceControl(boolean type, String[] keys,String vals[],ClickChoiceControlListener ecouteur,boolean verticalDispo)
	{
	    this(type,keys,vals,ecouteur,verticalDispo,1);

	}
	
	public ClickChoiceControl(boolean type, String[] keys,String vals[],ClickChoiceControlListener ecouteur,boolean verticalDispo,int nblocs)
	{
		this(type,keys,vals,ecouteur,verticalDispo,nblocs,null);
	}
	/**
	 * Reselects the "no selection" checkbox. It does nothing in button mode or when no label for
	 * that checkbox was given.
	 */
	public void initToDefault()
	{
		if(defaultChoice!=null) defaultChoice.setState(true);
	}
	public ClickChoiceControl(boolean type, String[] keys,String vals[],ClickChoiceControlListener ecouteur,boolean verticalDispo,int nblocs,String labelForDefault)
	{
		super();
		listener=ecouteur;
	    this.verticalDispo=verticalDispo;
	    this.nblocs=nblocs;
		init(type,keys,vals,verticalDispo,nblocs,labelForDefault);	
	}
	 

	boolean verticalDispo=false;
	ClickChoiceControlListener listener;
	private boolean type;
	/**
	 * Pass as the type argument to get push buttons; false gives checkboxes.
	 */
	static public  boolean BUTTON_TYPE=true;
	
	TextFieldControl text=new TextFieldControl();
	JPanel controls;
	
  ClickChoiceButton []boutons;
  CheckboxGroup cbg;
  Checkbox defaultChoice;
  String []values;
  int nblocs=1;
  Hashtable keys;
  
  void init(boolean type,String[] keys,String vals[],boolean vert,int nblocs)
  { init(type,keys,vals,vert,nblocs,null);
  }
  
 
 void init(boolean type,String[] keys,String vals[],boolean vert,int nblocs,String labelCheckBoxForNoSelection)
 {
 	 setLayout(new BorderLayout());
  	this.cles=keys;	
  	this.values=vals;
    controls=new JPanel();

  // Along the chosen axis the grid holds nblocs cells plus one for the default checkbox, and the
  // other axis is 0 so it grows as needed. For example, vertical layout, nblocs 3 and a default
  // label give 4 columns, so 7 choices plus the default fill 2 rows. The extra cell is counted
  // even in button mode.
  int ncols=vert?  nblocs+(labelCheckBoxForNoSelection==null?0:1):0;
  int nrows=vert?  0:  nblocs+(labelCheckBoxForNoSelection==null?0:1);
  controls.setLayout(new GridLayout(nrows,ncols));
  add("Center",controls);
  ClickChoiceCheckBox cb=null;
	 if(type)
	 {
 	// vals drives the loop, so keys needs at least as many entries.
 	for(int i=0;i<vals.length;i++)
 	{
     controls.add(new ClickChoiceButton(this,listener,keys[i],vals[i]));
	}
 }
	else
	{
	  cbg=new CheckboxGroup();
	  Checkbox cb1=null;
	  if(labelCheckBoxForNoSelection!=null) {
		   cb1=new Checkbox(labelCheckBoxForNoSelection,true, cbg);
		   controls.add(cb1);
		   defaultChoice=cb1;
		  
	   }
 	for(int i=0;i<vals.length;i++)
 	{
     controls.add(cb=new ClickChoiceCheckBox(vals[i],false, cbg));
      cb.key=keys[i];
      cb.addItemListener(new ClickChoiceCheckBoxItemListener(cb,this));
	}
	// Without a default checkbox, the last choice starts selected. When vals is empty, cb is still
	// null and the group has no selection.
	if(cb1!=null) {
		cbg.setSelectedCheckbox(cb1);
		
	}else {
		cbg.setSelectedCheckbox(cb);
		
	}
	}
 }
 
  class ClickChoiceCheckBoxItemListener implements ItemListener
 {
 	ClickChoiceCheckBox cb;
 	ClickChoiceControl choice;
 	ClickChoiceCheckBoxItemListener(ClickChoiceCheckBox cb1,ClickChoiceControl choice1)
 	{
 		cb=cb1;
 		choice=choice1;
 	}
 	public void itemStateChanged(ItemEvent e)
 	{

 		// Only the newly selected checkbox reports. The default checkbox has no listener, so
 		// choosing it notifies nobody.
 		if(cb.getState()) {
 			listener.changed(choice,cb.key,cb.getLabel());
 		 }
	}
}
  
  public Object getValue() {
  	 System.out.println("dabs getvalue ");
  	 return null;
  }
 
 public Component getComponent()
 {
  return this;
 }

 public void startEdit(Object data,Rectangle r,ItemEditSite site)
 {}
 
 public void changeBounds(Rectangle r)
 {
  
 }
 
 public boolean canPost()
 {
  return true;
 }
 
 public void endEdit(boolean posted)
 {}
}
