/*
 * Writes relation descriptions as semicolon-separated lines into the foreign-key buffer, clearing
 * the inherited line buffer before each line. Linked-field relations are written from table and
 * field names. Master-detail links are written as the master and detail category codes followed by
 * the two lists of link columns.
 */
package brivavia.search;

import com.borland.dx.dataset.MasterLinkDescriptor;

public class MdalRelationTrigger extends DefaultTriggerCreator {

    String temp;

    public void createLinkedFieldTrigger(String tablename,
            String tablie,
            String field,
            String linkedField, StringBuffer bfForeign, StringBuffer bfIndex) {
        bfLine.setLength(0);
        bfLine.append(tablie).append(";").
                append(tablename).append(";").append(linkedField).
                append(";").append(field);
        // temp keeps the text of the last line written.
        temp = bfLine.toString();
        addLine(temp, bfForeign);
    }

    public void createRelationTrigger(String tablename,
            MasterLinkDescriptor ml, StringBuffer bfForeign,
            StringBuffer bfIndex, LocalFindModule lfm) {

        // Category codes stay 0 when a lookup fails, since the exceptions are swallowed. The
        // master code comes from the master data set itself when it is Categorisable, and
        // otherwise from its table name.
        int cmaster = 0;
        try {
            Categorisable cm = (Categorisable) ml.getMasterDataSet();

            cmaster = cm.getCodeCategorie();
        } catch (Exception exp) {
            try {
                Categorie c = Categorie.getCategorieByTable(ml.getMasterDataSet().getTableName(), lfm);
                cmaster = c.getCode();
            } catch (Exception e) {
            }
        }
        int cdetail = 0;
        try {
            Categorie c = Categorie.getCategorieByTable(tablename, lfm);
            cdetail = c.getCode();
        } catch (Exception e) {
        }
        bfLine.setLength(0);
        bfLine.append(cmaster).append(";").append(cdetail).append(";");
        bfLine.append(LocalFindModule.getQuerySelectedFields(ml.getMasterLinkColumns(),
                "", ""));
        bfLine.append(";");
        bfLine.append(LocalFindModule.getQuerySelectedFields(ml.getDetailLinkColumns(),
                "", ""));
        temp = bfLine.toString();
        addLine(temp, bfForeign);
    }
}
