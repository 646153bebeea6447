/*
 * Describes a zoom link from a column: the column name, the key field, the Categorie it points to
 * and the caption shown for it. Constructors taking an int category code resolve it with
 * Categorie.get and declare Exception. Those taking a Categorie store it as given. When no caption
 * is passed, the column name is used as the caption. The no-argument constructor leaves every
 * field null for the setters to fill.
 */
package brivavia.util;

import brivavia.search.Categorie;

public class ZoomDescriptor {

    public ZoomDescriptor() {
    }

    public ZoomDescriptor(String zoomeditor) throws Exception {
        throw new Exception("not yet implemented");
    }

    public ZoomDescriptor(String coln, String key, int linkcat) throws Exception {
        columnName = coln;
        keyField = key;
        linkedCategorie = Categorie.get(linkcat);
        // For example, a column named montant gets the caption montant.
        caption = coln;
    }

    public ZoomDescriptor(String coln, String key, int linkcat,
                          String capt) throws Exception {
        columnName = coln;
        keyField = key;
        linkedCategorie = Categorie.get(linkcat);
        caption = capt;
    }

    public ZoomDescriptor(String coln, String key, Categorie linkcat,
                          String capt) {
        columnName = coln;
        keyField = key;
        linkedCategorie = linkcat;
        caption = capt;
    }

    public ZoomDescriptor(String coln, String key, Categorie linkcat) {
        columnName = coln;
        keyField = key;
        linkedCategorie = linkcat;
        caption = coln;
    }

    /**
     * All four fields are plain references with no checks; setters may overwrite any of them after
     * construction.
     */
    private String keyField;
    private Categorie linkedCategorie;
    private String columnName;
    private String caption;

    public String getKeyField() {
        return keyField;
    }

    public void setKeyField(String newKeyField) {
        keyField = newKeyField;
    }

    public void setLinkedCategorie(Categorie newLinkedCategorie) {
        linkedCategorie = newLinkedCategorie;
    }

    public Categorie getLinkedCategorie() {
        return linkedCategorie;
    }

    public void setColumnName(String newColumnName) {
        columnName = newColumnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setCaption(String newCaption) {
        caption = newCaption;
    }

    public String getCaption() {
        return caption;
    }
}
