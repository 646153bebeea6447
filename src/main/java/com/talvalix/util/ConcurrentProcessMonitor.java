/*
 * Records a running process in the concurrentprocess table while a job runs. startMonitor connects
 * on first use and removes rows whose last report is more than 21 minutes old. It then inserts a
 * row for objectCode and processCode stamped with the current timer time, and starts a
 * ThreadAliveChecker. endMonitor stops that checker, deletes this object's and process's row, and
 * closes the session, so it belongs after startMonitor.
 */
package com.talvalix.util;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Properties;

import brivavia.search.FindModuleProvider;
import brivavia.search.FindModuleProviderOnDescriptor;
import brivavia.search.LocalFindModule;

public class ConcurrentProcessMonitor {
    brivavia.search.LocalFindModule lfm=null;
    ThreadAliveChecker tac = null;
    int objectCode;
    int processCode;
    private String configFile;

    public ConcurrentProcessMonitor(int objectCode, int processCode, String configFile) {
        this.objectCode = objectCode;
        this.processCode = processCode;
        this.configFile = configFile;
    }

    /**
     * A null configFile means conf/configload.properties, joined with the platform file separator.
     * The provider class named under PROVIDER_ON_DESCRIPTOR_KEY must have a public no-argument
     * constructor and be a FindModuleProviderOnDescriptor.
     */
    public void connect(String configFile) throws Exception{

        String sep=System.getProperty("file.separator");
        if(configFile==null)
            configFile=  "conf"+sep+"configload.properties";

    	Properties p= brivavia.search.FindModuleProvider.loadFindModuleProperties(configFile);
    	String cle = FindModuleProvider.PROVIDER_ON_DESCRIPTOR_KEY;
    	String cp=p.getProperty(cle);
    	// Switches FindModuleProvider to web mode globally before the provider builds the find
    	// module.
    	FindModuleProvider.setWebMode(true);
    	FindModuleProviderOnDescriptor fp = (FindModuleProviderOnDescriptor)(Class.forName(cp)).newInstance();
    	this.lfm = fp.getFindModule(p);
    	
    	p.put("lfm", lfm);
    	p.put("fm", lfm);



    }

    public void startMonitor() throws Exception
    {
        if (lfm ==null)
            connect(configFile);

        String query = "delete from concurrentprocess where temps_dernier_signalement<?";

        PreparedStatement ps = lfm.getDatabase().createPreparedStatement(query);

        // 21 * 60 * 1000 = 1,260,000 ms; with the timer at 2,000,000, rows stamped before 740,000
        // are deleted.
        long sleepTime = 21 * 60 * 1000;

        ps.setDouble(1, LocalFindModule.getTimer().currentTimeMillis() - sleepTime);

        ps.executeUpdate();


        Statement st = lfm.getDatabase().createStatement();

        // The values are ints and a long concatenated into the SQL text, so no quoting applies.
        query = "insert into concurrentprocess(code_objet_concerne, code_processus , temps_dernier_signalement) values ("
                +objectCode+","
                +processCode+","
                +LocalFindModule.getTimer().currentTimeMillis()+")";


        st.executeUpdate(query);

        // The checker is started only after the row exists, and gets processCode and lfm.
        tac = new ThreadAliveChecker(processCode,lfm);

        tac.start();

    }
    
    public void endMonitor() throws Exception
    {
    
    	if (tac!=null) tac.setStopped(true);
    	// Without a connection, only the checker flag is set and nothing is deleted.
    	if (lfm==null) return;
    	String query = "delete from concurrentprocess where code_objet_concerne=? and code_processus=?";
        PreparedStatement st = lfm.getDatabase().createPreparedStatement(query);
        st.setInt(1,objectCode);
        st.setInt(2,processCode);
        st.executeUpdate();
        if(lfm !=null)lfm.closeSession();
        	
      	
    }
}
