package brivavia.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

/**
 * A column of another type takes its value from the getter of the value object, and gives it
 * to its setter, as the generated value objects declare them (Object).
 */
public class OtherFieldTest {

    public static class Piece {
        Object detail = "Facture";

        public Object getDetail() {
            return detail;
        }

        public void setDetail(Object value) throws Exception {
            detail = value;
        }
    }

    @Test
    public void theColumnTakesTheValueOfTheGetter() throws Exception {
        TableDataSet ds = new TableDataSet();
        ds.setTableName("piece");
        ds.setColumns(new Column[] { new Column("detail", "detail", Variant.OBJECT) });
        ds.open();
        ds.insertRow(false);
        new OtherField("detail").set(new Piece(), ds);
        assertEquals("Facture", ds.getObject("detail"));
    }

    @Test
    public void theSetterTakesTheValueOfTheColumn() throws Exception {
        TableDataSet ds = new TableDataSet();
        ds.setTableName("piece");
        ds.setColumns(new Column[] { new Column("detail", "detail", Variant.OBJECT) });
        ds.open();
        ds.insertRow(false);
        ds.setObject("detail", "Avoir");
        Piece p = new Piece();
        new OtherField("detail").invokeMethod(p, null, ds, true);
        assertEquals("Avoir", p.getDetail());
    }
}
