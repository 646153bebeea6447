package brivavia.util;

import com.borland.dx.dataset.DataSet;

/**
 * listener particulier , si besoin est on notifie le programmeur de l'operation
* qui vient d'être effectuée sur le bean searchfieldcontrol
* Pour le moment , notification avant et apres la selection ...
 */
public interface SearchFieldControlListener {
	
	/**
	 * Both methods declare Exception, so callers must handle whatever an implementation throws.
	 */
	public abstract void selectionStarted(DataSet ds)throws Exception;
	public abstract void selectionEnded(DataSet ds)throws Exception;
}
