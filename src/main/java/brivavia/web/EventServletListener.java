/*
 * Answers event messages from the mail middleware. isDestinator claims messages whose subject
 * starts with event- in any case. submitMessage with a request collects every request parameter
 * into a map, passes it to processEvent, and sends back through notifyResponse either the returned
 * code or the failure message. processEvent inserts a record in the CODE_CATEGORIE_EVENEMENT
 * category through TestInsert, stamps the dataset when it has rows, and returns its code column.
 * openConnection finds the module for the HTTP session, or has the provider build one.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.mail.middleware.MessageConsumer;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.test.DefaultTest;
import com.talvalix.test.TestInsert;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.SimpleDataSet;

public class EventServletListener extends ServletAdapter implements
		MessageConsumer {
	private static final String CONTENT_TYPE = "text/html";
	IxPageProducer ixPageProducer1 = new IxPageProducer();
	IxControl ixControl1 = new IxControl();

	/**
	 * This category code is used both to fetch the dataset and as the ccat parameter given to
	 * TestInsert.
	 */
	private String CODE_CATEGORIE_EVENEMENT = "3219962";

	public void init(ServletConfig config) throws ServletException {
	}

	private WebDataModuleProvider dataModuleProvider;

	/**
	 * Stores the provider that openConnection falls back to when no module is found for the
	 * session.
	 */
	public EventServletListener(WebDataModuleProvider wdp) {
		this.dataModuleProvider = wdp;

	}

	Map sessions = new HashMap();
	DefaultTest dt;

	public LocalFindModule openConnection(HttpServlet servlet,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A session that already existed is kept, so repeat calls share its session id.
		HttpSession session = request.getSession(true);

		String id = session.getId();
		// The session id is the key looked up in FindModuleProvider; only when it yields nothing
		// is the provider asked to create a module.
		LocalFindModule lfm = (LocalFindModule) FindModuleProvider
				.getDataModule(id);
		if (lfm == null) {
			lfm = dataModuleProvider.provide(servlet, request, response);
		}
		return lfm;
	}

	public String processEvent(Map params, String type, LocalFindModule lfm)
			throws Exception {

		Logger.global.info("process event localfindmodule " + lfm);

		dt = new DefaultTest(lfm);
		DataSet ds = lfm.getDataSet(this.CODE_CATEGORIE_EVENEMENT);
		// The dataset is opened before the insert, so the row count and the final getString read
		// an open dataset.
		if (!ds.isOpen())
			ds.open();
		// The caller's map is copied. The four fixed keys are put after putAll, so they override
		// any message parameters with the same names; fm and lfm both carry the module.
		Map mparams = new HashMap();
		mparams.putAll(params);
		mparams.put("ccat", this.CODE_CATEGORIE_EVENEMENT);
		mparams.put("ldid", "1");
		mparams.put("fm", lfm);
		mparams.put("lfm", lfm);
		TestInsert ti = new TestInsert(lfm);
		ti.process(mparams);
		// Date and time are stamped only on an open, non-empty dataset, with the calendar taking
		// its time from the module timer. A failure is printed, so the code is still returned.
		if (ds.isOpen() && ds.getRowCount() != 0) {

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(LocalFindModule.getTimer().currentTimeMillis());
			try {
				((SimpleDataSet) ds).activateData(AwtUtils.dbToday(lfm),
						AwtUtils.getTimeAsString(cal), null, null);
			} catch (Exception exr) {
				exr.printStackTrace();
			}

		}

		// Returns the code column of the dataset's current row after the insert.
		return ds.getString("code");
	}

	public void doGet(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	public void doPost(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	public void doPut(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	}

	public void doDelete(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	public void destroy() {
	}

	public EventServletListener(LocalFindModule fm) {
		super(fm);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		ixInsert.addSubmitListener(new SubmitListener() {
			public void submitPerformed(SubmitEvent e) {
				ixInsert_submitPerformed(e);
			}
		});
	}

	void ixInsert_submitPerformed(SubmitEvent e) {

	}

	IxControl ixInsert = new IxControl();

	@Override
	public void init(Map params) throws Exception {
	}

	@Override
	public void submitMessage(Message m, MessageSubmitter ms) {
		// rien
	}

	@Override
	public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
		// The fm parameter supplies the module, and every parameter, fm, params and ty included,
		// is also copied into the map given to processEvent.
		LocalFindModule lfm = (LocalFindModule) mr.getParameter("fm");
		String params = (String) mr.getParameter("params");
		String type = (String) mr.getParameter("ty");
		Enumeration en = mr.getParameterNames();
		Map map = new HashMap();
		while (en.hasMoreElements()) {
			String s = (String) en.nextElement();
			map.put(s, mr.getParameter(s));
		}
		String response = null;
		// Any failure becomes the response text, so the submitter is notified in both cases,
		// possibly with a null message.
		try {
			response = processEvent(map, type, lfm);
		} catch (Exception ig) {
			response = ig.getMessage();
		}
		try {
			ms.notifyResponse(m, mr, response);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public boolean isDestinator(Message m) {
		// Starting from an empty subject means a failing getSubject gives no match, and a null
		// subject is checked as well. For example, EVENT-Create matches because the subject is
		// lowercased first.
		String sujet = "";
		try {
			sujet = m.getSubject();
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		if (sujet != null && sujet.toLowerCase().startsWith("event-"))
			return true;
		return false;

	}

}
