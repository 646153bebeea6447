/*
 * Base for trigger-script builders that append each line only once. Seen lines are remembered in
 * one set shared by every buffer passed to addLine. init empties that set and the buffer.
 */
package brivavia.search;

import java.util.HashSet;
import java.util.Set;

import brivavia.util.TriggerCreator;

public abstract class DefaultTriggerCreator implements TriggerCreator {
    protected StringBuffer bfLine=new StringBuffer();
    protected Set lines=new HashSet();
    protected String temp2;
    public DefaultTriggerCreator() {
        
    }
    /**
     * Call this before building a new script. Otherwise lines seen earlier are silently skipped.
     */
    public void init(){
        this.bfLine = new StringBuffer();
        lines = new HashSet();
    }
    
    // appends the line once, ignoring case when checking for duplicates
    protected void addLine(String line,StringBuffer bf) {
        // The first spelling seen is kept. For example, after "END;" a later "end;" is dropped.
        temp2= line.toLowerCase();
        if (lines.contains(temp2)) {
            return;
        }
        bf.append(line);
        bf.append(System.getProperty("line.separator"));
        lines.add(temp2);
    }
}
