/*
 * File processor that, on startFolder, keeps a PDF path inside the folder and named after it; its
 * per-file and end callbacks do nothing.
 */
package com.talvalix.ged;

import java.io.File;

public class FolterToPdfFileProcessor extends DefaultFileProcessor{
String pdfFile;
String sep=System.getProperty("file.separator");
@Override
public void process(File f) throws Exception{
}

    @Override
    public void startFolder(File file) throws Exception{
    // Example: /data/scans/a gives /data/scans/a/a.pdf.
    pdfFile=file.getAbsolutePath()+sep+file.getName()+".pdf";
    }
    @Override
    public void endFolder(File file) throws Exception{
            
    }
}
