package com.talvalix.ai;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps one entry per activation date, ordered by the date string, so dates must sort as text in
 * chronological order. A second entry with the same date replaces the first.
 */
public class RowDataHistorySet  implements DataHistorySet {
    @Override
    public void add(Activable lic)
    {
        try
        {
            // A failure reading the activation date is only logged, and the entry is not added.
            values.put(lic.getDateActivation() , lic);
        }
        catch (Exception ex)
        {
            Logger.getLogger(RowDataHistorySet.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private TreeMap<String, Activable>  values = new TreeMap<String, Activable>();
    @Override
    public Activable getLowestValue() {
        Map.Entry<String,Activable> floorEntry = values.firstEntry();
        if( floorEntry == null)
            return null;
        return floorEntry.getValue();
    }

    @Override
    public Activable getValueAtDate(String date, Map params) throws Exception {
        // Takes the latest entry activated on or before the date. It is returned only when it has
        // a blank closing date or one that is after the requested date; otherwise the result is
        // null.
        Map.Entry<String,Activable> floorEntry = values.floorEntry(date);
        if( floorEntry == null)
            return null;
        Activable lic = floorEntry.getValue();
        String clot = lic.getDateCloture();
        if( clot == null || clot.trim().length() == 0 || clot.compareTo(date) > 0)
            return lic;
        return null;
    }

    @Override
    public void init(Map params) throws Exception{
    }

    @Override
    public void addValueObjet( Activable fc) throws Exception {
        add( fc);
    }

    @Override
    public void setDateCloture(String dateStatutVie) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
