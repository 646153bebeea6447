/*
 * Answers a message with the labels and abbreviations of the fields recorded for a category's
 * table, querying fielddata through a Dao. The category dataset named by "rid" is used only for
 * its table name. A fresh QueryDataSet then receives the matching rows, formatted as "label,
 * abbreviation;" per row. Zero rows and any exception both reply with a no-field message, the
 * exception case adding its message.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import javax.mail.Message;

import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.Dao;

public class FieldCategorySmsListenerTedongmo extends SmsMessageConsumer {

	LocalFindModule fm;
	Dao dao;

	public FieldCategorySmsListenerTedongmo(LocalFindModule lfm) {
		this.fm = lfm;
	}

	@Override
	public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
		try {
			String ccat = (String) mr.getParameter("rid");
			DataSet ds = fm.getDataSet(ccat);
			String tablename = ds.getTableName();
			// ds is replaced by an empty QueryDataSet, so the category dataset itself is never
			// queried into; only its table name carries over.
			ds = new QueryDataSet();

			Table t = new Table("fielddata");

			LogicalTerm lt = LT.getLogicalTerm(new String[] { "tablename" },
					new String[] { "=" }, new String[] { tablename },
					t.getLibelle());

			// The Dao is created on the first call and kept in the field for later messages.
			if (dao == null) {
				dao = fm.createDao();
			}

			// Fills the new QueryDataSet with the fielddata rows matching the term; the do-while
			// below reads from its current row.
			dao.executeQuery(ds, lt, t, false);
			if (ds.getRowCount() != 0) {

				String libelle = "libelle";
				String abreviation = "abreviation";

				StringBuilder sb = new StringBuilder();

				Variant v = new Variant();
				do {
					ds.getVariant(libelle, v);
					String val = ds.getColumn(libelle).getFormatter()
							.format(v);

					sb.append(val);
					sb.append(", ");

					ds.getVariant(abreviation, v);
					val = ds.getColumn(abreviation).getFormatter().format(v);
					sb.append(val);

					sb.append(";");

				} while (ds.next());
				String response = sb.toString();
				ms.notifyResponse(m, mr, response);

			} else {

				String response = "Aucun champ trouvé";
				ms.notifyResponse(m, mr, response);
			}

		} catch (Exception exp) {
			try {
				String response = "Aucun champ trouvé erxcep "
						+ exp.getMessage();
				ms.notifyResponse(m, mr, response);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
