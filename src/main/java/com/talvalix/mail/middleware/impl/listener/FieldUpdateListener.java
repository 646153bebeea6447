/*
 * Updates rows of a category's dataset from a message, using the same "vals" name=value pairs and
 * "sep" separator as the insert listener. Rows are chosen one of three ways: a "fil" filter run
 * through the Dao, else the row whose code equals "code", else every row loaded by list(). Each
 * chosen row gets every pair written through the table's Field objects and is posted. Errors are
 * only printed, and no response is sent.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.borland.dx.dataset.DataSet;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import javax.mail.Message;

import java.util.regex.Pattern;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

public class FieldUpdateListener extends SmsMessageConsumer {

	LocalFindModule fm;
	Dao dao;

	public FieldUpdateListener(LocalFindModule lfm) {
		this.fm = lfm;
	}

	@Override
	public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
		try {


			String sep = (String) mr.getParameter("sep");
			if (sep == null) {
				sep = ",";
			}
			String vals = (String) mr.getParameter("vals");
			String[] valeurs = vals.split(Pattern.quote(sep));

			String rid = (String) mr.getParameter("rid");

			DataSet ds = fm.getDataSet(rid);

			SimpleDataSet sp = (SimpleDataSet) ds;



			Categorie c = Categorie.get(rid, fm);
			Table t = c.getTable();
			String fil = (String) mr.getParameter("fil");
			if (fil != null) {
				LogicalTerm lt = LT.getLogicalTerm(fil, sp.getTableName());
				// The Dao is created on first use and kept for later messages.
				if (dao == null) {
					dao = fm.createDao();
				}
				dao.executeQuery(sp, lt, t, false);

				// In this branch post follows each field write, whereas the other two branches
				// post once per row after all fields.
				do {


					for (int i = 0; i < valeurs.length; i++) {
						String[] fi_vali = valeurs[i].split("=");
						Field f = t.getField(fi_vali[0]);
						f.set(sp, fi_vali[1]);
						sp.post();
					}
				} while (sp.next());
			} else {
				String code = (String) mr.getParameter("code");
				if (code != null) {
					sp.select(new String[]{"code"}, new String[]{"="}, new String[]{code}, true);
					// Nothing is written when no row has the given code.
					if (sp.getRowCount() != 0) {
						for (int i = 0; i < valeurs.length; i++) {
							String[] fi_vali = valeurs[i].split("=");
							Field f = t.getField(fi_vali[0]);
							f.set(sp, fi_vali[1]);

						}
						sp.post();
					}
				} else {
					sp.list();
					do {

						for (int i = 0; i < valeurs.length; i++) {
							String[] fi_vali = valeurs[i].split("=");
							Field f = t.getField(fi_vali[0]);
							f.set(sp, fi_vali[1]);

						}
						sp.post();
					} while (sp.next());

				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}



	}
}
