/*
 * Holds an editable grid's column metadata list and row data list together.
 */
package brivavia.web;

import java.util.ArrayList;
import java.util.List;

class GridEditable {
    List metadata = new ArrayList();
    List data = new ArrayList();

    public GridEditable(List md,List da){
	metadata=md;
	data=da;
    }
    
}
