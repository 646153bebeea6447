/*
 * Row filter listener that lets a dataset row through only when its FiltreLigne allows it, and
 * then optionally hands the row to a second listener for a further decision. Rows refused by the
 * FiltreLigne are ignored without reaching that second listener.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;

import java.util.logging.Logger;

import brivavia.util.ChainableRowFilterListener;

public class FiltreLigneFilterListener implements ChainableRowFilterListener {
    
    private FiltreLigne filtre;
   private RowFilterListener customFilterListener;    
    public FiltreLigneFilterListener() {
        super();

    }
    
    public FiltreLigneFilterListener(FiltreLigne fl) {
        super();
        setFiltre(fl);
    }    
    
    /**
     * A filter must be set before rows arrive. When a custom listener exists, it alone calls add
     * or ignore for allowed rows. Any exception, from the filter or the custom listener, is
     * printed and rethrown as a DataSetException carrying only its message.
     */
    public void filterRow(ReadRow row,RowFilterResponse response)  throws DataSetException{
        try{
        Logger.global.info("filtrage de la ligne "+row);
       if(filtre.canAdd(row)){
           Logger.global.info("filtrage de la ligne "+row+"autorise");
            if(customFilterListener!=null) {
                Logger.global.info("second filtrage de la ligne ");
            customFilterListener.filterRow(row,response);
            return;
            }
            response.add();
        }else{
            Logger.global.info("filtrage de la ligne "+row+" interdit par "+toString());
           response.ignore();
        }
        } catch(Exception exp){ exp.printStackTrace(); throw new DataSetException(exp.getMessage());}
    }

    /**
     * Sets the context row filtre
     * @param newFiltre the new Filtre ligne
     */    
    public void setFiltre(FiltreLigne newFiltre) {
        filtre = newFiltre;
    }
    
    /**
     * gets the context row filtre
     * @return the Filtre ligne
     */
    public FiltreLigne getFiltre() {
        return filtre;
    }
    
    /**
     * Sets the custom filter listener
     * @param newCustomFilterListener the new custom FilterListener
     */    
    public void setCustomFilterListener(RowFilterListener newCustomFilterListener) {
        customFilterListener= newCustomFilterListener;
    }
    
    /**
     * gets the custom filter listener
     * @return the custom FilterListener
     */
    public RowFilterListener getCustomFilterListener() {
        return customFilterListener;
    }    
}
