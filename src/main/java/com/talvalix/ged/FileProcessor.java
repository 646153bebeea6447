/*
 * Callbacks driven by the folder visitors: a startFolder form before a folder's files, a process
 * form for each matching file and an endFolder form after the folder. Each visitor uses the
 * overloads it needs, and some call only process.
 */
package com.talvalix.ged;

import java.io.File;

public interface FileProcessor {
     public void startFolder(File mF) throws Exception;
     public void startFolder(File mF,File sort) throws Exception;
     public void process(File file) throws Exception;
     public void process(File f, File f1) throws Exception;
     public void process(File f, int a) throws Exception;
     public void process(File file, String out) throws Exception;
     public void endFolder(File file) throws Exception;
     public void endFolder(File file, int a) throws Exception;
}
