package brivavia.search;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A group of fields shown together (type FIELDS_GROUP, -150). Built from a "group_" column name
 * or from a description line "libelle,field,field,...", whose fields are given either by
 * ordinal or by column name.
 */
public class Group extends Field {

    private final Vector fields = new Vector();
    private int codeCat;

    public Group(String description) {
        super(description, FIELDS_GROUP);
        StringTokenizer st = new StringTokenizer(description, DataDescriptionParser.INDELIMITERS);
        // Replaces the whole description given to super with its first token. An empty description
        // throws NoSuchElementException.
        libelle = st.nextToken().trim();
        while (st.hasMoreTokens()) {
            String f = st.nextToken().trim();
            try {
                // A number becomes an ordinal and anything else a column name. For example,
                // "Adresse,2,ville" gives 2 and "ville".
                fields.addElement(Integer.valueOf(f));
            } catch (NumberFormatException e) {
                fields.addElement(f);
            }
        }
    }

    /** Integer ordinals or String column names, in the order given. */
    public Enumeration getFields() {
        return fields.elements();
    }

    /** The category a reference group opens; 0 for a field group. */
    public int getCodeCat() {
        return codeCat;
    }
}
