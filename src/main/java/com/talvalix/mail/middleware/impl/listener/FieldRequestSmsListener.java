/*
 * Finds rows of a category's dataset matching a filter and replies with chosen columns, one page
 * at a time. "rid" names the category, and "fil" becomes a logical term on its table. "sh" lists
 * comma-separated fields to show, "nl" sets the page size (default 5), and "gp" gives the
 * one-based page number (default the first page). With no rows, no "sh", or a page past the end,
 * the reply is the "pas_de_resultat" resource. An exception is answered with its message.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import javax.mail.Message;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

public class FieldRequestSmsListener extends SmsMessageConsumer {

	LocalFindModule fm;
	Dao dao;

	public FieldRequestSmsListener(LocalFindModule lfm) {
		this.fm = lfm;
	}

	@Override
	public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
		DataSet ds = null;

		String filtre = null;
		LogicalTerm lt = null;
		try {
			String ccat = (String) mr.getParameter("rid");
			ds = fm.getDataSet(ccat);
			dao = fm.createDao();

			SimpleDataSet sp = null;
			filtre = (String) mr.getParameter("fil");
			lt = LT.getLogicalTerm(filtre, ds.getTableName());

			Categorie c = Categorie.get(ccat, fm);
			Table t = c.getTable();

			if (dao == null) {

				dao = fm.createDao();
			}

			dao.executeQuery(ds, lt, t, false);

			if (ds.getRowCount() != 0) {
				String fr = (String) mr
						.getParameter("sh");
				if (fr != null) {
					String[] res = fr.split(",");
					for (int i = 0; i < res.length; i++) {
						res[i] = res[i].trim();
					}

					String nl = (String) mr
							.getParameter("nl");

					// An unparseable nl or gp value is printed and the default kept.
					int nlig = 5;
					try {
						if (nl != null) {
							nlig = Integer.parseInt(nl);
						}
					} catch (Exception ig) {
						ig.printStackTrace();
					}

					int ngrop = 0;
					try {
						String ngpl = (String) mr
								.getParameter("gp");
						if (ngpl != null) {
							ngrop = Integer.parseInt(ngpl) - 1;
						}
					} catch (Exception ig) {
						ig.printStackTrace();
					}

					// The start row is zero-based: gp=3 and nl=5 give ngrop 2 and pos 10, so rows
					// 10 to 14 are read.
					int pos = ngrop * nlig;
					int lc = 0;
					if (ds.goToRow(pos)) {
						StringBuilder sb = new StringBuilder();

						Variant v = new Variant();
						do {
							for (String s : res) {
								try {
									// Each requested name is first resolved through Field.getName,
									// and a non-null result replaces it as the column to read. A
									// field that fails is skipped without its comma, so later
									// values in that row shift left.
									String libchamp = Field.getName(dao, fm, ds.getTableName(), s);
									if (libchamp != null) {

										s = libchamp;
									}
									ds.getVariant(s, v);
									String val = ds.getColumn(s).getFormatter()
											.format(v);
									sb.append(val).append(",");
								} catch (Exception pass) {
									pass.printStackTrace();
								}
							}
							sb.append(";");
						} while (++lc < nlig && ds.next());
						String response = sb.toString();
						ms.notifyResponse(m, mr, response);
						return;
					}
				}
				ms.notifyResponse(m, mr,
						fm.getDefaultResourceValue("pas_de_resultat"));
			} else {
				ms.notifyResponse(m, mr,
						fm.getDefaultResourceValue("pas_de_resultat"));
			}
		} catch (Exception exp) {
			try {
				exp.printStackTrace();
				ms.notifyResponse(m, mr, exp.getMessage());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
