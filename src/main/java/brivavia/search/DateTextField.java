/*
 * Carries a date column as text, converting through a DateTextFormatter chosen by SQL type. CHAR
 * fields keep the string formatter, while DATE, TIME and TIMESTAMP each get their own formatter in
 * the two-argument constructor. Search text is reformatted by df.parser before it is bound to a
 * statement or to a string row column. Typed row columns instead receive a Variant filled by
 * df.parse. Value objects exchange raw strings through reflection.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.util.Date;

import brivavia.util.DataSetChart;
import brivavia.util.DateTextFormatter;

class DateTextField extends Field {

    /**
     * The default formatter is replaced only by the constructor for DATE, TIME and TIMESTAMP
     * types.
     */
    DateTextFormatter df = DateTextFormatter.getStringFormatter();

    public DateTextField(String libelle) {
        super(libelle, java.sql.Types.CHAR);

    }

    public DateTextField(String libelle, int sqlType) {
        super(libelle, sqlType);
        // The three checks are exclusive, and any other sqlType keeps the string formatter from
        // the field initializer.
        if (sqlType == java.sql.Types.DATE) {
            df = (DateTextFormatter) DateTextFormatter.getFormatter(13);
        }
        if (sqlType == java.sql.Types.TIME) {
            df = (DateTextFormatter) DateTextFormatter.getFormatter(14);
        }
        if (sqlType == java.sql.Types.TIMESTAMP) {
            df = (DateTextFormatter) DateTextFormatter.getFormatter(15);
        }
    }

    public void set(Object vo, DataSet rwr) throws Exception {
        Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false), new Class[]{});

        rwr.setString(libelle, (String) m.invoke(vo, new Object[]{}));
    }

    public double getDoubleValue(ReadWriteRow rwr) throws Exception {
        String st = rwr.getString(libelle);
        // The inherited fm is fetched from FindModuleProvider on first use and reused afterwards.
        if (fm == null) {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        // Empty text throws instead of charting as a value. Non-empty text is parsed by the
        // java.util.Date(String) constructor.
        if (fm.estVide(st)) {
            throw new Exception("Date vide ");
        } else {
            return DataSetChart.getValue(new java.util.Date(st));
        }
    }

    public void set(PreparedStatement ps, int i, String value) throws Exception {
        ps.setString(i, df.parser(value));
    }

    public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
        if (m == null) {
            m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle, setter), new Class[]{String.class});
        }
        m.invoke(vo, new Object[]{ds.getString(libelle)});
    }

    public void set(ReadWriteRow ps, int i, String value) throws Exception {
        if (setNullValue(ps, i, value)) {
            return;
        }
        // The row column's own type decides the conversion: string columns receive reformatted
        // text, and any other type receives a Variant, so the row stores a typed value.
        int dt = ps.getColumn(i).getDataType();
        if (dt == com.borland.dx.dataset.Variant.STRING) {
            String rev = df.parser(value);
            ps.setString(i, rev);
        } else {
            com.borland.dx.dataset.Variant v = new com.borland.dx.dataset.Variant();
            df.parse(value, v);
            ps.setVariant(i, v);
        }
    }

    public void parse(String value) throws Exception {
        // Validation only: the reformatted text is discarded, and invalid input throws.
        df.parser(value);
    }
}
