package com.talvalix.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Reading and text helpers used by the code generators and reports; the reading rules are those
 * of MdalUtils.
 */
public class IOUtil {

    private IOUtil() {
    }

    public static BufferedReader getReader(String file) throws Exception {
        return MdalUtils.getReader(file);
    }

    public static String getContentAsString(Reader reader, boolean close) throws Exception {
        // Wrapped only when not already buffered; with close set, the caller's reader is closed in
        // both cases.
        return MdalUtils.getContentAsString(reader instanceof BufferedReader ? (BufferedReader) reader
                : new BufferedReader(reader), close);
    }

    public static String majusculeChamp(String champ) {
        return MdalUtils.majusculeChamp(champ);
    }

    public static Collection toList(String[] values) {
        // Copied into an ArrayList so the result can grow, unlike the fixed-size list of
        // Arrays.asList.
        return new ArrayList<String>(Arrays.asList(values));
    }

    /**
     * Draws the text on a transparent image just large enough for it, in the given font and
     * colour (black when null), over the background colour when one is given.
     */
    public static BufferedImage convertStringToImage(String text, Font font, Color foreground, Color background) {
        // A 1x1 image only to get the font metrics, since the real size depends on them.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = probe.createGraphics();
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // At least 1, because BufferedImage rejects a zero width or height, which an empty text
        // would give.
        int width = Math.max(1, fm.stringWidth(text));
        int height = Math.max(1, fm.getHeight());
        g.dispose();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = img.createGraphics();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(foreground == null ? Color.black : foreground);
        // The baseline is put at the ascent so the tallest glyphs start at the top edge.
        g.drawString(text, 0, fm.getAscent());
        g.dispose();
        return img;
    }
}
