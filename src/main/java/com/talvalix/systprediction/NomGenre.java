package com.talvalix.systprediction;

/**
 * These codes are the values held in Genre names. The constructor is package-private, so the class
 * is only used for its constants.
 */
public class NomGenre {

    public final static String PREPOSITION = "p";
    public final static String AUX_ETRE = "ae";
    public final static String AUX_AVOIR = "aa";
    // verbe au passé donc avec des accord, tous vis à vis du genre et du nombre.
    public final static String PARTICIPE_PASSE_ACCORDE = "ppa";
    // verbe au passé composé sans accord
    public final static String PARTICIPE_PASSE_NON_ACCORDE = "ppn";
    public final static String DET_MASCULIN = "dm";
    public final static String DET_FEMININ = "df";
    public final static String DET_INDEFINI_SINGULIER = "dis";
    public final static String DET_INDEFINI_PLURIEL = "dip";
    public final static String PRONOM_PERS_SUJET = "pps";
    public final static String PRONOM_PERS_COMPLEMENT = "ppc"; // me, te, (le, la, les).
    public final static String ADVERBE = "adv";
    // Conjonction de coordination.
    public final static String CONJ_COORD = "cc";
    public final static String MOT_MASCULIN = "mm";
    public final static String MOT_FEMININ = "mf";
    public final static String MOT_SINGULIER = "ms";
    public final static String MOT_PLURIEL = "mp";
    public final static String VERBE_CONJUGUE = "vc";
    public final static String VERBE_INFINITIF = "vi";
    public final static String ADJECTIF ="adj";
    public final static String INCONNU = "inc";
    public final static String INDETERMINE = "indet";

    /**
     * The class holds only constants, and this constructor keeps it from being created outside the
     * package.
     */
    NomGenre() {
    }
}
