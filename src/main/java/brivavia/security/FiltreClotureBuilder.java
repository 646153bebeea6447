/*
 * Lets an implementer build a filter string from a source row.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

public interface FiltreClotureBuilder {
	public String getFiltre(ReadRow source) throws Exception;

}
