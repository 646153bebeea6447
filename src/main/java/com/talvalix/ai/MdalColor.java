/*
 * Caches colours by string code in a static map. Six fixed keys first get basic AWT colours. Rows
 * of the mdalcolor table then add entries, or replace existing ones, wherever their valeur holds
 * comma-separated float components.
 */
package com.talvalix.ai;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class MdalColor {
    static Map<String, Color> couleurs = new HashMap<String, Color>();

    public static Color getColor(String key){
        return couleurs.get(key);
    }

    public static void initColors(LocalFindModule lfm) throws Exception {
        // Loads only once: a map that is not empty means an earlier call already filled it.
        if( couleurs.size() != 0)
            return;
        String[] cles = { "101","102","103","104","105","106" };
        Color[] basicCol = { Color.WHITE,Color.BLACK,Color.GRAY,Color.GREEN, Color.RED , Color.BLUE , Color.YELLOW};
        // The loop is bounded by cles, pairing each key with the colour at the same index.
        for(int i = 0; i < cles.length ; i ++) {
            couleurs.put(cles[i] , basicCol[i] );
        }
        SimpleDataSet sp = new SimpleDataSet(lfm, "mdalcolor", false);
        sp.listActive();
        do{
            String val = sp.getString("valeur");
            if( !lfm.estVide( val ) && val.indexOf(",") != -1) {
                String[] vals = val.split(",");
                try {
                    // Components are floats from 0 to 1, so "1, 0.5, 0" gives Color(1f, 0.5f, 0f).
                    // A value out of range, unparsable text or fewer than three parts throws, and
                    // that row is skipped.
                    Color co = new Color( Float.parseFloat(vals[0].trim()) , Float.parseFloat(vals[1].trim()) , Float.parseFloat(vals[2].trim()) );
                    couleurs.put(sp.getString("code"), co);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }while( sp.next());
    }
}
