/*
 * Map that keeps insertion order: values live in a Hashtable while a Vector holds each key once,
 * in the order it was first added, so get(int) and getKey(int) reach entries by position. getRow
 * renders the values in that order as an HTML row. keySet, values and entrySet come straight from
 * the Hashtable and do not follow that order. remove and putAll throw
 * UnsupportedOperationException.
 */
package brivavia.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import brivavia.web.Cells;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlRow;

public class HashVect implements Cloneable, Map {
    /**
     * Reorders only the key Vector by natural ordering, so all keys must be mutually Comparable;
     * the values are untouched.
     */
    public void sort() {

        Collections.sort(v);
    }

    private Hashtable h;
    private Vector v;

    public HashVect() {
        h = new Hashtable();
        v = new Vector();
    }


    /**
     * Builds a new map with the same keys in the same order, each mapped to the one object o. A
     * null o makes Hashtable.put throw on the first key, which is caught here, so an empty map is
     * returned.
     */
    public Object clone(Object o) {
        HashVect ha = new HashVect();
        try {

            for (int i = 0; i < v.size(); i++) {
                ha.put(getKey(i), o, true);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return ha;


    }


    /**
     * With remove false an existing key keeps its value; otherwise the value is replaced. The key
     * joins the order only when it had no value, so a repeated key keeps its first position.
     */
    public void put(Object key, Object value, boolean remove) {
        Object o = h.get(key);
        if (o != null && !remove) {
            return;
        }
        h.put(key, value);

        if (o == null) {
            v.addElement(key);
        }

    }

    public void setValue(Object key, Object value) {
        put(key, value, true);
    }


    /**
     * Writes only the Hashtable, so a new key set this way is found by get(Object) but is not
     * counted by size and cannot be reached by position.
     */
    public void setValueQuick(Object key, Object value) {

        h.put(key, value);

    }

    public Object get(Object key) {
        return h.get(key);
    }


    public Object get(int i) {
        return h.get(v.elementAt(i));
    }


    public Object getKey(int i) {
        return v.elementAt(i);
    }


    /**
     * A Cells value is added to the row as it is; any other HtmlElement is rendered to a string
     * inside a fresh cell. A value that is not an HtmlElement fails the cast and is shown through
     * toString in its own cell.
     */
    public HtmlRow getRow() {
        HtmlRow row = HtmlRow.getRow();
        HtmlCell cell;

        for (int j = 0; j < size(); j++) {
            cell = HtmlCell.getCell();

            try {
                HtmlElement he = (HtmlElement) get(j);
                if (he instanceof Cells) {
                    row.add(he);
                    StringBuffer bf = new StringBuffer();
                    he.getCode(bf);
                } else {
                    row.add(cell);
                    StringBuffer bf = new StringBuffer();
                    he.getCode(bf);
                    cell.add(bf.toString());
                }
            } catch (Exception exp) {
                cell.add(get(j).toString());
                row.add(cell);
            }


        }

        return row;
    }


    /**
     * Counts the ordered keys, which can differ from the Hashtable size after setValueQuick.
     */
    @Override
    public int size() {
        return v.size();
    }


    @Override
    public boolean isEmpty() {
        return h.isEmpty();
    }

    public boolean containsKey(Object key) {
        return h.containsKey(key);
    }


    public boolean containsValue(Object value) {
        return h.containsValue(value);
    }


    /**
     * Returns the previous value, or null if there was none, and always replaces it.
     */
    public Object put(Object key, Object value) {
        Object aval = h.get(key);
        put(key, value, true);
        return aval;
    }


    public Object remove(Object key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void putAll(Map m) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public void clear() {
        h.clear();
        v.clear();
    }

    public Set keySet() {
        return h.keySet();
    }

    public Collection values() {
        return h.values();
    }

    public Set entrySet() {
        return h.entrySet();
    }
}
