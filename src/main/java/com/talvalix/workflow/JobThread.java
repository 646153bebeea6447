package com.talvalix.workflow;

import brivavia.search.LocalFindModule;

/**
 * <p>Title: A thread to run a Job</p>
 */
public class JobThread extends Thread
{

	Job job;
	LocalFindModule lfm;
	Exception exp;

	public JobThread(Job j)
	{
		this.job = j;
	}

	@Override
	public void run()
	{
	}

	int sessionId = -1;
}
