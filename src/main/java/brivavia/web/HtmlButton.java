/*
 * An HTML input button that defaults to the submit type.
 */
package brivavia.web;

public class HtmlButton extends HtmlControl
{
	public final static String INPUT_SUBMIT_TYPE = "submit";
	public final static String INPUT_RESET_TYPE = "Reset";
	public final static String INPUT_BUTTON_TYPE = "Button";



	public final static String ONCLICK = "onClick";
	public final static String VALUE = "value";


    public HtmlButton()
	{
        set("TYPE",INPUT_SUBMIT_TYPE);

    }
    /**
     * Sets the name and value attributes so the pressed button's value is sent with the form.
     */
    public HtmlButton(String name,String value)
	{
        set("TYPE",INPUT_SUBMIT_TYPE);
		set("NAME",name);
		set(VALUE, value );

    }



}
