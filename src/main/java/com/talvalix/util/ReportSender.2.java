/*
 * Runs the recurring reports listed in a text file and mails each report's output file. process
 * takes the first non-comment line as global mail settings. For each later line it instantiates
 * the named ReportableOnDate class, initializes it and runs it for a date. When a report returns a
 * file and is notifiable, mailTicketToInform generates the mail in the mail dataset and, unless
 * server sending is set, sends it at once. initFm and main load a find module from a properties
 * file and drive one run from the command line.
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

public class ReportSender implements LimitedNotifier
{
    LocalFindModule fm;
    DataSetEmailGenerator dmg;
    HashMap hm=new HashMap();
    MailSender s;
    /**
     * Category code of the mail dataset that mailTicketToInform opens and hands to both the mail
     * generator and the sender.
     */
    public int CODE_CATEGORIE_COURRIER=540;
    /**
     * Generates one mail into the mail dataset from a key map; the MailSender and the generator
     * are created on first use and reused by later calls.
     */
    public void mailTicketToInform(String objet, long tempsEnvoi, double tempsDelai, String modele, String dest, String expemail, String messagerie, boolean attach, String cc, String cci, String msg, boolean envoiParServeur, String fichiersattaches)
    throws Exception
    {
        if (s==null)
        {s=new MailSender(fm);
        s.setNotifier(this);
        }

        // Rebuilt on each call so keys from the previous report do not carry over.
        hm=new HashMap();
        if(dmg==null)
            dmg=new DataSetEmailGenerator();

        hm.put("findmodule:", fm);
        hm.put("cc:", cc);
        hm.put("cci:", cci);
        hm.put("subject:", objet);
        // The send time is stored as a double, like the delay.
        hm.put("tempsenvoi:", (double)tempsEnvoi);
        hm.put("tempsdelai:", tempsDelai);
        hm.put("model:", modele);
        hm.put("to:", dest);
        hm.put("from:", expemail);
        hm.put("messagerie:", messagerie);
        DataSet cds=fm.getDataSet(CODE_CATEGORIE_COURRIER);
        if(!cds.isOpen())
            cds.open();
        hm.put("maildataset:", cds);
        // The same mail dataset is passed under both keys.
        hm.put("dataset:", cds);
        hm.put("attachfiles:", attach);
        hm.put("dattachedfiles:",fichiersattaches);
        hm.put("message:", msg);
        dmg.generateMail(hm);
        // With server sending off, the current mail is sent right away; otherwise it is only
        // generated here.
        if(!envoiParServeur)
            {
            s.envoyerLeCourrierCourant(cds, true);
            }

    }
    /**
     * The notifier callbacks are empty, so messages from MailSender and the end-of-run notice are
     * discarded.
     */
    public void notifyError(String title, Exception e) 
    {
        
    }
    
    public void notifyUser(String title, String message) 
    {
        
    }
    
    public void notifyUserCorrectProcessEnd() 
    {
        
    }    

    public ReportSender(){}
    private String reportsFile="recurrentreports.txt";
    public void setReportsFile(String rf)
    {
        reportsFile=rf;
    }
    public ReportSender(LocalFindModule lfm)
    {
        fm=lfm;
    }
    public void process(String dbDate) throws Exception
    {
        BufferedReader reader=MdalUtils.getReader(reportsFile);
        String line;

        // Skips leading lines that start with //; the first other line holds the global mail
        // settings, and a file without one returns without sending anything.
        while((line=reader.readLine())!=null)
            {
            if(line.trim().startsWith("//"))
                continue;
            break;
            }
        if(line==null)
            return;
        Map mglobal=new HashMap();
        mglobal=MdalUtils.mergeParams(line, mglobal);

        String expEmail=(String) mglobal.get("email.expeditor");
        String compte=(String) mglobal.get("email.msgaccount");
        String senvoiserveur=(String) mglobal.get("email.serversending");
        boolean boolEnvServ=false;
        try
            {
            // A missing value throws a NullPointerException that is swallowed, so server sending
            // defaults to false; any text other than "true" (case ignored) also gives false.
            boolEnvServ=Boolean.valueOf(senvoiserveur.trim());
            }
        catch (Exception e)
            {            }
        boolean attach=true;
        // The send time is taken once and shared by all reports in this run.
        long tempsEnvoi=LocalFindModule.getTimer().currentTimeMillis();
        if(fm.estVide(dbDate))
            dbDate=AwtUtils.dbToday();
        while((line=reader.readLine())!=null)
            {
            if(line.trim().startsWith("//"))
                continue;
            Map repa=new HashMap();
            repa=MdalUtils.mergeParams(line, repa);
            String className=(String)repa.get("mdal.classname");
            if(className==null)
                continue;
            // The class needs a public no-argument constructor and must implement
            // ReportableOnDate.
            ReportableOnDate rp=(ReportableOnDate)Class.forName(className).newInstance();
            repa.put("fm", fm);
            repa.put("lfm", fm);
            rp.init(repa);
            // dbtoday is added after init, so processOnDate sees it but init does not.
            repa.put("dbtoday", dbDate);
            String subject=(String)repa.get("email.subject");
            String modele=(String)repa.get("email.model");
            String respEmail=(String)repa.get("email.destinator");
            String sdelaienvoi=(String) repa.get("email.sendingdelay");
            String fileName=rp.processOnDate(repa);
            // A report that yields no file, or is not notifiable, is skipped, and later
            // reports are still processed.
            if(fileName==null)
                continue;
            {
            if(!rp.isNotifiable())
                continue;
            }

            boolean useCompression=false;
            try
                {
                // Compression is on only for "true", and compress returns the name unchanged.
                useCompression=Boolean.valueOf(((String) repa.get("email.usecompression")).trim());
                }
            catch (Exception e)
                {
                }
            if(useCompression)
                {
                fileName=compress(fileName);
                }
            int delai=5;
            try
                {
                // The delay defaults to 5 when it is missing or not a number.
                delai=Integer.parseInt(sdelaienvoi.trim());
                }
            catch (Exception e)
                {
                }
            Calendar cal=AwtUtils.getCalendar(dbDate);
            // setTimeInMillis replaces the time taken from dbDate, so tempsDelai is the send time
            // plus 100 days, about T + 8,640,000,000 ms for a send time of T.
            cal.setTimeInMillis(tempsEnvoi);
            cal.add(Calendar.DAY_OF_YEAR, 100);
            double tempsDelai=cal.getTimeInMillis();



            // A report without a recipient throws, which ends the run and skips the remaining
            // reports and the end notice.
            if(fm.estVide(respEmail))
                {
                throw new Exception("preciser destinataire");
                }
            // Copy recipients come from the global line and are the same for every report.
            String cc=(String)mglobal.get("email.cc");
            String cci=(String)mglobal.get("email.cci");

            mailTicketToInform(subject, tempsEnvoi, tempsDelai, modele, respEmail, expEmail, compte, attach, cc, cci, "", boolEnvServ, fileName);
            }
            {
            // Optional wait in milliseconds before finishing; missing or non-numeric means no
            // wait, and a negative value makes Thread.sleep throw IllegalArgumentException.
            String wbe=(String)mglobal.get("email.waitbeforeexit");
            int wa=0;
            try
                {
                wa=Integer.parseInt(wbe.trim());
                }
            catch (Exception e)
                {}
            if(wa!=0)
                Thread.sleep(wa);

            }
            notifyUserCorrectProcessEnd();

    }
    private String compress(String fileName)
    {
        return fileName;
    }

    /**
     * Loads a Find Module using a descriptor
     * The default descriptor is conf/configload.properties
     * @param args the optional first argument is the path
     * to a configuration property file
     * @return the loaded properties, holding the Find Module under the key "lfm"
     * @throws java.lang.Exception in case of error
     */
    public static Properties initFm(String[] args) throws Exception
    {
        String sep=System.getProperty("file.separator");
        String configFile="conf"+sep+"configload.properties";
        // A first argument replaces the default path, and any further arguments are ignored.
        if(args!=null&&args.length!=0)
            {
            configFile=args[0].trim();
            }
        Properties p=FindModuleProvider.loadFindModuleProperties(configFile);
        String cle=FindModuleProvider.PROVIDER_ON_DESCRIPTOR_KEY;
        String cp=p.getProperty(cle);
        // The provider class is named in the properties under PROVIDER_ON_DESCRIPTOR_KEY and needs
        // a public no-argument constructor.
        FindModuleProviderOnDescriptor fp=(FindModuleProviderOnDescriptor)Class.forName(cp).newInstance();
        LocalFindModule lfm=fp.getFindModule(p);
        p.put("lfm", lfm);
        return p;
    }
    public static void main(String[] args) throws Exception
    {
        Properties p=initFm(args);
        LocalFindModule lfm=(LocalFindModule)p.get("lfm");
        // Sets the monitor's audit time to 1000*60*60 = 3,600,000 and turns off the cache updater
        // before the run.
        SlowQueriesMonitor.getDefaultMonitor().setAuditTime(1000L*60*60);
        lfm.disableCacheUpdater();
        ReportSender sender=new ReportSender(lfm);
        // A reportsfile entry in the configuration overrides the default recurrentreports.txt.
        if(p.get("reportsfile")!=null)
            sender.setReportsFile((String)p.get("reportsfile"));
        try
            {
            // A null date makes process use today's date; failures are printed, and the session is
            // still closed and the JVM exits with status 0.
            sender.process(null);
            }
        catch (Exception exp)
            {
            exp.printStackTrace();
            }
        lfm.closeSession();
        System.exit(0);

    }

    /**
     * This variant with a delay throws UnsupportedOperationException.
     */
    public void notifyError(String titre, Exception exp, long delai) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
