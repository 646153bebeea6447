package brivavia.web;

/**
 * Transformateur des colonnes texte : une valeur lue est écrite comme du texte dans la page, ses
 * caractères de balisage (&lt; &gt; &amp; &quot;) sont échappés pour qu'elle ne puisse pas
 * injecter de HTML ou de script. La valeur est enregistrée telle quelle.
 */
public class DefaultHtmlSecureTransformer implements HtmlSecureTransformer {

    public DefaultHtmlSecureTransformer() {
    }

    public String transformAfterRead(String entry) {
        // Null passes through unchanged.
        if (entry == null) return null;
        // Sixteen spare chars absorb a few entities without regrowing; e.g. "a<b" (3 chars)
        // becomes "a&lt;b" (6).
        StringBuffer bf = new StringBuffer(entry.length() + 16);
        for (int i = 0; i < entry.length(); i++) {
            char c = entry.charAt(i);
            switch (c) {
                case '<': bf.append("&lt;"); break;
                case '>': bf.append("&gt;"); break;
                case '&': bf.append("&amp;"); break;
                case '"': bf.append("&quot;"); break;
                default: bf.append(c);
            }
        }
        return bf.toString();
    }

    /**
     * Stored as typed: escaping happens only on read, so stored text is never escaped twice.
     */
    public String transformBeforeSave(String entry) {
        return entry;
    }
}
