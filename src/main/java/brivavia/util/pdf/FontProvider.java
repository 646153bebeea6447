package brivavia.util.pdf;

import com.borland.dx.dataset.DataSet;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.talvalix.util.Initializable;

/**
 * Interface définissant un fournisseur de police de caractères
 */
public interface FontProvider extends Initializable
{


    /**
     * ds and colName may both be null; a caller then expects the default font.
     */
    public Font getFont(DataSet ds, String colName);

    /**
     * Méthode permettant de positionner la taille de police au  minimum
     * @param size
     */
    public void setFontSizeToMinimum(float size);

    /**
     * Donne le padding minimal d'une colonne au sein du dataset
     * @param ds
     * @param col
     * @return
     */
    public float getMinimumPadding(DataSet ds, String col);


    public Font getFont(DataSet ds, int colNumber);

    public Chunk buildFont(DataSet ds, String colName, Chunk elt);

    public void formatCell(DataSet ds, String colName, Cell cell);

    /**
     * Positionne la police par défaut
     * @param font
     */
    public void setDefaultFont(Font font);

    /**
     * retourne la police par défaut
     * @return
     */
    public Font getDefaultFont();

    /**
     * Positionne les polices par défaut
     * @param odd  Police des lignes impaires
     * @param even Police des lignes paires
     * @param def  Police par défaut
     */
    public void setDefaultFont(Font odd, Font even, Font def);

    public float getMinimumFontSize(DataSet ds, String col);

    public float getPreferredFontSize(DataSet ds, String col);

    public float getMaximumFontSize(DataSet ds, String col);

    public int getMaximumTextLines(DataSet ds, String col);

    public int getPreferredTextLines(DataSet ds, String col);

    public float getMaximumMeanTextLines(DataSet ds, String col);

    /**
     * Implementations may leave this empty.
     */
    public void setPadToMinimum(DataSet ds, String[] cols);

    public Font getHeaderFont(DataSet ds, String colName);

    public void setDefaultHeaderFont(Font font);
}
