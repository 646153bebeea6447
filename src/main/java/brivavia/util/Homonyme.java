/*
 * Builds a fixed-width matching key from names so that slightly different spellings map to the
 * same string. transform uppercases the text, drops words found in the connectors table,
 * optionally sorts the rest and trims or rewrites each word ending; getHomonym then keeps only
 * non-repeated A to Z letters that AwtUtils.isVoyel rejects, with wordSeparator between words. The
 * row-based methods read the columns named by noms and dates, pad or cut the joined key to
 * tailleCaracteres and append up to four date characters, and setHomonym stores the result in the
 * homonyme column. verifierColonne normalises the name columns before a row is saved and can abort
 * the save.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.talvalix.util.ProcessListener;

import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Homonyme {

    /**
     * Leaves noms, dates and homonyme null, so setNoms must be called before getHomonym(ReadRow)
     * or setHomonym, which read noms.length.
     */
    public Homonyme() {
        init();
    }

    /**
     * Suffixes are tried in this order and only the first match is cut, so TS is removed whole
     * before S or T alone could match; init uppercases them because every token is uppercased.
     */
    String[] endsToRemove = new String[]
            {"ts", "tc", "s", "t", "ds", "d", "oux", "aux", "eux"};

    /**
     * Arrays passed here are not uppercased unless init runs afterwards, so entries must already
     * be uppercase to match a token.
     */
    public void setEndsToRemove(String[] str) {
        endsToRemove = str;
    }

    public void setEndsToChange(String[] str) {
        endsToChange = str;
    }

    /**
     * Read as suffix and replacement pairs: CKS becomes K, then CK becomes K; an odd last entry is
     * ignored by the length / 2 loop.
     */
    String[] endsToChange = new String[]
            {"cks", "k", "ck", "k"};


    private Hashtable connectors;

    /**
     * Applies at most one rewrite: a matching change pair returns at once, so no removal follows.
     * For example TRUCKS becomes TRUK through the CKS pair, and a word ending in TS loses both
     * letters.
     */
    String transformEnd(String temp) {
        if (endsToChange != null) {

            for (int i = 0; i < endsToChange.length / 2; i++) {
                if (temp.endsWith(endsToChange[2 * i])) {
                    temp = temp.substring(0, temp.length() - endsToChange[2 * i].length());
                    return temp + endsToChange[2 * i + 1];
                }
            }
        }

        if (endsToRemove != null) {

            for (int i = 0; i < endsToRemove.length; i++) {
                if (temp.endsWith(endsToRemove[i])) {
                    temp = temp.substring(0, temp.length() - endsToRemove[i].length());
                    return temp;
                }
            }
        }
        return temp;
    }

    /**
     * When true, the words are sorted, so MARTIN PAUL and PAUL MARTIN give the same key.
     */
    private boolean reorder = true;

    public void setReorder(boolean bool) {
        reorder = bool;
    }

    /**
     * For example "des trucks" becomes DES TRUCKS, DES is dropped as a connector, and TRUCKS
     * becomes TRUK; with no words left the result is empty.
     */
    public String transform(String texte) {

        StringBuffer bf = new StringBuffer();
        StringTokenizer st = new StringTokenizer(texte.toUpperCase());
        Vector v = new Vector(st.countTokens());
        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            if (connectors.get(temp) != null) {
                continue;
            }
            v.add(temp);
        }
        if (reorder) {
            Collections.sort(v);
        }
        for (int i = 0; i < v.size(); i++) {

            // Joining with single spaces and trimming means getHomonym sees exactly one space
            // between words and none at either end.
            bf.append(" ").append(transformEnd((String) v.get(i)));
        }
        return bf.toString().trim();
    }

    private static String[] defaultConnectors =
            {"et", "de", "du", "la", "le",
                    "o ", "des", "of", "on", "and", "the", "les",
                    "au", "aux", "pour", "sur", "en", "eux", "ets", "ste",
                    "soci t ", "sa", "sarl"};

    /**
     * Rebuilds connectors from the defaults, so calling it again, including through the
     * three-argument init, discards words added by updateConnectors or setConnectors.
     */
    void init() {

        connectors = new Hashtable();

        for (int i = 0; i < defaultConnectors.length; i++) {
            connectors.put(defaultConnectors[i].toUpperCase(), defaultConnectors[i].toUpperCase());
        }


        for (int i = 0; i < endsToRemove.length; i++) {
            endsToRemove[i] = endsToRemove[i].toUpperCase();
        }

        for (int i = 0; i < endsToChange.length; i++) {
            endsToChange[i] = endsToChange[i].toUpperCase();
        }
    }

    /**
     * Adds words to the current table and keeps the existing ones; null or blank input changes
     * nothing.
     */
    public void updateConnectors(String newConnectors)
    {
        if ((newConnectors == null) || (newConnectors.trim().length() == 0)) {
            return;
        }
        StringTokenizer st = new StringTokenizer(newConnectors.toUpperCase());
        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            connectors.put(temp, temp);
        }
    }

    /**
     * Replaces the whole table; null or blank input leaves no connectors, so every word is kept.
     */
    public void setConnectors(String newConnectors)
    {
        connectors = new Hashtable();
        if ((newConnectors == null) || (newConnectors.trim().length() == 0)) {
            return;
        }
        StringTokenizer st = new StringTokenizer(newConnectors.toUpperCase());
        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            connectors.put(temp, temp);
        }
    }


    public Homonyme(String[] names, String date, String homonyme) {
        init(names, date, homonyme);
    }

    public void init(String[] names, String date, String homonyme) {
        noms = names;
        dates = date;
        this.homonyme = homonyme;
        init();
    }

    /**
     * Keys of all names are appended with no separator between names. With the default width of 8,
     * a 5-character key gets 3 spaces and an 11-character key is cut to 8, so the date always
     * starts at the same position.
     */
    public String getHomonym(String[] names, String date) {
        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            getHomonym(names[i], bf);
        }
        if (bf.length() < tailleCaracteres) {
            for (int i = bf.length(); i < tailleCaracteres; i++) {
                bf.append(' ');
            }
        }

        String temp = bf.toString();
        if (temp.length() > tailleCaracteres) {
            temp = temp.substring(0, tailleCaracteres);
        }

        if (date == null) {
            date = "";
        }
        // A null date counts as empty, and only its first four characters are kept.
        date = (date.length() > 4) ? date.substring(0, 4) : date;

        return temp + date;
    }

    /**
     * Same layout as the array version, but names and date come from the row columns listed in
     * noms and dates.
     */
    public String getHomonym(ReadRow rw) throws DataSetException {
        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < noms.length; i++) {
            getHomonym(rw.getString(noms[i]), bf);
        }
        if (bf.length() < tailleCaracteres) {
            for (int i = bf.length(); i < tailleCaracteres; i++) {
                bf.append(' ');
            }
        }

        String temp = bf.toString();
        if (temp.length() > tailleCaracteres) {
            temp = temp.substring(0, tailleCaracteres);
        }

        // With no date column configured, the key has only the fixed-width name part.
        if (dates == null) {
            return temp;
        }
        String date = rw.getString(dates);
        if (date == null) {
            date = "";
        }
        date = (date.length() > 4) ? date.substring(0, 4) : date;

        return temp + date;
    }

    /**
     * Does nothing when no target column is set.
     */
    public void setHomonym(ReadWriteRow rw) throws DataSetException
    {

        if (homonyme != null) {
            rw.setString(homonyme, getHomonym(rw));
        }
    }

    /**
     * annais is appended whole, not cut to four characters.
     */
    public String getHomonym(String nom, String prenom, String annais) {
        StringBuffer bf = new StringBuffer();
        getHomonym(nom, bf);
        getHomonym(prenom, bf);
        if (bf.length() < tailleCaracteres) {
            for (int i = bf.length(); i < tailleCaracteres; i++) {
                bf.append(' ');
            }
        }

        String temp = bf.toString();
        if (temp.length() > tailleCaracteres) {
            temp = temp.substring(0, tailleCaracteres);
        }

        return temp + annais;
    }

    /**
     * Works on the raw text without transform, so connectors and endings stay and spaces are
     * dropped like any non-letter rather than turned into separators.
     */
    public static void getHomonym1(String s, StringBuffer bf) {
        char lastc = '-';

        s = s.toUpperCase();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            // lastc is updated before the filters, so two equal letters split by a filtered
            // character both stay: B-B gives BB, while BB gives B.
            if (lastc == c) {
                continue;
            }
            lastc = c;
            if (c < 'A' || c > 'Z') {
                continue;
            }

            if (AwtUtils.isVoyel(String.valueOf(c))) {
                continue;
            }

            bf.append(c);

        }

    }

    public String getHomonym(String texte) {
        StringBuffer bf = new StringBuffer();

        getHomonym(texte, bf);
        return bf.toString();
    }

    /**
     * Appends to bf instead of returning a string, so callers can chain several names into one
     * key.
     */
    public void getHomonym(String texte, StringBuffer bf) {

        String s = transform(texte);
        char lastc = '-';

        s = s.toUpperCase();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (lastc == c) {
                continue;
            }
            lastc = c;

            // Because transform leaves single spaces, one separator is written per word boundary.
            if (c == ' ') {
                bf.append(wordSeparator);
                continue;

            }

            if (c < 'A' || c > 'Z') {
                continue;
            }

            if (AwtUtils.isVoyel(String.valueOf(c))) {
                continue;
            }

            bf.append(c);

        }

    }

    private String wordSeparator = "-";

    public void setWordSeparator(String ws) {
        wordSeparator = ws;
    }

    /**
     * Despite its name, this goes through transform and the separator path, not the static
     * getHomonym1.
     */
    public String getHomonym1(String s)
    {
        StringBuffer bf = new StringBuffer();
        getHomonym(s, bf);
        return bf.toString();
    }

    /**
     * True when the keys built from the two rows differ, including a changed date prefix.
     */
    public boolean columnChanged(ReadRow oldRow, ReadRow newRow) throws DataSetException {
        return getHomonym(newRow).compareTo(getHomonym(oldRow)) != 0;
    }

    public void verifierColonne(ReadWriteRow newRow) throws DataSetException {
        verifierColonne(newRow, null);
    }

    /**
     * Stops at the first column whose check returns 8 and turns it into a DataSetException, so the
     * row is not added; columns checked before it have already been rewritten.
     */
    public void verifierColonne(ReadWriteRow newRow, ProcessListener pl) throws DataSetException {
        if (noms == null) {
            return;
        }
        for (int i = 0; i < noms.length; i++) {
            if (verifierColonne(noms[i], newRow, pl) == 8) {
                throw new DataSetException(res.getString("Ajout_Annule"));
            }
        }
    }

    /**
     * Warns when AwtUtils.haveSpecialChars accepts the value, through the listener if given or
     * else through a dialog, and a reply of 8 is returned before the column is touched.
     */
    int verifierColonne(String coln, ReadWriteRow newRow, ProcessListener pl) throws DataSetException {
        String val = newRow.getString(coln);
        boolean achanger = false;
        int i = 0;
        dbu.print("verifier colonneeee " + coln);
        if (AwtUtils.haveSpecialChars(val)) {
            String title = res.getString("Avertissement_");
            String msg = res.getString("il_y_a_des_chiffres") + val
                    + res.getString("_Verifiez_que_vous_n") + res.getString("ou_tap_par_erreur_un");
            if (pl == null) {
                i = Messager.messageDlg(title, msg, 9);
            } else {
                i = pl.warning(title, msg, 9);
            }
            if (i == 8) {
                return i;
            }
        }
        // When the value does not begin with a space, its tokens are rejoined with single spaces,
        // so runs of blanks collapse.
        if (val.indexOf(" ") != 0) {
            achanger = true;
            StringBuffer bf = new StringBuffer();
            StringTokenizer st = new StringTokenizer(val);
            while (st.hasMoreTokens()) {
                bf.append(st.nextToken()).append(' ');
            }
            val = bf.toString().trim();
            dbu.print("change colonneeee " + coln);
        }
        String tempo = val.toUpperCase();
        // The column is stored uppercased and trimmed, and 1 is returned so the caller carries on.
        newRow.setString(coln, tempo.trim());

        return 1;

    }

    int verifierColonne(String coln, ReadWriteRow newRow) throws DataSetException {
        return verifierColonne(coln, newRow, null);
    }


    public void setHomonyme(String newHomonyme) {
        homonyme = newHomonyme;
    }


    public String getHomonyme() {
        return homonyme;
    }


    public void setNoms(String[] newNoms) {
        noms = newNoms;
    }


    public String[] getNoms() {
        return noms;
    }


    public void setDates(String newDates) {
        dates = newDates;
    }


    public String getDates() {
        return dates;
    }


    public void setTailleCaracteres(int newTailleCaracteres) {
        tailleCaracteres = newTailleCaracteres;
    }


    public int getTailleCaracteres() {
        return tailleCaracteres;
    }


    public void setTailleDates(int newTailleDates) {
        tailleDates = newTailleDates;
    }


    public int getTailleDates() {
        return tailleDates;
    }


    /**
     * Shared lookup for the warning and abort messages used by verifierColonne.
     */
    static Dictionnary res = Dictionnary.getDictionnary();
    private String homonyme, noms[], dates;
    /**
     * tailleCaracteres is the width of the name part of every key, default 8.
     */
    private int tailleCaracteres = 8, tailleDates = 4;
}
