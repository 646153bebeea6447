/*
 * Builds an input control, setting its type, name and value attributes when it is constructed.
 */
package brivavia.web;

/**
 * This class provides an HTML text field control...
 */

public class HtmlTextField extends HtmlControl {

    /**
     * Values for the TYPE attribute; the no-argument constructor uses text.
     */
    public static final String INPUT_TEXT_TYPE = "text";
    public static final String FILE_TEXT_TYPE = "file";

    public static final String INPUT_PASSWORD_TYPE = "password";

    public static final String INPUT_HIDDEN_TYPE = "hidden";

    public static final String INPUT_RADIO_TYPE = "radio";

    public static final String INPUT_CHECKBOX_TYPE = "checkbox";

    public static final String SIZE = "size";

    public static final String VALUE = "value";

    public static final String CHECKED = "checked";

    public static final String DISABLED = "disabled";

    public static final String CLASS = "class";

    public HtmlTextField() {
      set("TYPE", HtmlTextField.INPUT_TEXT_TYPE);
    }

    public HtmlTextField(String name, String type) {

      set("NAME", name);
      set("TYPE", type);
    }

    /**
     * A null value is stored as an empty string, so the value attribute is still set.
     */
    public HtmlTextField(String name, String type, String value) {

      set("NAME", name);
      set("TYPE", type);
      set(HtmlTextField.VALUE, value == null ? "" : value);

  }

  /**
   * Here the value comes from an HtmlVariable rather than a fixed string.
   */
  public HtmlTextField(String name, String type, HtmlVariable value) {

    set("NAME", name);
    set("TYPE", type);
    set(HtmlTextField.VALUE, value);
  }

}
