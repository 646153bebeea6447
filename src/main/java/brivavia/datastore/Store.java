/*
 * Abstract base for item stores: subclasses answer searches through get, while the shared getItem
 * returns null whatever codes it receives.
 */
package brivavia.datastore;

import brivavia.search.ItemIterator;
import brivavia.search.SearchTerm;

public abstract class Store {
	
	protected Store(){
		
	}
	
	public abstract ItemIterator get(SearchTerm st);
	
	
	
	public ItemIterator getItem(String codeCategorie , String codeItem){
		
		
		
		return null;
	}

	
	
}
