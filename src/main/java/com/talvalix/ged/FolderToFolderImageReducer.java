package com.talvalix.ged;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Writes each JPEG again, reduced so that its long side is at most 1000 pixels, at the path given
 * (the mirror path of the output folder, or the new file name for a single file).
 */
public class FolderToFolderImageReducer extends DefaultFileProcessor {

    int maxSide = 1000;

    @Override
    public void startFolder(File mF) throws Exception {
    }

    @Override
    public void process(File originalFile, File reducedFile) throws Exception {
        BufferedImage image = ImageIO.read(originalFile);
        if (image == null)
            throw new IllegalArgumentException("image illisible : " + originalFile);
        int iWidth = image.getWidth();
        int iHeight = image.getHeight();
        int w = iWidth, h = iHeight;
        if (iWidth >= iHeight && iWidth > maxSide) {
            w = maxSide;
            h = Math.max(1, (maxSide * iHeight) / iWidth);
        } else if (iHeight > iWidth && iHeight > maxSide) {
            h = maxSide;
            w = Math.max(1, (maxSide * iWidth) / iHeight);
        }
        BufferedImage reduced = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = reduced.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ImageIO.write(reduced, "jpg", reducedFile);
    }

    @Override
    public void endFolder(File file) throws Exception {
    }
}
