/*
 * ExtraireImages ignores the PDF path it is given and returns a new, empty list of images.
 */
package com.talvalix.signature.pki;

import com.lowagie.text.Image;

import java.util.ArrayList;
import java.util.List;

public class tester1 {

    public static List<Image> ExtraireImages(String PDFPath)
    {
        return new ArrayList<Image>();

    }

}
