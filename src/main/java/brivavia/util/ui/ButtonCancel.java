/*
 * Cancels the window holding the button: it notifies a Validable, by default the parent window
 * when that is Validable, then sets the window's visibility to remainVisible.
 */
package brivavia.util.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;

import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.Validable;

public class ButtonCancel extends ValidationButton
{
	
	public ButtonCancel()
	{
		setText(res.getString("Annuler"));
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Window w = AwtUtils.getParentWindow(this);
		if (val == null)
			try
			{
				val = (Validable) w;
			}
			catch(ClassCastException cce)
			{}
		if (val!= null)
			val.cancelPerformed(e);
		w.setVisible(remainVisible);
	}
	
	
	public void setRemainVisible (boolean newRemainVisible){
		this.remainVisible = newRemainVisible ;
	}
	public boolean isRemainVisible (){
		return remainVisible ;
	}
	
	static Dictionnary res = Dictionnary.getDictionnary();
	/**
	 * Defaults to false, so a click hides the window.
	 */
	private boolean remainVisible;
}
