/*
 * String codes for life statuses, with a test for the codes that isTerminalStatus treats as
 * terminal.
 */
package com.talvalix.ai;

public class ValeurStatutVie {
    public final static String ACTIF = "321";
    public static   String CLOTURE    = "322";
    public static   String ACTIF_OU_CLOTURE   = "32";
    public final static String SUSPENDU = "331";
    public final static String ANNULE   = "332";
    public final static String REJETE = "222" ;
    public final static String DRAFT = "221";


    /**
     * True only for CLOTURE, SUSPENDU and ANNULE; null and every other code give false. CLOTURE is
     * read at call time, since that field is not final.
     */
    public static boolean isTerminalStatus( String statut)
    {
        if( statut == null)
            return false;
        return  ( statut.equals( CLOTURE) || statut.equals( ValeurStatutVie.SUSPENDU) || statut.equals( ValeurStatutVie.ANNULE) );
    }
}
