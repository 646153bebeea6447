/*
 * Builds small in-memory TableDataSets and checks DataSetChart three ways. First, a column series
 * is drawn at a given size and survives a round trip through a PNG file. Second, the
 * seven-argument getChartImage leaves no frame displayable. Third, a row chart over two columns
 * exposes the dataset's values by row and column. drawn() counts sampled pixels that differ from
 * the corner one, as a rough check that more than the background was painted.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Assume;
import org.junit.Test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

/**
 * A chart of a dataset's column, drawn in its ChartFrame through the chart library stand-in and
 * captured to an image file, as the reports embed it.
 */
public class DataSetChartTest {

    /** The amounts of three months. */
    static TableDataSet montants() {
        TableDataSet ds = new TableDataSet();
        ds.setColumns(new Column[] { new Column("mois", "Mois", Variant.STRING), new Column("montant", "Montant", Variant.DOUBLE) });
        // The dataset is opened before rows can be inserted.
        ds.open();
        String[] mois = { "jan", "fev", "mar" };
        double[] montants = { 10, 40, 25 };
        for (int i = 0; i < mois.length; i++) {
            // Each row is inserted, filled, then posted into the dataset.
            ds.insertRow(false);
            ds.setString("mois", mois[i]);
            ds.setDouble("montant", montants[i]);
            ds.post();
        }
        return ds;
    }

    @Test
    public void columnSeriesIsDrawnToAnImageFile() throws Exception {
        TableDataSet ds = montants();
        // 300 by 200 pixels are asked for; only the width is checked, here and after the file is
        // read back.
        BufferedImage img = DataSetChart.getChartImage(ds, false, DataSetChart.COLUMN, 0, new String[] { "montant" }, "mois",
                "Montants", 300, 200, false, "mois", "montant");
        assertEquals(300, img.getWidth());
        // A 300 by 200 image sampled every third pixel gives 100 × 67 = 6700 samples; more than 50
        // must differ from the corner.
        assertTrue("nothing drawn", drawn(img) > 50);
        File f = new File(Files.createTempDirectory("p10chart").toFile(), "chart.png");
        DataSetChart.writeImage(img, f.getPath());
        assertEquals(300, ImageIO.read(f).getWidth());
    }

    /** The seven-argument form draws the chart in a frame of its own, at the chart's size, then disposes of the frame. */
    @Test
    public void theFrameOfAChartImageIsDisposed() throws Exception {
        // Needs a display, since the chart is drawn in a frame.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        BufferedImage img = DataSetChart.getChartImage(montants(), false, DataSetChart.COLUMN, 0, new String[] { "montant" }, "mois",
                "Montants");
        // No size is passed, so only a lower bound on the width is checked.
        assertTrue(img.getWidth() + "", img.getWidth() >= 500);
        assertTrue("nothing drawn", drawn(img) > 50);
        // Every frame the JVM has made, from any test, must be non-displayable.
        for (java.awt.Frame frame : java.awt.Frame.getFrames())
            assertFalse(frame.toString(), frame.isDisplayable());
    }

    /** The pixels (one in three, each way) that differ from the top left one. */
    static int drawn(BufferedImage img) {
        // The corner pixel is taken as the background colour.
        int first = img.getRGB(0, 0), other = 0;
        for (int x = 0; x < img.getWidth(); x += 3)
            for (int y = 0; y < img.getHeight(); y += 3)
                if (img.getRGB(x, y) != first)
                    other++;
        return other;
    }

    @Test
    public void rowSeriesOfACorrelationChartAreBuilt() throws Exception {
        TableDataSet ds = new TableDataSet();
        ds.setColumns(new Column[] { new Column("mois", "Mois", Variant.STRING), new Column("montant", "Montant", Variant.DOUBLE),
                new Column("quantite", "Quantite", Variant.DOUBLE) });
        ds.open();
        for (int i = 1; i <= 2; i++) {
            ds.insertRow(false);
            ds.setString("mois", "m" + i);
            ds.setDouble("montant", 10 * i);
            ds.setDouble("quantite", i);
            ds.post();
        }
        // Two data rows, m1 and m2, with the series taken from montant and quantite.
        DataSetChart c = new DataSetChart(ds, true, DataSetChart.ROW, new String[] { "montant", "quantite" }, 0, "mois", "Montants");
        assertEquals(2, c.getNumRows());
        // Item (1, 0) is the second row's montant, 10 × 2 = 20.0. A quantite value would be 1 or
        // 2.
        assertEquals(20.0, (Double) c.getDataItem(1, 0), 0);
    }
}
