/*
 * Extends Item with one private float price and adds no accessors or behaviour.
 */
package brivavia.datastore;

public class Product extends Item {
	
	
	private float price ;
	
	
	
	
}
