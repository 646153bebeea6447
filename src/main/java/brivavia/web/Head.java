/*
 * Builds the HTML head element, whose closing tag also adds a favicon link.
 */
package brivavia.web;

public class Head extends HtmlElement {
    public static final String BEGIN = "<HEAD>";
    public static final String END = "<link rel=\"shortcut icon\" type=\"image/x-icon\" href=\"/icoproject.ico\"></HEAD>";

    public String getBeginTag() {
        return BEGIN;
    }

    public String getEndTag() {
        return END;
    }

    /**
     * Instances are created through getHead.
     */
    protected Head() {
    }

    public static final Head getHead() {
        return new Head();
    }

    /**
     * Adds a Title element as a child of this head.
     */
    public void setTitle(String title) {
        this.add(Title.getTitle(title));
    }

    public void setKeywordsMeta(String[] keywords) {

    }

    public void setDescriptionMeta() {

    }

    public void addMeta(String name, String value) {

    }
}
