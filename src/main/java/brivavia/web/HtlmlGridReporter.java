/*
 * Base for elements that add grid rows picked by a quantity string, handing each pick to
 * ajouteTous, ajoute(value) or ajoute(from, to).
 */
package brivavia.web;

import java.util.StringTokenizer;

public abstract class HtlmlGridReporter extends HtmlElement {
    String quantity;
    HtmlGridIterator it;

    /**
     * With fill set, rows are added inside this constructor, so subclass overrides run before the
     * subclass's own field initializers.
     */
    protected HtlmlGridReporter(HtmlGridIterator i, String qte, boolean fill) {
        quantity = qte;
        it = i;
        if (fill) ajoute();
    }

    public abstract void ajouteTous();

    public abstract void ajoute(int value);

    public abstract void ajoute(int from, int to);

    /**
     * A null, blank or "-1" quantity adds everything; otherwise tokens are split on spaces or
     * semicolons, so "3;5-8" calls ajoute(3) and then ajoute(5, 8).
     */
    protected void ajoute() {
        int i;
        String temp;
        if (quantity == null || quantity.trim().length() == 0 || quantity.compareTo("-1") == 0) {
            ajouteTous();
            return;
        }
        StringTokenizer st = new StringTokenizer(quantity, " ;");
        while (st.hasMoreTokens()) {
            temp = st.nextToken();
            i = temp.indexOf('-');
            if (i == -1) {
                ajoute(Integer.parseInt(temp));
            } else {
                ajoute(Integer.parseInt(temp.substring(0, i)), Integer.parseInt(temp.substring(i + 1)));
            }
        }
    }
}
