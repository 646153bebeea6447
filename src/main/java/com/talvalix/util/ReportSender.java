/*
 * Runs a batch of date-based reports and mails each resulting file. process reads the reports file
 * line by line: lines starting with // are skipped, the first other line holds the global mail
 * settings, and each later line names a ReportableOnDate class that is created, initialized and
 * run for the given date. Each produced file goes to mailTicketToInform, which fills a key map for
 * DataSetEmailGenerator and, unless server sending is set, sends the mail held in the mail data
 * set through a MailSender that reports back to this object. main loads the find module with
 * initFm, runs process once, closes the session and exits.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.talvalix.mail.DataSetEmailGenerator;
import com.talvalix.mail.MailSender;
import com.talvalix.monitoring.SlowQueriesMonitor;

import java.io.BufferedReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import brivavia.search.FindModuleProvider;
import brivavia.search.FindModuleProviderOnDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.LimitedNotifier;

/**
 * Reads the recurring report definitions and mails each generated report.
 */
public class ReportSender implements LimitedNotifier {

    LocalFindModule fm;
    DataSetEmailGenerator dmg;
    /**
     * Key map for DataSetEmailGenerator; replaced on every mailTicketToInform call, so no key
     * carries over from an earlier mail.
     */
    HashMap hm = new HashMap();
    MailSender s;
    /**
     * Number passed to fm.getDataSet to get the data set the mail is generated into and sent from.
     */
    public int CODE_CATEGORIE_COURRIER=540;   
    public void mailTicketToInform(String objet, long tempsEnvoi, double tempsDelai, String modele,String dest,
            String expemail, String messagerie, 
            boolean attach,
            String cc, String cci, 
            String msg,
            boolean envoiParServeur, String fichiersattaches)  throws Exception {
       
        // The MailSender is made once and reused, with this object as its notifier.
        if (s == null) {
            s = new MailSender(fm); 
            s.setNotifier(this);
        }
        hm = new HashMap();
        if (dmg == null) dmg = new DataSetEmailGenerator();
        hm.put("findmodule:", fm);
        hm.put("cc:", cc);
        hm.put("cci:", cci);
        hm.put("subject:", objet);
        // The send time is stored as a Double, the same type as the deadline under tempsdelai.
        hm.put("tempsenvoi:",(double)tempsEnvoi);
        hm.put("tempsdelai:",tempsDelai);
        hm.put("model:", modele);
        hm.put("to:", dest);
        hm.put("from:", expemail);
        hm.put("messagerie:",messagerie);
        DataSet  cds = fm.getDataSet(CODE_CATEGORIE_COURRIER);
        // The mail data set is opened on first use and stored under both maildataset: and
        // dataset:.
        if (!cds.isOpen()) {
            cds.open();
        }
        hm.put("maildataset:", cds);
        hm.put("dataset:", cds);
        hm.put("attachfiles:",attach);
        hm.put("dattachedfiles:", fichiersattaches);
        hm.put("message:",msg);
        dmg.generateMail(hm);
        // With server sending set, the mail is only generated into the data set and this method
        // does not send it.
        if (!envoiParServeur) {
            s.envoyerLeCourrierCourant(cds, true);
        }
    }
    
    /**
     * Notifications from the MailSender are ignored.
     */
    @Override
    public void notifyError(String title, Exception error) {
    }

    @Override
    public void notifyUser(String title, String message) {
    }

    @Override
    public void notifyUserCorrectProcessEnd() {
    }
    /**
     * This constructor leaves fm null, and process and mailTicketToInform both use fm.
     */
    public ReportSender(){
    
    }
    /**
     * Default reports file name, opened through MdalUtils.getReader; setReportsFile, or the
     * reportsfile property in main, replaces it.
     */
    private String reportsFile="recurrentreports.txt";
    public void setReportsFile(String rf){
        this.reportsFile=rf;
    }
    public  ReportSender(LocalFindModule lfm) {
        fm = lfm;
    }
    
    public void process(String dbDate) throws Exception {
        BufferedReader reader=MdalUtils.getReader(reportsFile);
        String line;
        while (((line=reader.readLine())!=null) && line.trim().startsWith("//"));
        // The skip loop stops at the first non-comment line, which holds the global settings; a
        // file of comments only returns here with nothing sent.
        if (line==null) return;
        Map mglobal=new HashMap();
        mglobal=MdalUtils.mergeParams(line, mglobal);
        
        String expEmail=(String)mglobal.get("email.expeditor");
        String compte=(String)mglobal.get("email.msgaccount");
        String senvoiserveur=(String)mglobal.get("email.serversending");
        boolean boolEnvServ=false;
        try{
            // Server sending is on only for the value true in any letter case; a missing value
            // throws inside the try and leaves it false.
            boolEnvServ=Boolean.valueOf(senvoiserveur.trim()).booleanValue();
        }catch(Exception ex){}
        // Attachments are on for every report.
        boolean attach=true;
        // One send time is taken before the loop and shared by every report in this run.
        long tempsEnvoi=fm.getTimer().currentTimeMillis();
        // An empty date falls back to today's date from AwtUtils.dbToday.
        if (fm.estVide(dbDate)){
            dbDate=AwtUtils.dbToday();
        }
        while ((line=reader.readLine())!=null){
            if (line.trim().startsWith("//")) continue;
            Map repa=new HashMap();
            repa=MdalUtils.mergeParams(line, repa);
            String className=(String)repa.get("mdal.classname");
            // Lines without mdal.classname are skipped; a class that cannot be loaded, created or
            // cast to ReportableOnDate ends the whole run with its exception.
            if (className==null) continue;
            ReportableOnDate rp=(ReportableOnDate)Class.forName(className).newInstance();
            repa.put("fm",fm);
            repa.put("lfm", fm);
            rp.init(repa);
            // dbtoday is added after init, so processOnDate sees it but init does not.
            repa.put("dbtoday",dbDate);
            String subject=(String)repa.get("email.subject");
            String modele=(String)repa.get("email.model");
            String respEmail=(String)repa.get("email.destinator");
            String sdelaienvoi=(String)repa.get("email.sendingdelay");
            
            String fileName=rp.processOnDate(repa);
            // A report with no file or not notifiable is skipped, and the next report is processed.
            if ((fileName==null) || (!rp.isNotifiable())) continue;
            boolean useCompression=false;
            try{
                // Compression is off unless email.usecompression is true, and compress returns the
                // name unchanged.
                useCompression=Boolean.valueOf(((String)repa.get("email.usecompression")).trim()).booleanValue();
            }catch(Exception ex){
    
            }
            if(useCompression) fileName=compress(fileName);
            // Five days apply when the delay is absent or not an integer.
            int delai=5;
            try{
                // Example: a value of " 3 " trims and parses to 3 days.
                delai=Integer.parseInt(sdelaienvoi.trim());
            }catch(Exception ex){
             
            }
            // The send time replaces the report date, so the deadline is the send time plus the
            // delay in days.
            Calendar cal=AwtUtils.getCalendar(dbDate);
            cal.setTimeInMillis(tempsEnvoi);
            // Example: a send time of 1,000,000,000 ms and delai 5 give 1,432,000,000 ms, as five
            // days are 432,000,000 ms, outside a daylight-saving change.
            cal.add(Calendar.DAY_OF_YEAR, delai);
            double tempsDelai=cal.getTimeInMillis();
            // A report without a recipient throws and stops the run; reports mailed earlier in the
            // loop stay sent.
            if (fm.estVide(respEmail)){
                throw new Exception("preciser destinataire");
            }
            // Copy addresses come from the global line, so they are the same for every report; the
            // message body passed is always empty.
            String cc=(String)mglobal.get("email.cc");
            String cci=(String)mglobal.get("email.cci");
            mailTicketToInform(subject, tempsEnvoi, tempsDelai, modele, respEmail, expEmail, 
                    compte,attach,cc, cci, "", boolEnvServ,fileName);
        }
        String wbe=(String)mglobal.get("email.waitbeforeexit");
        int wa=0;
        try{
            // The wait, read from the global line, is slept in milliseconds after all reports; a
            // missing or non-integer value means no wait.
            wa=Integer.parseInt(wbe.trim());
        }catch(Exception ex){}
        if (wa!=0) Thread.sleep(wa);
        notifyUserCorrectProcessEnd();
    }

    private String compress(String fileName) {
       return fileName;
    }
    /**
     * Loads properties from args[0] when given, else from the relative path
     * conf/configload.properties; the class named under PROVIDER_ON_DESCRIPTOR_KEY is created by
     * reflection and builds the find module, returned inside the properties under lfm.
     */
    public static Properties initFm(String args[]) throws Exception{
        String sep=System.getProperty("file.separator");
        String configFile="conf"+sep+"configload.properties";
        if ((args!=null) && (args.length!=0)) configFile=args[0].trim();
        Properties p=FindModuleProvider.loadFindModuleProperties(configFile);
        String cle=FindModuleProvider.PROVIDER_ON_DESCRIPTOR_KEY;
        String cp=p.getProperty(cle);
        FindModuleProviderOnDescriptor fp=(FindModuleProviderOnDescriptor)Class.forName(cp).newInstance();
        LocalFindModule lfm=fp.getFindModule(p);
        p.put("lfm", lfm);
        return p;
    }
    
    public static void main(String[] args) throws Exception {
        Properties p=initFm(args);
        LocalFindModule lfm=(LocalFindModule)p.get("lfm");
        SlowQueriesMonitor.getDefaultMonitor().setAuditTime(3600000L);
        lfm.disableCacheUpdater();
        ReportSender sender=new ReportSender(lfm);
        if (p.get("reportsfile")!=null)
            sender.setReportsFile((String)p.get("reportsfile"));
        // A failure in process is only printed, so the session is still closed and the exit status
        // stays 0.
        try{
            sender.process(null);
        }catch(Exception exp){
            exp.printStackTrace();
        }     
        lfm.closeSession();
        System.exit(0);
    }

    @Override
    public void notifyError(String titre, Exception exp, long delai) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
