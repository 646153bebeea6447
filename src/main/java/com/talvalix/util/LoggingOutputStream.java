/*
 * Redirects System.out and System.err into java.util.logging records written to size-limited
 * files. Bytes collect in the buffer, and each flush logs the text gathered since the last flush
 * as one record; with an auto-flushing PrintStream, every println becomes one record. setLogFile
 * installs the redirection at most once until init restores the saved streams and clears the flag.
 * getLogger attaches a file handler to a named logger.
 */
package com.talvalix.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import brivavia.search.LocalFindModule;

/**
 * This <code>OutputStream</code> will flush to a <code>Logger</code> it's contents when a new line
 * is detected
 */
public class LoggingOutputStream extends ByteArrayOutputStream {

    /** Used to skip records consisting only of a line separator. */
    private String lineSeparator;

    private Logger logger;

    private Level level;

    /**
     * Creates the <code>LoggingOutputStream</code>.
     * 
     * @param logger the logger to use when writting to it
     * @param level the logging level
     */
    public LoggingOutputStream(final Logger logger, final Level level) {
        super();

        this.logger = logger;
        this.level = level;
        lineSeparator = System.getProperty("line.separator");
    }

    static PrintStream stdout;
    static PrintStream stderr;

    /**
     * Upon flush the contents of the buffer are written out to the logger.
     * 
     * @throws IOException
     */
    @Override
    public void flush() throws IOException {
        String record;
// The copy and reset share the lock that ByteArrayOutputStream's write methods take, so bytes
// written in the meantime land in the next record; logging happens outside the lock.
synchronized (this) {
            super.flush();
            record = toString();
            super.reset();
        }
        if (record.length() == 0 || record.equals(lineSeparator)) {
            // avoid empty records
            return;
        }
        logger.logp(level, "", "", record);
    }

private static boolean logFixed=false;
    /**
     * Restores the streams saved by setLogFile, if any, and lets setLogFile run again.
     */
    public static void init(){
        logFixed=false;
        if (stdout!=null)
                    System.setOut(stdout);
       if (stderr!=null) System.setErr(stderr);
    }
     public static synchronized void setLogFile(String baseFileName) throws Exception {
        if(logFixed) return;
        Thread.dumpStack();
        LogManager logManager = LogManager.getLogManager();
        // Resetting the LogManager removes every logger's handlers, console output included,
        // before the file handlers are added; the original streams are saved first so that init
        // can put them back.
        logManager.reset();
        stdout = System.out;
        stderr = System.err;
        
        Logger logger = Logger.getLogger("stdout");
        // One file capped at 10 MB (1024*1024*10 bytes), opened in append mode; with a count of 1,
        // the file is started afresh when the limit is reached.
        Handler fileHandler = new FileHandler(baseFileName,  1024 * 1024*10, 1,true);
        fileHandler.setFormatter(new SimpleFormatter());
        logger.addHandler(fileHandler);
        LoggingOutputStream los = new LoggingOutputStream(logger, StdOutErrLevel.STDOUT);
        System.setOut(new PrintStream(los, true));

        logger = Logger.getLogger("stderr");
        fileHandler = new FileHandler(baseFileName+"err",  1024 * 1024*10, 1,true);
        fileHandler.setFormatter(new SimpleFormatter());
        logger.addHandler(fileHandler);
        los = new LoggingOutputStream(logger, StdOutErrLevel.STDERR);
        System.setErr(new PrintStream(los, true));

        logger = Logger.getLogger("global");
        fileHandler = new FileHandler(baseFileName,  1024 * 1024*10, 1,true);
        fileHandler.setFormatter(new SimpleFormatter());
        logger.addHandler(fileHandler);
        los = new LoggingOutputStream(logger, Level.ALL);
        logFixed=true;
    }

    /**
     * Each call adds one more handler to the named logger, so repeated calls with the same name
     * write records more than once. If the file cannot be opened, the error is logged and null is
     * returned.
     */
    public static Logger getLogger(String loggername, String logfileName) {
        
        Logger logger=null;
        
        try {
            FileHandler fh = new FileHandler(logfileName, 1048576*10, 1,true);
            fh.setFormatter(new SimpleFormatter());
            logger = Logger.getLogger(loggername);
            logger.addHandler(fh);
        } catch (IOException ex) {
            Logger.getLogger(LocalFindModule.class.getName()).log(Level.SEVERE,null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(LocalFindModule.class.getName()).log(Level.SEVERE,null, ex);
        }
        return logger;
    }
    public static void printTestException(){
        try{
            throw new Exception("Test");}catch(Exception ex){
            Logger.getLogger(LoggingOutputStream.class.getName()).log(Level.SEVERE,null, ex);
}
}
    
    public static void main(String [] a)throws Exception{
        LoggingOutputStream.setLogFile("logs");
        for (int i=0;i<1000;i++) {
            Thread.dumpStack();
            Logger.global.info("dumpe");
        }
        printTestException();
    }
}
