package brivavia.web;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Interface representing an HTML object
 * 
 */
public interface HtmlObject {

	/**
	 * Declared public, so implementing classes must override Object.finalize with public access.
	 */
	public void finalize();

	/**
	 * @return the Html code representation of this HtmlObject
	 */
	public String toString();

	/**
	 * @param p	Parameters Map to pass to recalc method in
	 *                       case of the auto recalculation mode is active.
	 * @return				the Html code representation of this HtmlObject
	 */
	public String toString(Map p);

	/**
	 * @return	the length of this HtmlObject as a String
	 */
	public int length();

	/**
	 * @param p	Parameters Map to pass to recalc method in
	 *                       case of the auto recalculation mode is active.
	 * @return				the length of this HtmlObject as if the toString(Map)
	 * 						method is called with the same parameters.
	 */
	public int length(Map p);

	/**
	 * Appends the receiver's Html code to the String Buffer argument in
	 * parameter
	 *
	 * @param		bf the String Buffer to be filled
	 */
	public void getCode(StringBuffer bf);

	/**
	 * Appends the receiver's Html code to the String Buffer argument in
	 * parameter
	 *
	 * @param		bf the String Buffer to be filled
	 * @param		parameters Map to be used to recalculate objects if
	 * 		        this mode is set.
	 */
	public void getCode( StringBuffer bf, Map parameters);

	/**
	 * Appends the receiver's Html code to the output stream  argument in
	 * parameter
	 * @param		out the Output Stream to be filled
	 */
	public void getCode( OutputStream out)
		throws HtmlIOException;
	/**
	 * Appends the receiver's Html code to the output stream  argument in
	 * parameter
	 * @param		out which is the Output Stream to be filled
	 * @param		parameters Map to be used to recalculate objects
	 */
	public void getCode( OutputStream out, Map parameters)
 		throws HtmlIOException;


	/**
	 * Selects buffered output mode for the object.
	 */
	public void setBuffered(boolean pMode);

	/**
	 * Add a child to the receiver
	 */
	public void add(HtmlObject o);



	/**
	 * Add an part to the receiver with the field name
	 */
public void setPart(String name,HtmlObject element);

	/**
	 * @return the begin tag of this element.
	 */
	public String getBeginTag();

	/**
	 * @param conditions
	 * @return the begin tag of this element. Precisely
	 * <br>if EnabledCondition  is null or
	 * EnabledCondition.getExpressionValue() has a positive integer value
	 * then this.getBeginTag() will be returned
	 */
	public String getBeginTag( Map conditions);

	/**
	 * @return the end tag of this element. Usually end tags don't depend on
	 * conditions so don't need conditions as input parameter
	 */
	public String getEndTag();

	/**
	 * @param conditions
	 * @return the end tag of this element depending on some conditions.
	 * Precisely
	 * <br>if EnabledCondition  is null or
	 * EnabledCondition.getExpressionValue() has a positive integer value
	 * then this.getEndTag() will be returned
	 */
	public String getEndTag( Map conditions);


	/**
	 * Appends the receiver's Html code to the writer argument in
	 * parameter
	 *
	 * @param		out the writer to be filled
	 */
	public void getCode(PrintWriter out)
		throws IOException;
	/**
	 * Appends the receiver's Html code to the writer argument in
	 * parameter
	 *
	 * @param		out the writer to be filled
	 * @param		parameters Map to be used to recalculate objects ( in 
	 * 				case of auto recalculation mode)
	 */
	public void getCode( PrintWriter out, Map parameters)
		throws IOException;

	/**
	 * Get the string value associated with a key
	 * 
	 * @param		name The attribute name
	 * @return		The attribute value String or null if isn't set
	 * (better to use default values and avoid null values)
	 */
	public String get(String name);

	/**
	 * Get the integer value associated with a key
	 * 
	 * @param		name The attribute name
	 * @return		The attribute value int
	 */
	public int getInt( String name);
	/**
	 * Define a value for a key
	 * 
	 * @param 		name The value name. 
	 * @param 		value The value 
	 * 
	 * 
	 * exemple:
	 * 
	 * <pre><code>
	 * HtmlTextLabel lab=new HtmlTextLabel("test",HtmlTextLabel.T1);
	 * lab.set("ID","id_01");
	 * ...
	 * </code></pre>
	 * 
	 */
	public void set(String name, String value);
	/**
	 * Define a value for a key
	 * 
	 * @param 		name The value name. 
	 * @param 		value The integer value 
	 */
	public void setInt(String name, int value);

	///////////////////////////////////////////////////////////////////////
	// CONSTANTES
	///////////////////////////////////////////////////////////////////////

	public static final String NAME = "NAME";
	public static final String ID = "ID";
	public static final String BREAK = "<BR>";
	/**
	 * Empty string, so appending it adds nothing to the markup.
	 */
	public static final String PARAGRAPH = ""; //$NON-NLS-1$
	public static final String TITLE = "<TITLE>";
	public static final String END_TITLE = "</TITLE>";
	public static final String DOCTYPE = "<!DOCTYPE HTML PUBLIC>";
	public static final String PAGE = "<HTML>";
	public static final String END_PAGE = "</HTML>";
	public static final String HEAD = "<HEAD>";
	public static final String END_HEAD = "</HEAD>";
	/**
	 * Every page that uses this body tag calls the client functions must_block_sreen and
	 * setderniereActivite on clicks and key presses. Those functions must exist on the page.
	 */
	public static final String BODY = "<BODY onClick=\"return must_block_sreen();\" onkeydown=\"return setderniereActivite();\">";
	public static final String END_BODY = "</BODY>";
	public static final String EMPTY = "";//$NON-NLS-1$
	public static final String WIDTH = "WIDTH";
	/**
	 * The value is the attribute name HEIGHT, whatever the constant is called.
	 */
	public static final String HEIGTH = "HEIGHT";
	public static final String ACCESSKEY = "ACCESSKEY";//$NON-NLS-1$
	public static final String BACKGROUD_COLOR ="BGCOLOR";
	public static final String SPACE =" ";

	public static final TagPair T1 = new TagPair( "<H1>" , "</H1>");//$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Begin and end are both empty, so the wrapped content is emitted bare.
	 */
	public static final TagPair EMPTY_TAGPAIR = new TagPair( EMPTY , EMPTY);//$NON-NLS-1$ //$NON-NLS-2$
	public static final TagPair T2 = new TagPair( "<H2>" , "</H2>");//$NON-NLS-1$ //$NON-NLS-2$
	public static final TagPair T3 = new TagPair( "<H3>" , "</H3>");//$NON-NLS-1$ //$NON-NLS-2$
	public static final TagPair T4 = new TagPair( "<H4>" , "</H4>");//$NON-NLS-1$ //$NON-NLS-2$
	public static final TagPair T5 = new TagPair( "<H5>" , "</H5>");//$NON-NLS-1$ //$NON-NLS-2$
	public static final TagPair T6 = new TagPair( "<H6>" , "</H6>");//$NON-NLS-1$ //$NON-NLS-2$

	public static final TagPair BOLD = new TagPair( "<B>" , "</B>");//$NON-NLS-1$ //$NON-NLS-2$

	/** The specific tag used to get comments.
	 * For instance if the 'comment' text is "XXX"
	 * the generated HTML code will be "<!--XXX-->"
	 */
	public static final TagPair COMMENT = new TagPair( "<!--" , "-->");//$NON-NLS-1$ //$NON-NLS-2$

	public static final Text NEWLINE = Text.getText("<BR/>");//$NON-NLS-1$
	/**
	 * Read from the JVM property once, when the interface is initialised. It is a real line break,
	 * not an HTML break.
	 */
	public static final Text LINE_SEPARATOR = Text.getText(System.getProperty("line.separator"));//$NON-NLS-1$
	public static final Text NEWPARAGRAPH = Text.getText("<P>");//$NON-NLS-1$
	public static final Text ENDPARAGRAPH = Text.getText("</P>");//$NON-NLS-1$
	public static final Text SLINK = Text.getText("<a ");//$NON-NLS-1$

    public static final Text END_TAG = Text.getText(">");//$NON-NLS-1$
	public static final Text ELINK = Text.getText("</a>");//$NON-NLS-1$
	public static final Text EMPTY_TEXT = Text.getText(EMPTY);

}
