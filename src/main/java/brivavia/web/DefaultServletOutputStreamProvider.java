/*
 * Keeps one PrintWriter per response in a static concurrent map, so that every listener writing to
 * the same response shares a single buffered writer. getPrintWriter wraps the response's output
 * stream on first use and returns the stored writer after that. closeWriter removes the writer
 * from the map and closes it. The static factory picks the provider class from the system
 * property, then from mdalproperties.properties, and otherwise uses ServletZipOutputStream. When
 * the configured value is absent or unusable, it records the chosen class name back into the
 * system property.
 */
package brivavia.web;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultServletOutputStreamProvider implements
		ServletOutputStreamProvider {

	/**
	 * Keyed by getWriterKey, so the same response always maps to the same writer until closeWriter
	 * removes it.
	 */
	public static Map<String, PrintWriter> writers = new ConcurrentHashMap<String, PrintWriter>();

	/**
	 * Only the response is used: the key is its hash code as decimal text, and the request is
	 * ignored.
	 */
	public static String getWriterKey(
			HttpServletRequest req, HttpServletResponse res) {
		return "" + res.hashCode();
	}

	private static String outputType = "-1";

	static ServletOutputStreamProvider myProvider;

	/**
	 * Each call builds a new provider instance; only the class name is remembered, through the
	 * system property.
	 */
	public static synchronized ServletOutputStreamProvider getServletOutputStreamProvider() {

		String outputType = System.getProperty("mdal.servlet.outputtype");
		String ot = outputType;
		Properties p = new Properties();
		// "-1" is treated like a missing setting, so the properties file is read.
		if ((outputType == null) || (outputType.equals("-1"))){
			try {
				BufferedReader reader = MdalUtils
						.getReader("mdalproperties.properties");
				p.load(reader);
				outputType = p.getProperty("mdal.servlet.outputtype");
			} catch (Exception ex) {
				// An unreadable properties file leaves outputType null, which selects the default
				// provider below.
				outputType = null;

			}

		}
		ServletOutputStreamProvider sp = null;
		try {
			if (outputType != null)
				sp = (ServletOutputStreamProvider) Class.forName(
						outputType.trim()).newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
			// A class that cannot be loaded or instantiated is treated like a missing setting, so
			// the default's name gets recorded instead.
			outputType = null;
		}
		if (sp == null)
			sp = new ServletZipOutputStream();
		// For example, with no setting anywhere, the property becomes ServletZipOutputStream's
		// class name, and later calls load that class directly without reading the file.
		if (outputType == null) {
			outputType = sp.getClass().getName();
			System.setProperty("mdal.servlet.outputtype", outputType);
		}

		return sp;

	}

	@Override
	public void closeWriter(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		// Locks on the response so that the lookup, removal and close happen together for one
		// response.
		synchronized (res) {
			Logger.global.info("close writer " + res);
			// allowNull is true, so closing a response that never wrote returns quietly instead of
			// creating a writer just to close it.
			PrintWriter p = this.getPrintWriter(req, res, true);
			if (p == null)
				return;
			writers.remove(getWriterKey(req, res));
			p.close();
		}
	}

	@Override
	public PrintWriter getPrintWriter(HttpServletRequest req,
			HttpServletResponse res) throws ServletException, IOException {

		return getPrintWriter(req, res, false);
	}

	/**
	 * With allowNull true a missing writer yields null; otherwise one is created and stored.
	 */
	public PrintWriter getPrintWriter(HttpServletRequest req,
			HttpServletResponse res, boolean allowNull)
			throws ServletException, IOException {
		String cle = getWriterKey(req, res);
		PrintWriter p = writers.get(cle);
		if (p == null) {
			if (allowNull)
				return null;
			// Auto-flush is off, so buffered text reaches the client only on an explicit flush or
			// on closeWriter.
			p = new PrintWriter(getOutputStream(req, res), false);
			writers.put(cle, p);
		}
		return p;
	}

	@Override
	public OutputStream getOutputStream(HttpServletRequest req,
			HttpServletResponse res) throws ServletException, IOException {
		return res.getOutputStream();

	}

}
