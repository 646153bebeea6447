/*
 * Base FileProcessor in which every callback throws UnsupportedOperationException. Subclasses
 * override only the callbacks their visitor calls, so a visitor paired with a processor that lacks
 * one of them stops at the first such call with that exception.
 */
package com.talvalix.ged;

import java.io.File;

public class DefaultFileProcessor implements FileProcessor {

    public void startFolder(File mF) throws Exception{
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void startFolder(File mF,File sort) throws Exception{
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public void process(File file) throws Exception{
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * The folder-mirroring visitor calls this form with a source file and its output path.
     */
    public void process(File f, File f1) throws Exception{
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void process(File f, int a) throws Exception{
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void process(File file, String pathTemp) throws Exception{
       throw new UnsupportedOperationException("Not supported yet.");
    }
    public void endFolder(File file) throws Exception{
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void endFolder(File mF, int a) throws Exception{
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
