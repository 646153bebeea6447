package com.talvalix.install;

/**
 *  Appel à un fichier batch à intervalles réguliers.
 *
 */
public class ThreadBat {
    /**
     * Appel à une commande toutes les 15 minutes.
     * 
     *@param args args[0] représente la ligne de commandes
     */
    public static void main(String[] args) throws Exception
    {
    while (true)
    {
        try{
            Runtime r=Runtime.getRuntime();


            String commande="cmd /C start "+args[0];
            String cm1=args[0];
            // Runs args[0] directly, without the cmd start wrapper; a missing argument throws on
            // every pass and the loop retries after the same 15-minute pause.
            Process p=r.exec(cm1.trim());
            // Sleeps 15 minutes after each start without waiting for the process, so runs may
            // overlap.
            Thread.sleep(15*60*1000);
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
            Thread.sleep(15*60*1000);
        }
    }   
    }
}
