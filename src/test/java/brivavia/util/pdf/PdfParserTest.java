package brivavia.util.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import brivavia.util.HashVect;

/**
 * The report model formats PdfReport reads: format 1 (one grid a line, key=value pairs split on
 * blanks), format 2 (page settings on the second line, then grids split on ';' so values may hold
 * blanks); keys are upper-cased and grids indexed by NAME; comments and blank lines are skipped; an
 * unknown format gives no grids and a format-1 line with a key but no value is refused.
 */
public class PdfParserTest {

    static HashVect parse(String text) throws Exception {
        return PdfParser.parse(new BufferedReader(new StringReader(text)));
    }

    @Test
    public void modelFormats() throws Exception {
        HashVect one = parse("1\n// grilles\nname=entete dataset=cur colonnes=code,libelle\n\nNAME=pied DATASET=cur COLONNES=total\n");
        assertEquals(2, one.size());
        assertEquals("code,libelle", ((PdfParseGrid) one.get("entete")).get(PdfParser.COLUMNS));
        assertEquals("total", ((PdfParseGrid) one.get("pied")).get(PdfParser.COLUMNS));

        HashVect two = parse("2\ntitre=Liste des groupes;SIZE=PAYSAGE\nname=grid0;DATASET=-5;COLONNES=code,libelle;GRIDHEADER=Code du groupe,Libelle\n");
        assertEquals("Liste des groupes", two.get("TITRE"));
        assertEquals("PAYSAGE", two.get(PdfParser.PAGE_SIZE));
        PdfParseGrid grid = (PdfParseGrid) two.get("grid0");
        assertEquals("-5", grid.get(PdfParser.DATASET));
        assertEquals("Code du groupe,Libelle", grid.get(PdfParser.GRIDHEADER));

        assertNull(parse("3\nname=x\n"));
        try {
            parse("1\nname=entete colonnes\n");
            fail("a key without its value");
        } catch (java.util.NoSuchElementException expected) {
        }
    }

    /** A grid's width is LARGEUR or WIDTH, WIDTH winning; with neither it is 100. */
    @Test
    public void gridWidth() throws Exception {
        HashVect m = parse("2\ntitre=t\nname=a;LARGEUR=60\nname=b;LARGEUR=60;WIDTH=80\nname=c\n");
        StringBuilder widths = new StringBuilder();
        for (String name : new String[] {"a", "b", "c"}) {
            com.lowagie.text.Table t = new com.lowagie.text.Table(2);
            ((PdfParseGrid) m.get(name)).initTable(t, false);
            widths.append(t.getWidth()).append(' ');
        }
        assertEquals("60.0 80.0 100.0 ", widths.toString());
    }
}
