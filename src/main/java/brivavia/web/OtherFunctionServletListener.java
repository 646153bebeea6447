/*
 * Handles the "markunmark" GET subaction: it loads the category's dataset, moves to the requested
 * row, flips that row's MARQUE boolean and writes back "mark" or "unmark". The other verbs have
 * empty bodies. Private helpers map column type codes to field type names and write a string into
 * a cell by its column type, posting the row afterwards. The inherited lfm field must be set
 * before any request, either by the constructor or by init. The main method builds the listener
 * from a find module, calls doGet with null arguments, then closes the module's session.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.google.gson.Gson;
import com.talvalix.test.MainClass;
import com.talvalix.util.ImplicitColumnListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.SimpleDataSet;

public class OtherFunctionServletListener extends ServletAdapter {
	private static final String CONTENT_TYPE = "text/html";
	public final static String MARKUNMARK = "markunmark";
	public final static String GETMETAANDDATA = "gmd";
	public final static String GETDATA = "gd";
	public final static String GETMETA = "gm";

	public final static String OTHERFUNCTION = "othfunc";

	public final static String UPDATEDATAROW = "updr";

	/**
	 * Read by containCalType. The marking branch of doGet declares its own local ds, so that
	 * branch never assigns this field.
	 */
	SimpleDataSet ds;


	/**
	 * Asks the provider for a find module only when the constructor left lfm null, so a module
	 * passed to the constructor is kept.
	 */
	public void init(ServletConfig config) throws ServletException {
		if (lfm == null) {
			lfm = (LocalFindModule) FindModuleProvider.getFindModule();
		}
	}

	public void doGet(
		HttpServlet servlet,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
		Gson gson = new Gson();
		PrintWriter out = null;
		response.setContentType(CONTENT_TYPE);
		out = sot.getPrintWriter(request, response); 
		// subaction must be present, because the comparison below calls a method on it.
		String subaction = request.getParameter("subaction");

		String action = request.getParameter("action");
		String categorie = request.getParameter("cat");
		String dsid = request.getParameter("dsid");
		String lds = request.getParameter("lds");
		Categorie cc = null;
		int cccode = 0;
		lfm.getLogger();
		Logger.global.info(
			"1 valeurs passées "
				+ "action:"
				+ action
				+ " "
				+ "subaction:"
				+ subaction
				+ " "
				+ "categorie:"
				+ categorie
				+ " "
				+ "dsid:"
				+ lds);
		Logger.global.info(
			"2 valeurs passées "
				+ "action:"
				+ action
				+ " "
				+ "subaction:"
				+ subaction
				+ " "
				+ "categorie:"
				+ categorie
				+ " "
				+ "dsid:"
				+ lds);

		// Only this subaction writes anything; any other value returns with an empty body.
		if (subaction.equalsIgnoreCase(MARKUNMARK) ) {
			String ret = "";
			boolean mark = false;
			SimpleDataSet ds = null;
			try {
				// lds is a row index. If it is not an integer, or if the lookup fails, the
				// exception is wrapped in a ServletException and nothing is printed.
				ds = (SimpleDataSet) lfm.getDataSet(categorie);
				if (!ds.isOpen()) {
					ds.open();
				}
				ds.goToRow(Integer.parseInt(lds));
	
				mark = ds.getBoolean("MARQUE");
				lfm.getLogger();
				Logger.global.info("1 before mark:" + mark);
				Logger.global.info("2 before mark:" + mark);
				// Writes the inverse of the value just read, so false becomes true and true
				// becomes false.
				ds.setBoolean("MARQUE", !mark);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new ServletException(ex);
			}
			String prms = "";
			prms = lfm.getAppliParameters().getParameter("mdal.web.showusegrid." + cccode);
			// Reads the cell back after the write, so the reply shows what the dataset now holds.
			String lineismark = ds.getBoolean("MARQUE") ? "mark" : "unmark";
			lfm.getLogger();
			Logger.global.info("1 lineismark:" + lineismark);
			Logger.global.info("2 lineismark:" + lineismark);
			out.print(lineismark);
		} 
	}

	public void doPost(
		HttpServlet servlet,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
	}

	public void doPut(
		HttpServlet servlet,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
	}

	public void doDelete(
		HttpServlet servlet,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
	}

	public void destroy() {
	}

	public OtherFunctionServletListener(LocalFindModule fm) {
		super(fm);
	} 

	/**
	 * True only when the column has a change listener and that listener is an
	 * ImplicitColumnListener.
	 */
	private boolean isColumnChangedListener(Column col) {
		if (col.getColumnChangeListener() != null
			&& col.getColumnChangeListener() instanceof ImplicitColumnListener)
			return true;

		return false;
	}

	/**
	 * Stops at the first named column whose calc type is 1. The columns are looked up in the ds
	 * field, not in any local dataset.
	 */
	private boolean containCalType(String[] fields) {
		for (String field : fields) {
			if (ds.getColumn(field).getCalcType() == 1)
				return true;
		}
		return false;
	}

	/**
	 * The codes follow the same groups that updateCellValue switches on. For example, 7 gives
	 * "double(2)", 13 and 15 both give "date", and any unlisted code falls to "string".
	 */
	private String getFieldType(int codedataType) {
		if (codedataType == 11) {
			return "boolean";
		} else if (
			codedataType == 13 || codedataType == 15) {
			return "date";
		} else if (codedataType == 7 || codedataType == 6) {
			return "double(2)";
		} else if (
			codedataType == 4
				|| codedataType == 5
				|| codedataType == 3) {
			return "integer";
		} else if (codedataType + "" == "email") {
			return "email";
		} else {
			return "string";
		}
	}

	/**
	 * Parses the text by the column's type code, writes it into the current row, posts, and
	 * returns the built message. Unparsable numbers or date parts throw, and nothing is posted in
	 * that case.
	 */
	private String updateCellValue(DataSet ds, String value, String field) {
		int codedataType = ((Column) ds.getColumn(field)).getDataType();
		String message = "entree dans updateCellValue. value:" + value + " field:" + field + ". ";
		Boolean val = false;
		if (codedataType == 11) {
			val = Boolean.parseBoolean(value);
			ds.setBoolean(field, val);
			message = message + "BOOLEAN. val:" + val;
		} else if (codedataType == 13) {
			// value is expected as day/month/year
			String[] elt = value.split("/");
			int jj = Integer.parseInt(elt[0]);
			int mm = Integer.parseInt(elt[1]);
			int aa = Integer.parseInt(elt[2]);
			// The deprecated java.sql.Date constructor takes years since 1900 and a zero-based
			// month, so input day 5, month 3 becomes Date(year - 1900, 2, 5).
			Date date = new Date(aa - 1900, mm - 1, jj);
			ds.setDate(field, date);
			message = message + "DATE. val:" + value;
		} else if (codedataType == 15) {
			Timestamp timestamp = new Timestamp(0);
			message =  message + "TIMESTAMP. val:" + timestamp;
		} else if (
			codedataType == 7 || codedataType == 6) {
			Double valeur = Double.parseDouble(value);
			ds.setDouble(field, valeur);
			message = message + "DOUBLE. val:";
		} else if (
			codedataType == 4
				|| codedataType == 5
				|| codedataType == 3) {
					Integer valeur = Integer.parseInt(value);
			ds.setInt(field, valeur);
			message = message + "INT. val:";
		} else {
			// The ten-x placeholder is stored as an empty string.
			if (value.equalsIgnoreCase("xxxxxxxxxx")) {
				value = "";
			}
			ds.setString(field, value);
			message = message + "STRING. val:" + value;
		}
		lfm.getLogger().info("message: " + message);
		// Posting commits the pending edit of the current row.
		ds.post();
		return message;
	}

	/**
	 * A null value is treated as "". For boolean columns, "1" and "0" become "True" and "False" so
	 * that the column formatter can parse them. If parsing fails, a non-boolean column falls back
	 * to its Field, which is taken from the table named after the dataset when f is null. The row
	 * is posted in every path that does not throw.
	 */
	public void setValueCell(String value, Column col, Field f) throws Exception {
		if (col == null)
			throw new Exception("Exception colonne nulle");
		DataSet dataSet = col.getDataSet();

		if (value == null)
			value = "";
		Variant v = new Variant();
		try {
			if (col.getDataType() == 11) {
				if (value.equals("1"))
					value = "True";
				else if (value.equals("0"))
					value = "False";
			}
			col.getFormatter().parse(value, v);
			dataSet.setVariant(col.getColumnName(), v);
		} catch (Exception ig) {
			ig.printStackTrace();
			lfm.getLogger().info("ig.message():" + ig.getMessage());
			if (col.getDataType() == 11) {
				v.setBoolean(value.equals("1"));
			} else {
				if (f == null) {
					Table t = Table.getTable(dataSet.getTableName());
					if (t != null) {
						f = t.getField(col.getColumnName());
					}
				}
				if (f != null)
					f.set(dataSet, value);
			}
		}
		dataSet.post();
	}

	/**
	 * Runs the listener outside a servlet container.
	 */
	public static void main(String[] args) throws Exception {
		LocalFindModule lfm = MainClass.getFindModule();
		try {
			OtherFunctionServletListener edg = new OtherFunctionServletListener(lfm);
			edg.doGet(null, null, null);
			lfm.closeSession();
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.global.info("messsage: " + ex.getMessage());
		}
	}
}
