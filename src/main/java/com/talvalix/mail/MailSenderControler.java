/*
 * Declares a send-gating contract: after init with a module, it tells whether a JDBC ResultSet or
 * DataSet row may be sent now.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.DataSet;

import java.sql.ResultSet;

import brivavia.search.LocalFindModule;

public interface MailSenderControler
{
	void init(LocalFindModule module);
	
	boolean canSendNow(ResultSet valueSet);
	
	boolean canSendNow(DataSet valueSet);
	
	void excludeFromSendingBeforeTime(String clause, long date);

}
