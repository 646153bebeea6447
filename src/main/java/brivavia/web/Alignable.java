package brivavia.web;

/**
 * Element HTML dont le contenu peut être aligné (attribut ALIGN : left, right, center).
 */
public abstract class Alignable extends HtmlElement {
    /**
     * Attribute key shared by setAlign and getAlign; both must use this exact name.
     */
    public static final String ALIGN = "ALIGN";

    /**
     * Une valeur nulle laisse l'alignement tel qu'il est.
     */
    public void setAlign(String align) {
        if (align != null) set(ALIGN, align);
    }

    public String getAlign() {
        return get(ALIGN);
    }
}
