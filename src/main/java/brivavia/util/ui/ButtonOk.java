/*
 * Validates the enclosing window when clicked. An optional confirmation prompt can stop the click.
 * Otherwise the button finds a Validable (the cached val, or else the parent window when it
 * implements the interface) and calls okPerformed with the button disabled. In every case that
 * gets past the prompt, the window's visibility is then set from remainVisible, which is false
 * unless set, so the window is hidden.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import java.awt.Window;
import java.awt.event.ActionEvent;

import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.Validable;

public class ButtonOk extends ValidationButton
{
    public ButtonOk()
       {
       setText(res.getString("OK"));
       }

    private String promptConfirm;
    public void setPromptConfirm(String promptConfirmation)
    {
      promptConfirm=promptConfirmation;

    }

    public void actionPerformed(ActionEvent e)
      {
 	if(promptConfirm!=null)
	    {int i=Messager.messageDlg(  "Warning", promptConfirm,
						  6);
		// A dialog result of 4 abandons the click before any validation or change of visibility.
		if(i==4)return;

	    }
Window w=AwtUtils.getParentWindow(this);
   	if (val==null)
   		{
   			try
   			{

   			// When the window is not Validable, the cast failure is swallowed and val stays null;
   			// the window is still shown or hidden below.
   			val=(Validable )w;

   			}
   			catch (ClassCastException e1){}
		}
    if(val != null)
      { setEnabled(false);
      val.okPerformed(e);
      setEnabled(true);
      }
   w.setVisible(remainVisible);

      }

  static Dictionnary res = Dictionnary.getDictionnary();
  private boolean remainVisible;

    /**
     * @param newRemainVisible The remainVisible to set.
     */
    public void setRemainVisible(boolean newRemainVisible) {
        remainVisible = newRemainVisible;
    }
    /**
     * @return Returns the remainVisible.
     */
    public boolean isRemainVisible() {
        return remainVisible;
    }
}
