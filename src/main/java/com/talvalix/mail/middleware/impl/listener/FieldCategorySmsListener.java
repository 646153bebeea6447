/*
 * Answers a message with the fields defined for a category's table. submitMessage resolves the
 * category dataset from the "rid" parameter and selects the fielddata rows whose tablename equals
 * that dataset's table. It then sends back the text built by buildResponse. Any exception is
 * answered with a "no field found" text carrying the exception message.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import javax.mail.Message;

import brivavia.search.LocalFindModule;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

public class FieldCategorySmsListener extends SmsMessageConsumer {

	LocalFindModule fm;
	Dao dao;

	public FieldCategorySmsListener(LocalFindModule lfm) {
		this.fm = lfm;
	}

	@Override
	public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
		try {

			String ccat = (String) mr.getParameter("rid");
			DataSet ds = fm.getDataSet(ccat);

			SimpleDataSet sp = new SimpleDataSet(fm, "fielddata");

			sp.select(new String[] { "tablename" }, new String[] { "=" },
					new String[] { ds.getTableName() }, true);
			// Moving to the last row and back leaves the cursor on the first row, where
			// buildResponse starts reading.
			sp.last();
			sp.first();
			String response = buildResponse(sp, null);
			System.out.println(response);
			ms.notifyResponse(m, mr, response);
		} catch (Exception exp) {
			try {
				String response = "Aucun champ trouvé! erxcep "
						+ exp.getMessage();
				ms.notifyResponse(m, mr, response);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Emits "label,abbreviation;" for each row from the current one onward, so two rows give for
	 * example "Nom,NM;Age,AG;". An empty dataset yields the fixed no-field text.
	 */
	private String buildResponse(DataSet ds, Object parameters) {

		if (ds.getRowCount() != 0) {
			// donner les libellés de champs disponibles

			StringBuilder sb = new StringBuilder();

			Variant v = new Variant();
			do {
				ds.getVariant("libelle", v);
				String val = ds.getColumn("libelle").getFormatter().format(v);

				sb.append(val);
				sb.append(",");

				ds.getVariant("abreviation", v);
				val = ds.getColumn("abreviation").getFormatter().format(v);
				sb.append(val);

				sb.append(";");

			} while (ds.next());
			return sb.toString();

		}

		return "Aucun champ trouvé!";

	}
}
