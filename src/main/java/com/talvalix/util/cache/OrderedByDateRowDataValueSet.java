/*
 * Keeps the values of one table ordered by their activation date string in a TreeMap, so that a
 * lookup returns the value in force at a reference date. Every add and addValueObjet overload ends
 * in add(Activable), and getValueAtDate delegates to getDataRowValue, which takes the latest
 * activation at or before the date and drops it if it is already closed.
 */
package com.talvalix.util.cache;

import com.talvalix.ai.Activable;
import com.talvalix.ai.DataHistorySet;
import com.talvalix.ai.DataRowValue;

import java.util.Map;
import java.util.TreeMap;

/**
 * horodatage pour une table donnÃ©e
 */
public class OrderedByDateRowDataValueSet implements RowDataValueSet, DataHistorySet {


    @Override
    public void add(Activable lic) throws Exception {
        String dac = lic.getDateActivation();
        // A value with no activation date gets a key made of zeros, which sorts before any date
        // written in the same digit layout, so it acts as the earliest entry.
        if (dac==null) {
            dac="0000/00/00";
        }
        // A second value with the same activation date replaces the first one.
        values.put(dac, lic);
    }
    TreeMap<String, Activable> values = new TreeMap<>();


    /**
     * retourne une rtv en fonction de la date d'activation et de la date de
     * reference
     *
     * @param date date de reference
     * @param params parametres
     * @return la valeur active a la date, ou null
     * @throws Exception
     */
    public Activable getDataRowValue(String date,Map params) throws Exception {
        // floorEntry picks the greatest activation key that is not after the reference date; the
        // keys are compared as strings, so every date must use one format for the order to hold.
        Map.Entry<String, Activable> floorEntry = values.floorEntry(date);
        if (floorEntry == null) return null;
        Activable lic = floorEntry.getValue();
        String clot=lic.getDateCloture();
        // Returns null when the closure date is set, not blank, and not after the reference date,
        // so a value closed on the reference date itself is no longer active; a blank closure
        // means the value is still open.
        if (clot!=null && !(clot==null?true:clot.trim().length()==0?true:clot.compareTo(date)>0)) {
            return null;
        }
        return lic;
    }

    @Override
    public Activable getLowestValue() {

        Map.Entry<String, Activable> floorEntry = values.firstEntry();
        if (floorEntry == null) return null;
        Activable lic = floorEntry.getValue();

        return lic;
    }

    @Override
    public void init(Map params) throws Exception {
        // Discards every value added before.
        values = new TreeMap<>();
    }


    public void addValueObjet(DataRowValue fc) throws Exception {
        this.add(fc);
    }

    @Override
    public void setDateCloture(String dateStatutVie) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Activable getValueAtDate(String date, Map params) throws Exception {
      return this.getDataRowValue(date,params);
    }

    @Override
    public void addValueObjet(Activable fc) throws Exception {
       this.add(fc);
    }

    @Override
    public void add(DataRowValue lic) throws Exception {
       this.add((Activable)lic);
    }


}
