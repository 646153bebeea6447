/*
 * Holds the values of several columns from one DataSet row, each paired with the formatter at the
 * same index, so they can be shown as one table cell. HTML output goes through format, which lays
 * the parts out as adjacent cells, while PDF output goes through getChunk, which groups one chunk
 * per part. The values and formatters arrays must stay the same length and aligned, because every
 * method indexes both with the same position.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.text.VariantFormatter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

import java.util.ArrayList;
import java.util.List;

import brivavia.util.ColScope;
import brivavia.util.pdf.MultipleChunk;
import brivavia.web.Cells;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlElement;

/**
    *pour stocker une colle compose de plusieurs colonnes dans une table
    */
public class MatrixCell {
    public MatrixCell(Column col, DataSet ds,
        VariantFormatter formatteur) {
        // A single column is wrapped in one-element arrays, so size() is 1 and format returns the
        // plain formatted text without cell markup.
        this(new Column[]{col}, ds,
             new VariantFormatter[] {formatteur});

    }

   
    public MatrixCell(
        Variant[] values, VariantFormatter[] formatteur) {
        this.values = values;
        formatters = formatteur;

    }

    public boolean usePdfFormatMode=false;
    /**
     * @return la taille
     */
    public int size() {
        // A null values array still counts as one value.
        return values == null ? 1 : values.length;
    }
    ColScope cs =new ColScope();
    
	/**
     * @return double la valeur au rang j;
     */
    public double getDouble(int j) {
        return values[j].getDouble();
    }

    /**
     * format pour le type de sortie Html, pour les pdf cf getChunk
     */
    public final String format(Variant value) {
        // The cell rendered is the MatrixCell stored inside value, not necessarily this instance,
        // and its own values and formatters are used.
        if (value == null || value.isNull())
            return "";
        HtmlCell hc1 = HtmlCell.getCell();
        HtmlCell hc11 = HtmlCell.getCell();
        MatrixCell mc = (MatrixCell) value.getObject();
        if (mc.size() == 1) {
            try {
                return mc.formatters[0].format(mc.values[0]);
            } catch (Exception exp) {
                exp.printStackTrace();
                return  "";
            }

        }
        HtmlElement he = new Cells();
        for (int i = 0; i < mc.size(); i++) {

            try {
                String temp=mc.formatters[i].format(
                    mc.values[i]);
                hc1 = HtmlCell.getCell();
                // Empty parts become &nbsp; so the HTML cell still has content.
                if (temp == null || temp.compareTo("") == 0)
                    temp = "&nbsp;";
                hc1.add(temp);

                he.add(hc1);

            } catch (Exception exp) {
                exp.printStackTrace();
                // Any formatting failure abandons the parts built so far and returns an empty cell
                // instead.
                return  hc11.toString();
            }
        }
        
        return   he.
            toString();
       
    }
    
     /**
    * format pour le type de sortie PDF
    */
    public final Chunk getChunk(Font font) throws Exception {
        List<Chunk> lc =  new ArrayList<Chunk>();
        for (int i = 0; i < values.length; i++) {

                try {
                    // A part whose formatting fails is printed and left out, so there can be fewer
                    // chunks than values; every chunk gets the given font.
                    Chunk chunk= new Chunk(formatters[i].format(values[i]));
                    chunk.setFont(font);
                    lc.add(chunk);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            
        }
        MultipleChunk  mc= new MultipleChunk();
        mc.setChunkList(lc);
        return  mc;
           }

    /**
    * affectation d'une valeur
    */
    public void setDouble(int j, double d) {
        values[j].setDouble(d);
    }
    /**
     * @param cols
     * @param ds
     * @param formatteurs
     */
    public MatrixCell(Column[] cols, DataSet ds,
                      VariantFormatter[] formatteurs) {
        formatters = formatteurs;

        // The array is sized from cols. Each Variant is created with its column's data type before
        // being filled from the current row of ds.
        values = new Variant[cols.length];
        if (cols.length == 1) {
            Column col = cols[0];
            try {
                Variant value = new Variant(col.getDataType());
                ds.getVariant(col.getColumnName(), value);
                values[0] = value;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else {
            for (int i = 0; i < cols.length; i++) {
                Column col = cols[i];
                try {
                    Variant value = new Variant(col.getDataType());
                    ds.getVariant(col.getColumnName(), value);
                    values[i] = value;
                } catch (Exception exp) {
                    exp.printStackTrace();
                    // With several columns, a failed read stops the loop and leaves that entry and
                    // all later ones null; with one column, the single entry is left null.
                    break;
                }

            }
        }
    }
    
    
    private Variant[] values;
    private VariantFormatter[] formatters;


    public Variant[] getValues() {
        return values;
    }

    public void setValues(Variant[] newValues) {
        values = newValues;
    }

    public void setFormatters(VariantFormatter[] newFormatters) {
        formatters = newFormatters;
    }

    public VariantFormatter[] getFormatters() {
        return formatters;
    }


  
  



}
