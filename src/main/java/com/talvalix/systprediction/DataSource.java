package com.talvalix.systprediction;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The words the completion proposes: every word of the texts it is given is kept (as an
 * Expressions counting how often it was seen), and the words that extend the word being typed are
 * proposed, the most frequent last.
 */
public class DataSource {
    private static DataSource dataSource;
    private final TreeMap<String, Expressions> mots = new TreeMap<String, Expressions>();

    public static synchronized DataSource getDataSource() {
        if (dataSource == null)
            dataSource = new DataSource();
        return dataSource;
    }

    /**
     * Learns the complete words of text (all but the one being typed), then returns the known
     * words that start with currentWord and are longer than it.
     */
    public synchronized Vector getItem(String text, String currentWord) {
        String prefixe = currentWord == null ? "" : currentWord.trim();
        if (text != null) {
            // Splits on every character that is not a letter, digit, '_', apostrophe or hyphen.
            String[] ws = text.split("[^\\p{L}\\p{N}_'-]+");
            for (int i = 0; i < ws.length; i++) {
                String w = ws[i];
                // Words under 2 characters are not learnt, nor the last word when it is the one
                // being typed, since it may still be unfinished.
                if (w.length() < 2 || (i == ws.length - 1 && w.equals(prefixe)))
                    continue;
                Expressions e = mots.get(w);
                if (e == null)
                    mots.put(w, new Expressions(w));
                else
                    e.addFrequence();
            }
        }
        List<Expressions> l = new ArrayList<Expressions>();
        // The map is sorted, so the words starting with the prefix are consecutive from
        // tailMap(prefixe); the first one that does not match ends them. An empty prefix takes
        // every word.
        for (Expressions e : mots.tailMap(prefixe).values()) {
            if (!e.getValeur().startsWith(prefixe))
                break;
            // The typed word itself is not proposed.
            if (e.getValeur().length() > prefixe.length())
                l.add(e);
        }
        // Ascending frequency: the most frequent word ends up last.
        l.sort((a, b) -> a.getFrequence() - b.getFrequence());
        Vector v = new Vector();
        for (Expressions e : l)
            v.add(e.getValeur());
        return v;
    }
}
