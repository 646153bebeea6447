package brivavia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The forms keep the zoom column in a hidden field whose value is an HtmlVariable set per request
 * (GenericViewForm, GenericAddForm): the page written after the request carries the new value.
 */
public class HtmlVariableTest {

    @Test
    public void hiddenFieldWritesTheValueSetAfterItWasBuilt() {
        HtmlVariable zoomcol = new HtmlVariable();
        HtmlTextField f = new HtmlTextField("zc", "hidden", zoomcol);
        // The value is set after the field was built, and toString reads it only when the field is
        // written.
        zoomcol.setValue("3");
        String html = f.toString();
        assertTrue(html, html.startsWith("<INPUT "));
        assertTrue(html, html.contains("VALUE=\"3\""));
        // An empty value still writes the attribute, as VALUE="".
        zoomcol.setValue("");
        assertTrue(f.toString().contains("VALUE=\"\""));
    }

    /** A template variable set a second time is updated in place, so the places that hold it see the new value. */
    @Test
    public void variableSetAgainIsUpdatedInPlace() {
        HtmlElement page = new HtmlParagraphLike();
        HtmlVariable first = new HtmlVariable();
        first.setValue("12");
        page.setVariable("Total", first);
        // Variable names ignore case: "Total", "total" and "TOTAL" are the same variable.
        page.add(page.getVariable("total"));
        HtmlVariable computed = new HtmlVariable(Text.getText("34"));
        // Setting the name again copies the value into the variable already held, so first now
        // reads "34".
        page.setVariable("TOTAL", computed);
        assertEquals("34", page.toString());
        assertEquals("34", first.toString());
        // Setting a plain string updates the held variable in the same way.
        page.setVariable("Total", "56");
        assertEquals("56", page.toString());
    }

    /**
     * A bare subclass, since the test only needs HtmlElement's own variable handling.
     */
    static class HtmlParagraphLike extends HtmlElement {
    }
}
