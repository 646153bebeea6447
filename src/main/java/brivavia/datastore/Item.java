/*
 * Holds an item's integer code and category plus its description and designation as private
 * fields, without accessors.
 */
package brivavia.datastore;

public class Item {
private int code;
private int categorie;
private String description ;
private String designation ;
}
