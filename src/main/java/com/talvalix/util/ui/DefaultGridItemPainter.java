/*
 * Paints the cells of a Borland GridControl as alternating row stripes with one font, fixed
 * margins and a fixed row height. The constructor starts from built-in colors and a built-in font.
 * It replaces each one with a user application parameter read from the find module when that
 * parameter parses, using getColor and getFont to turn comma-separated text into objects.
 * customizeItem applies the current values on every cell paint, so changes made later through the
 * setters show on the next repaint.
 */
package com.talvalix.util.ui;

import com.borland.dx.dataset.CustomPaintSite;
import com.borland.jbcl.control.GridControl;
import com.borland.jbcl.model.MatrixLocation;
import com.borland.jbcl.view.CustomItemListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.StringTokenizer;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class DefaultGridItemPainter
        implements CustomItemListener {
    private GridControl grid;

    /**
     * Insets order is top, left, bottom, right: 2 pixels above and below, 5 on the left and none
     * on the right.
     */
    private Insets insets = new Insets(2, 5, 2, 0);
    private int currentWidth;


    LocalFindModule fm;
    private Color evenRowBackGround = new Color(240, 240, 240);
    private Color evenRowForeGround = new Color(60, 0, 0);
    private Color notEvenRowBackground = new Color(255, 255, 245);
    /**
     * Null by default, so odd rows keep the paint site's existing foreground unless a parameter or
     * the setter supplies a color.
     */
    private Color notEvenRowForeground;
    private Font defaultGridFont = new Font("Book Antiqua", 0, 13);

    /**
     * Parses an r,g,b list: " 200, 220,255" gives Color(200, 220, 255). Tokens past the third are
     * ignored, and fewer than three or a blank string give null. A non-integer or out-of-range
     * component is caught, printed and returns null.
     */
    public static Color getColor(String coldes) {
        try {
            Color col = null;
            if ((coldes == null) || (coldes.trim().length() == 0)) {
                return col;
            }
            StringTokenizer st = new StringTokenizer(coldes, ",");
            if (st.countTokens() >= 3) {
                col = new Color(Integer.parseInt(st.nextToken().trim()), Integer.parseInt(st.nextToken().trim()), Integer.parseInt(st.nextToken().trim()));
            }

            return col;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Same parsing as getColor, read as name,style,size: "Serif,1,12" gives a bold 12-point Serif
     * font.
     */
    public static Font getFont(String coldes) {
        try {
            Font font = null;
            if ((coldes == null) || (coldes.trim().length() == 0)) {
                return font;
            }
            StringTokenizer st = new StringTokenizer(coldes, ",");
            if (st.countTokens() >= 3) {
                font = new Font(st.nextToken().trim(),
                        Integer.parseInt(st.nextToken().trim()),
                        Integer.parseInt(st.nextToken().trim()));
            }

            return font;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Each parameter is applied only when present and parseable. col and font are reset to null
     * before each lookup, so a failed parse never carries over the previous color.
     */
    public DefaultGridItemPainter(GridControl grid) {
        this.grid = grid;

        fm = (LocalFindModule) FindModuleProvider.getFindModule();
        Color col = null;
        String coldes = fm.getUserAppliParameter("mdal.evenRowBackGround");
        if (estNonVide(coldes)) {
            col = getColor(coldes);
        }

        if (col != null) {
            evenRowBackGround = col;
        }
        coldes = fm.getUserAppliParameter("mdal.evenRowForeGround");
        col = null;
        if (estNonVide(coldes)) {
            col = getColor(coldes);
        }

        if (col != null) {
            evenRowForeGround = col;
        }
        coldes = fm.getUserAppliParameter("mdal.notEvenRowBackGround");
        col = null;
        if (estNonVide(coldes)) {
            col = getColor(coldes);
        }

        if (col != null) {
            notEvenRowBackground = col;
        }
        coldes = fm.getUserAppliParameter("mdal.notEvenRowForeGround");
        col = null;
        if (estNonVide(coldes)) {
            col = getColor(coldes);
        }

        if (col != null) {
            notEvenRowForeground = col;
        }
        coldes = fm.getUserAppliParameter("mdal.defaultGridFont");
        Font font = null;
        if (estNonVide(coldes)) {
            font = getFont(coldes);
        }

        if (font != null) {
            defaultGridFont = font;
        }
    }


    public boolean estNonVide(String st) {
        return (st != null) && (st.trim().length() != 0);
    }


    /**
     * Called for each cell being painted; address must be a MatrixLocation. The row height is
     * reset to 30 on every call. Rows count from zero, so the first row takes the even colors. A
     * RuntimeException such as a failed cast is printed and leaves the site partly customized.
     */
    public void customizeItem(Object address, Object data, int state,
                              CustomPaintSite site) {
        try {
            MatrixLocation ml = (MatrixLocation) address;

            site.setFont(this.defaultGridFont);
            site.setItemMargins(this.insets);
            this.grid.getRowSizes().setSize(ml.row, 30);



            if (ml.row % 2 == 0) {
                site.setForeground(this.evenRowForeGround);
                site.setBackground(this.evenRowBackGround);
            } else {
                site.setBackground(this.notEvenRowBackground);
                if (this.notEvenRowForeground != null) {
                    site.setForeground(this.notEvenRowForeground);
                }
            }
        } catch (RuntimeException e) {

            e.printStackTrace();
        }
    }


    /**
     * Setter values take effect on the next customizeItem call; nothing here writes them back to
     * the user parameters.
     */
    public void setEvenRowBackGround(Color newEvenRowBackGround) {
        this.evenRowBackGround = newEvenRowBackGround;
    }

    public Color getEvenRowBackGround() {
        return this.evenRowBackGround;
    }

    public void setEvenRowForeGround(Color newEvenRowForeGround) {
        this.evenRowForeGround = newEvenRowForeGround;
    }

    public Color getEvenRowForeGround() {
        return this.evenRowForeGround;
    }

    public void setNotEvenRowBackground(Color newNotEvenRowBackground) {
        this.notEvenRowBackground = newNotEvenRowBackground;
    }

    public Color getNotEvenRowBackground() {
        return this.notEvenRowBackground;
    }

    /**
     * Passing null returns odd rows to the site's own foreground.
     */
    public void setNotEvenRowForeground(Color newNotEvenRowForeground) {
        this.notEvenRowForeground = newNotEvenRowForeground;
    }

    public Color getNotEvenRowForeground() {
        return this.notEvenRowForeground;
    }

    public void setDefaultGridFont(Font newDefaultGridFont) {
        this.defaultGridFont = newDefaultGridFont;
    }

    public Font getDefaultGridFont() {
        return this.defaultGridFont;
    }
}
