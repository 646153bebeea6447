/*
 * A decorated frame whose getFontColor returns null for every color name.
 */
package brivavia.web;

import com.borland.jbcl.control.DecoratedFrame;

public class HtmlColor extends DecoratedFrame
 {

 	public TagPair getFontColor(String col)
 	{
 		return null;
 	}


}
