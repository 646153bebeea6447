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
        ThreadMailReader tmr=new ThreadMailReader(null);
        tmr.start();
    }

    public void run()
    {
        // If construction or openSession fails, traitement may stay null, and every pass of the
        // loop below then throws and is logged.
        TraitementMessage traitement = null;
        String mailUser = null;
        String mailPassword = null;
        String mailHost = null;
        String dipesDir = null;
        try
        { 
            traitement = new TraitementMessage();
            traitement.openSession("mailuser@mail.example", "smtp.mail.example","mailuser", true);
        } catch (Exception ex1)
        {
            ex1.printStackTrace();

        }        
        
        
        // Polls forever with no exit; the 20-second pause is skipped when newTraite throws, so a
        // steady failure makes the loop spin without delay.
        while (true)
        {
            
            try
            {
                // The credentials, host and directory passed here are all null.
                traitement.newTraite( mailUser, mailPassword, mailHost, dipesDir);
                Thread.sleep(20000);
            } catch (MessagingException e)
            {
            } catch (Exception ex)
            {   
                ex.printStackTrace();
                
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
