/*
 * Background thread that polls a mailbox: run opens a TraitementMessage session once, then keeps
 * calling newTraite with the stored credentials and attachment directory, pausing 20 seconds
 * between passes. main fills those fields from the command line and starts the thread. The fm
 * module is only stored and returned by its accessors.
 */
package com.talvalix.mail;

import javax.mail.MessagingException;

import brivavia.search.LocalFindModule;

public class ThreadMailReader extends Thread
{
    private LocalFindModule fm;
    public ThreadMailReader(LocalFindModule lfm)
    {
        fm=lfm;
    }

    public static void main(String[] args) throws  Exception
    {
        // The first three arguments are required; with fewer, main throws
        // ArrayIndexOutOfBoundsException before the thread starts.
        ThreadMailReader tmr=new ThreadMailReader(null);
        // arguments: user password host [pop3 port] [directory the attachments are saved in]
        tmr.mailUser=args[0];
        tmr.mailPassword=args[1];
        tmr.mailHost=args[2];
        if(args.length>3) tmr.mailPort=args[3];
        if(args.length>4) tmr.dipesDir=args[4];
        tmr.start();
    }

    /**
     * Filled by main before start, because run reads them only once it is running.
     */
    String mailUser = null;
    String mailPassword = null;
    String mailHost = null;
    String mailPort = null;
    String dipesDir = null;

    public void run()
    {
        TraitementMessage traitement = null;
        try
        { 
            traitement = new TraitementMessage();
            traitement.openSession(mailUser, mailHost, mailPassword, false);
            // The port goes into the open session's own Properties object, so later connections
            // made through that session use it.
            if(mailPort!=null) traitement.session.getProperties().put("mail.pop3.port", mailPort);
        } catch (Exception ex1)
        {
            ex1.printStackTrace();

        }        
        
        
        // Polls forever with no exit, pausing 20 seconds after each pass, failed or not.
        while (true)
        {
            
            try
            {
                // A MessagingException is dropped without a trace; any other exception is printed,
                // and the loop goes on in both cases.
                traitement.newTraite( mailUser, mailPassword, mailHost, dipesDir);
            } catch (MessagingException e)
            {
            } catch (Exception ex)
            {   
                ex.printStackTrace();
                
            }
            try
            {
                Thread.sleep(20000);
            } catch (InterruptedException e)
            {
            }
            
        }

    }

	/**
	 * @param fm the fm to set
	 */
	public void setFm(LocalFindModule fm)
	{
		this.fm=fm; 
	}

	/**
	 * @return the fm
	 */
	public LocalFindModule getFm()
	{    
		return fm;
	}
}
