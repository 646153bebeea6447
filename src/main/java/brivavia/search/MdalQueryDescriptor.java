/*
 * Holds a search request as a logical term plus a select part and a group part, and converts it to
 * and from the semicolon-separated text form category;terms;select;group. The string constructor
 * parses that form with parseTerm. toString rebuilds it from the current term and parts and stores
 * the result as the string descriptor. The terms field lists property, operator and value for each
 * term, separated by commas, or holds "-" when there are none.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainClass;

import java.util.StringTokenizer;
import java.util.logging.Logger;

public class MdalQueryDescriptor {

    private LogicalTerm logicalTerm;
    private String groupPart;
    private String selectPart;
    private String stringDescriptor;

    public MdalQueryDescriptor() {
    }

    public MdalQueryDescriptor(String desc) {
        parseTerm(desc);
        stringDescriptor = desc;
    }

    public MdalQueryDescriptor(LogicalTerm lt, String selpart, String grouppart) {
        this.logicalTerm = lt;
        this.selectPart = selpart;
        this.groupPart = grouppart;
    }

    /**
     * Requires a logical term, so a descriptor built with the no-argument constructor needs one
     * set first. Each term is written as property, operator and value back to back; parsed
     * operators carry surrounding spaces, so a term reads like "a = 5". A null select or group
     * part is appended as the text null. Example: category 12, one term a = 5, an empty select and
     * group "group by x" give "12;a = 5;null;group by x".
     */
    public String toString() {
        StringBuffer bf = new StringBuffer();
        bf.append(logicalTerm.getCodeCategorie()).append(";");
        int i = logicalTerm.size();
        if (i == 0) {
            bf.append("-");
        }
        for (int j = 0; j < i; j++) {
            ComparatorTerm ct = (ComparatorTerm) logicalTerm.get(j);
            bf.append(ct.getProperty()).append(ct.getOperator()).append(ct.getValue());
            if (j != i - 1) {
                bf.append(",");
            }
        }
        bf.append(";");
        bf.append(selectPart != null && selectPart.length() == 0 ? "null" : selectPart).append(";");
        bf.append(groupPart);
        stringDescriptor = bf.toString();
        return stringDescriptor;
    }

    public LogicalTerm getLogicalTerm() {
        return logicalTerm;
    }
    private void parseTerm(String desc) {
        LogicalTerm lcriteres = new LogicalTerm();
        StringTokenizer st1 = new StringTokenizer(desc, ";");
        // The first field must be an integer category code; a missing or non-numeric field throws.
        String icat = st1.nextToken();
        lcriteres.setCodeCategorie(Integer.parseInt(icat));
        icat = st1.nextToken();
        // Terms are split on whitespace and commas and consumed three tokens at a time; a count
        // not a multiple of three throws NoSuchElementException. A single token such as "-"
        // yields no terms.
        StringTokenizer st = new StringTokenizer(icat, " \t\n\r\f,");
        String operateur, critere, attribut;

        if (st.countTokens() > 1) {
            while (st.hasMoreTokens()) {

                attribut = st.nextToken().trim();
                // The operator is padded with a space on each side so that toString writes the
                // term with separators that parse again.
                operateur = " " + st.nextToken().trim() + " ";
                critere = st.nextToken().trim();
                ComparatorTerm ct = new ComparatorTerm(attribut, critere, operateur, icat);
                lcriteres.add(ct);

            }
        }
        logicalTerm = lcriteres;
        // The select and group fields are optional: absent fields leave the parts null, and the
        // text null in any case also maps to null. Example: "12;a = 5;null;group by x" gives
        // category 12, one term, an empty select part and group "group by x".
        if (st1.hasMoreTokens()) {
            selectPart = st1.nextToken();
            if (selectPart != null && selectPart.trim().compareToIgnoreCase("null") == 0) {
                selectPart = null;
            }
        }

        if (st1.hasMoreTokens()) {
            groupPart = st1.nextToken();
            if (groupPart != null && groupPart.trim().compareToIgnoreCase("null") == 0) {
                groupPart = null;
            }
        }
        // toString writes an empty select part as "null"; with a group part it is read back empty,
        // as the grouping search reads it.
        if (groupPart != null && selectPart == null) {
            selectPart = "";
        }

    }

    public void setLogicalTerm(LogicalTerm newLogicalTerm) {
        logicalTerm = newLogicalTerm;
    }

    public void setGroupPart(String newGroupPart) {
        groupPart = newGroupPart;
    }

    public String getGroupPart() {
        return groupPart;
    }

    public void setSelectPart(String newSelectPart) {
        selectPart = newSelectPart;
    }

    public String getSelectPart() {
        return selectPart;
    }

    public void setStringDescriptor(String newStringDescriptor) {
        stringDescriptor = newStringDescriptor;
    }

    public String getStringDescriptor() {
        return stringDescriptor;
    }

    /**
     * Runs a grouped search on one category, with an empty select part and "group by date_debut",
     * through the category table's getResult.
     */
    public static void main(String args[]) throws Exception {
        String groupements = "group by date_debut";
        LocalFindModule lfm = MainClass.getFindModule();
        Logger.global.info("recherche avec groupements " + groupements);
        LogicalTerm lcriteres = LT.getLogicalTerm("", "evenement");

        lcriteres.setCodeCategorie(3220962);
        MdalQueryDescriptor mqd = new MdalQueryDescriptor(lcriteres, "", groupements);

        Table t = lfm.getCategorie(lcriteres.getCodeCategorie()).getTable();
        DataSet ds = lfm.getDataSet(lcriteres.getCodeCategorie());
        ds = t.getResult(lfm, mqd, false);
    }
}
