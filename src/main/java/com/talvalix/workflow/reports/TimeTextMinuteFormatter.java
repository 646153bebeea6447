/*
 * Formats a numeric count of minutes as days, hours and minutes; e.g. 1505 gives 1J1H5Mn.
 */
package com.talvalix.workflow.reports;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

public class TimeTextMinuteFormatter extends VariantFormatter{


    public int getVariantType() {
        return 16;
    }

    public void parse(String entree, Variant value) throws InvalidFormatException {
    }

    public String format(Variant value) {
        int delai=0;
        try{
            // Fractions are truncated; if getDouble throws, getLong is read instead.
            double temps=value.getDouble();
            delai=(int)temps;
            }
            catch(Exception ex){
            long lg=value.getLong();
            delai=(int)lg;
            }

        String sign="";
        // A negative value gets a "- " prefix and is formatted by its absolute value; e.g. -90
        // gives - 0J1H30Mn.
        if (delai<0){
            sign="- ";
            delai=-1*delai;
        }

        // minutes converties en jours / heures / minutes
        int jour=0,heur=0,min=0,cal=0,sec=0;
        jour=delai/1440;
        cal=delai % 1440;
        heur=cal/60;
        cal=cal % 60;
        min=cal;
        return sign+jour+"J"+heur+"H"+min+"Mn";
    }
}
