package brivavia.web;

import java.util.Map;

/**
 * Valeur nommée d'un modèle HTML, calculée au moment de l'écriture : une chaîne, un objet
 * quelconque (écrit par son toString, ex. HtmlStatValue) ou un objet HTML (HtmlColumn...).
 */
public class HtmlVariable extends HtmlElement {
    private Object value;

    public HtmlVariable() {
    }

    public HtmlVariable(Object value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setHtmlValue(HtmlObject value) {
        this.value = value;
    }

    /**
     * Any non-null value is given by its toString; an HtmlObject is rendered here without a
     * context.
     */
    public String getValue() {
        return value == null ? null : value.toString();
    }

    /**
     * An HtmlObject is rendered with the context; anything else by toString, and null writes an
     * empty string.
     */
    public String getBeginTag(Map context) {
        if (value instanceof HtmlObject) return ((HtmlObject) value).toString(context);
        String s = getValue();
        return s == null ? "" : s;
    }

    /**
     * Renders with a null context.
     */
    public String getBeginTag() {
        return getBeginTag(null);
    }
}
