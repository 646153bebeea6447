/*
 * Builds folders of generated JPEG and TIFF images, with a text file among them, runs the
 * conversion with one option per case and checks what it writes: option 2 turns each folder into
 * one PDF in a sibling folder ending in PDF, option 1 reduces images into a sibling folder ending
 * in New or beside a single file, option 3 turns each TIFF into a PDF, and option 9 writes
 * nothing.
 */
package com.talvalix.ged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

/**
 * The scanned-document conversion (its options 1, 2 and 3) on folders of images the test makes;
 * files of other kinds in those folders are left alone.
 */
public class ConvertisseurImageTest {

    /**
     * Each test gets its own fresh folder, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A white image with one blue diagonal, in RGB without alpha, which the JPEG writer accepts.
     */
    static BufferedImage image(int w, int h) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLUE);
        g.drawLine(0, 0, w, h);
        g.dispose();
        return im;
    }

    static File jpg(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(image(w, h), "jpg", f);
        return f;
    }

    /**
     * A text file the conversion has to leave out of its output.
     */
    static void note(File dir) throws Exception {
        FileWriter w = new FileWriter(new File(dir, "lisezmoi.txt"));
        w.write("pas une image");
        w.close();
    }

    ConvertisseurImage convertisseur() {
        return new ConvertisseurImage(null);
    }

    @Test
    public void aFolderOfJpegsBecomesOnePdfPerFolder() throws Exception {
        File scans = tmp.newFolder("scans");
        jpg(scans, "p1.jpg", 800, 1100);
        // The upper-case extension must be recognised as well; this page is landscape while p1 is
        // portrait.
        jpg(scans, "p2.JPG", 1100, 800);
        note(scans);
        File sub = new File(scans, "annexe");
        sub.mkdir();
        jpg(sub, "a1.jpeg", 300, 400);

        convertisseur().process(2, scans.getAbsolutePath());

        // The output sits beside the input folder, its name the folder's path plus PDF, and holds
        // one PDF per folder, named after that folder.
        File out = new File(scans.getAbsolutePath() + "PDF");
        assertEquals(Arrays.asList("annexe.pdf", "scans.pdf"), sorted(out.list()));
        PdfReader r = new PdfReader(new File(out, "scans.pdf").getAbsolutePath());
        assertEquals(2, r.getNumberOfPages());
        Rectangle p1 = r.getPageSizeWithRotation(1);
        Rectangle p2 = r.getPageSizeWithRotation(2);
        // One portrait and one landscape page, in the order the folder lists its files.
        assertTrue((p1.getWidth() < p1.getHeight()) != (p2.getWidth() < p2.getHeight()));
        assertEquals(1, new PdfReader(new File(out, "annexe.pdf").getAbsolutePath()).getNumberOfPages());

        // A second run does not overwrite the first output folder.
        convertisseur().process(2, scans.getAbsolutePath());
        // The first output folder already exists, so the second run writes to the name with 1
        // added.
        assertTrue(new File(scans.getAbsolutePath() + "PDF1", "scans.pdf").isFile());
    }

    @Test
    public void aSingleJpegIsReducedBesideItself() throws Exception {
        File dir = tmp.newFolder("photos");
        File big = jpg(dir, "grande.png", 2000, 1000);

        convertisseur().process(1, big.getAbsolutePath());

        BufferedImage reduced = ImageIO.read(new File(dir, "grande.jpg"));
        // 2000 by 1000 comes out 1000 by 500, and in the folder case 1200 by 3000 gives 400 by
        // 1000, 640 by 480 stays and 4000 by 2000 gives 1000 wide: the longer side is brought down
        // to 1000 keeping the ratio, and smaller images are kept as they are.
        assertEquals(1000, reduced.getWidth());
        assertEquals(500, reduced.getHeight());

        convertisseur().process(2, big.getAbsolutePath());
        // On a single file option 2 writes its PDF next to it, under the same base name.
        assertEquals(1, new PdfReader(new File(dir, "grande.pdf").getAbsolutePath()).getNumberOfPages());
    }

    @Test
    public void aFolderOfJpegsIsReducedIntoAMirrorFolder() throws Exception {
        File dir = tmp.newFolder("lot");
        jpg(dir, "a.jpg", 1200, 3000);
        jpg(dir, "b.jpg", 640, 480);
        note(dir);
        File sub = new File(dir, "sous");
        sub.mkdir();
        jpg(sub, "c.jpg", 4000, 2000);

        convertisseur().process(1, dir.getAbsolutePath());

        File out = new File(dir.getAbsolutePath() + "New");
        // The mirror folder keeps the subfolder and drops the text file.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "sous"), sorted(out.list()));
        BufferedImage a = ImageIO.read(new File(out, "a.jpg"));
        assertEquals(400, a.getWidth());
        assertEquals(1000, a.getHeight());
        BufferedImage b = ImageIO.read(new File(out, "b.jpg"));
        assertEquals(640, b.getWidth());
        assertEquals(1000, ImageIO.read(new File(out, "sous/c.jpg")).getWidth());
    }

    @Test
    public void aFolderNamedByARelativePathIsReducedIntoItsMirrorFolderToo() throws Exception {
        File dir = tmp.newFolder("relatif");
        jpg(dir, "a.jpg", 640, 480);
        // The folder's path relative to the working directory, so the conversion gets a path it
        // must resolve itself.
        String relative = new File("").getAbsoluteFile().toPath().relativize(dir.toPath()).toString();

        convertisseur().process(1, relative);

        assertEquals(Arrays.asList("a.jpg"), sorted(new File(dir.getAbsolutePath() + "New").list()));
    }

    @Test
    public void eachTiffBecomesAPdfOfTheSamePagesAndSize() throws Exception {
        File dir = tmp.newFolder("tiffs");
        // One file of two pages, 200 by 300 then 300 by 200, and below a single-page file with an
        // upper-case extension.
        writeTiff(new File(dir, "deux.tif"), image(200, 300), image(300, 200));
        writeTiff(new File(dir, "une.TIFF"), image(144, 72));
        note(dir);

        convertisseur().process(3, dir.getAbsolutePath());

        File out = new File(dir.getAbsolutePath() + "PDF");
        assertEquals(Arrays.asList("deux.pdf", "une.pdf"), sorted(out.list()));
        PdfReader r = new PdfReader(new File(out, "deux.pdf").getAbsolutePath());
        assertEquals(2, r.getNumberOfPages());
        // Each page gets the size of its image, one point per pixel, within a tolerance of one.
        assertEquals(200, r.getPageSize(1).getWidth(), 1);
        assertEquals(300, r.getPageSize(1).getHeight(), 1);
        assertEquals(300, r.getPageSize(2).getWidth(), 1);
        assertEquals(1, new PdfReader(new File(out, "une.pdf").getAbsolutePath()).getNumberOfPages());
    }

    @Test
    public void anUnknownOptionMakesNothing() throws Exception {
        File dir = tmp.newFolder("rien");
        jpg(dir, "a.jpg", 10, 10);
        convertisseur().process(9, dir.getAbsolutePath());
        assertFalse(new File(dir.getAbsolutePath() + "PDF").exists());
        assertFalse(new File(dir.getAbsolutePath() + "New").exists());
    }

    /**
     * File.list gives names in no set order, so a sorted copy makes the comparisons stable.
     */
    static java.util.List<String> sorted(String[] names) {
        String[] s = names.clone();
        Arrays.sort(s);
        return Arrays.asList(s);
    }

    static void writeTiff(File f, BufferedImage... pages) throws Exception {
        Iterator<ImageWriter> it = ImageIO.getImageWritersByFormatName("tiff");
        ImageWriter w = it.next();
        ImageOutputStream os = ImageIO.createImageOutputStream(f);
        w.setOutput(os);
        // Writing a sequence puts each image in the same TIFF as its own page; the stream is
        // closed only after endWriteSequence has completed it.
        w.prepareWriteSequence(null);
        for (BufferedImage p : pages)
            w.writeToSequence(new IIOImage(p, null, null), null);
        w.endWriteSequence();
        os.close();
        w.dispose();
    }
}
