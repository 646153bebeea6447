/*
 * All tests share one database, created once and set as LocalFindModule's static descriptor. Each
 * test verifies a user, opens a module under that name and makes groupe its current category.
 * Sheet tests run ImporteurTable by filling its parameters dataset and pressing OK through ok.
 * They are skipped on headless machines. Database-source tests call recupereBdData directly on a
 * source table. Because the groupe table is shared, the tests that add rows by code delete them in
 * finally blocks.
 */
package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.borland.dx.dataset.DataSet;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.ImporteurTable;

/**
 * An Excel sheet (.xls) imported into a table by the import process (type "ex", a file path as
 * source), which reads it through ExcelProvider: headers that name no column and empty rows are
 * left out; without a type the process only warns.
 */
public class ExcelProviderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every test; set once in createDatabase.
     */
    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_excel");
        // The descriptor stays installed statically for the rest of the run; nothing in this class
        // resets it.
        LocalFindModule.setDd(dd);
    }

    /**
     * Writes each cell as a string at row i, column j of one sheet named groupe. Row 1, column 0
     * is then replaced by a number, so cells needs at least two rows with a first cell.
     */
    static File workbook(File f, String[][] cells) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        Sheet s = wb.createSheet("groupe");
        for (int i = 0; i < cells.length; i++) {
            Row r = s.createRow(i);
            for (int j = 0; j < cells[i].length; j++)
                r.createCell(j).setCellValue(cells[i][j]);
        }
        // The text "5" becomes the number 5.0, so the import must read a numeric cell as code 5.
        s.getRow(1).getCell(0).setCellValue(5.0); // a number cell, as Excel keeps codes
        FileOutputStream o = new FileOutputStream(f);
        wb.write(o);
        o.close();
        wb.close();
        return f;
    }

    /** Presses OK of the process's parameters with these values; closes and returns the messages it shows. */
    static String ok(final ImporteurTable it, String... values) throws Exception {
        // Values are set by column position. The calls pass the file path, the type, the table
        // name and "2", in that order.
        DataSet p = it.getParametersDataSet();
        // Opened only when needed, because the same ImporteurTable can go through ok twice, as in
        // the first sheet test.
        if (!p.isOpen())
            p.open();
        for (int i = 0; i < values.length; i++)
            p.setString(i, values[i]);
        return Dialogs.run(() -> it.okPerformed(null), false, "|");
    }

    @Test(timeout = 60000)
    public void importProcessReadsTheSheetThroughExcelProvider() throws Exception {
        // Skipped without a display, since ok runs okPerformed through Dialogs.run.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The sheet holds a header naming no groupe column ("remarque"), an all-empty row and a
        // row after it.
        File xls = workbook(new File(tmp.getRoot(), "groupes.xls"), new String[][] {
            {"code", "libelle", "remarque", "path"},
            {"5", "Comptables", "pas une colonne", "1"},
            {"", "", "", ""},
            {"6", "Vendeurs", "", "1/6"}});
        LocalFindModule.verify("admin", "admin", "excel");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "excel");
        fm.setCurrentCategorie(Categorie.getCategorieByTable("groupe", fm));

        ImporteurTable it = new ImporteurTable(fm);
        // Type left empty: nothing is imported and a message is shown. Only row 1 remains besides
        // code 2, which the query leaves out.
        String shown = ok(it, xls.getAbsolutePath(), "", "groupe", "2");
        assertEquals("1 Administrateurs 1;", MdalTestDatabase.rows(dd, "select code, libelle, path from groupe where code <> 2 order by code"));
        assertTrue(shown, shown.length() > 0);

        // Same importer, now with type "ex": no message. Codes 5 and 6 are added, the empty row is
        // skipped and remarque is ignored.
        shown = ok(it, xls.getAbsolutePath(), "ex", "groupe", "2");
        assertEquals("", shown);
        assertEquals("1 Administrateurs 1;5 Comptables 1;6 Vendeurs 1/6;",
                MdalTestDatabase.rows(dd, "select code, libelle, path from groupe where code <> 2 order by code"));
    }

    /** A user who is not the super administrator may import through the current dataset only. */
    @Test(timeout = 60000)
    public void anImportThroughAQueryIsRefusedToAnOrdinaryUser() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        HSSFWorkbook wb = new HSSFWorkbook();
        Sheet s = wb.createSheet("groupe");
        String[][] cells = {{"code", "libelle", "path"}, {"7", "Livreurs", "1/7"}};
        for (int i = 0; i < cells.length; i++)
            for (int j = 0; j < cells[i].length; j++)
                (j == 0 ? s.createRow(i) : s.getRow(i)).createCell(j).setCellValue(cells[i][j]);
        File xls = new File(tmp.getRoot(), "refus.xls");
        FileOutputStream o = new FileOutputStream(xls);
        wb.write(o);
        o.close();
        wb.close();
        // An ordinary user; the import below must show a message and write nothing.
        LocalFindModule.verify("newuser", "newpassword", "refus");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "refus");
        fm.setCurrentCategorie(Categorie.getCategorieByTable("groupe", fm));
        String shown = ok(new ImporteurTable(fm), xls.getAbsolutePath(), "ex", "groupe", "2");
        assertTrue(shown, shown.length() > 0);
        assertEquals("", MdalTestDatabase.rows(dd, "select code from groupe where code = 7"));
    }

    /** A sheet with an empty header cell and a missing row: the columns after the gap and the rows after the missing one are imported. */
    @Test(timeout = 60000)
    public void gapsInTheSheetLeaveNoColumnOrRowOut() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        HSSFWorkbook wb = new HSSFWorkbook();
        Sheet s = wb.createSheet("groupe");
        // The null header at index 2 and the null row at index 2 are never created in the sheet.
        // This leaves a column gap and a missing row.
        String[][] cells = {{"code", "libelle", null, "path"}, {"8", "Acheteurs", "", "1/8"}, null, {"9", "Magasiniers", "", "1/9"}};
        for (int i = 0; i < cells.length; i++)
            if (cells[i] != null) {
                Row r = s.createRow(i);
                for (int j = 0; j < cells[i].length; j++)
                    if (cells[i][j] != null)
                        r.createCell(j).setCellValue(cells[i][j]);
            }
        File xls = new File(tmp.getRoot(), "trous.xls");
        FileOutputStream o = new FileOutputStream(xls);
        wb.write(o);
        o.close();
        wb.close();
        LocalFindModule.verify("admin", "admin", "excel");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "excel");
        fm.setCurrentCategorie(Categorie.getCategorieByTable("groupe", fm));
        try {
            assertEquals("", ok(new ImporteurTable(fm), xls.getAbsolutePath(), "ex", "groupe", "2"));
            assertEquals("8 Acheteurs 1/8;9 Magasiniers 1/9;",
                    MdalTestDatabase.rows(dd, "select code, libelle, path from groupe where code in (8, 9) order by code"));
        } finally {
            // Removes codes 8 and 9 even when an assertion fails, so the shared groupe table is
            // left as it was.
            MdalTestDatabase.execute(dd, "delete from groupe where code in (8, 9)");
        }
    }

    /** A database source table without rows adds no row to the current table. */
    @Test(timeout = 60000)
    public void anEmptySourceTableAddsNoRow() throws Exception {
        LocalFindModule.verify("admin", "admin", "excel");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "excel");
        fm.setCurrentCategorie(Categorie.getCategorieByTable("groupe", fm));
        // Snapshot compared after the import; any added row would change this text.
        String before = MdalTestDatabase.rows(dd, "select code, libelle from groupe order by code");
        new ImporteurTable(fm).recupereBdData(dd.url, dd.driver, dd.login, dd.passWord, "usedkeys", "1",
                fm.getCurrentCategorie().getCode(), false);
        assertEquals(before, MdalTestDatabase.rows(dd, "select code, libelle from groupe order by code"));
    }

    /** Every row of a database source table is imported, past its two hundredth. */
    @Test(timeout = 60000)
    public void everyRowOfALargeSourceTableIsImported() throws Exception {
        MdalTestDatabase.execute(dd, "drop database if exists mdal_excel_source");
        MdalTestDatabase.execute(dd, "create database mdal_excel_source");
        // The recursive query counts from 1001 to 1201 inclusive: 1201 - 1001 + 1 = 201 rows, each
        // with the label "groupe <code>".
        MdalTestDatabase.execute(dd, "create table mdal_excel_source.groupes as with recursive n(code) as "
                + "(select 1001 union all select code + 1 from n where code < 1201) select code, concat('groupe ', code) libelle from n");
        LocalFindModule.verify("admin", "admin", "excel");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "excel");
        fm.setCurrentCategorie(Categorie.getCategorieByTable("groupe", fm));
        try {
            // The source URL is the test host followed by the separate database created above.
            new ImporteurTable(fm).recupereBdData(MdalTestDatabase.HOST + "mdal_excel_source", dd.driver, dd.login, dd.passWord,
                    "groupes", "1", fm.getCurrentCategorie().getCode(), false);
            // All 201 source codes are above 1000, so every one of them must have been imported.
            assertEquals("201;", MdalTestDatabase.rows(dd, "select count(*) from groupe where code > 1000"));
        } finally {
            // Removes the imported codes so the shared groupe table returns to its earlier rows.
            MdalTestDatabase.execute(dd, "delete from groupe where code > 1000");
        }
    }
}
