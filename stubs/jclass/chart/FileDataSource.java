// Stand-in for KL Group JClass Chart (jclass.chart): chart data read from a text file.
package jclass.chart;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * File layout: a header "ARRAY nRows nPoints [T]" then numbers separated by blanks. Without T each
 * line is one row (X values first, then one line per series); with T (transposed) each line is one
 * point: its X value followed by one value per series.
 */
public class FileDataSource implements Chartable {
    private final Vector<Vector<Object>> rows = new Vector<>();
    private final String name;

    public FileDataSource(String fileName) throws IOException {
        name = fileName;
        try (BufferedReader r = new BufferedReader(new FileReader(fileName))) {
            StringTokenizer head = new StringTokenizer(r.readLine());
            // The format keyword is skipped and every file read as ARRAY, unlike JClass Chart,
            // which also reads GENERAL files.
            head.nextToken();
            int nSeries = Integer.parseInt(head.nextToken());
            Integer.parseInt(head.nextToken());
            boolean transposed = head.hasMoreTokens() && head.nextToken().equalsIgnoreCase("T");
            if (transposed)
                for (int i = 0; i <= nSeries; i++) rows.add(new Vector<>());
            String line;
            while ((line = r.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line);
                if (!st.hasMoreTokens()) continue;
                Vector<Object> row = new Vector<>();
                while (st.hasMoreTokens()) row.add(Double.valueOf(st.nextToken()));
                if (!transposed) rows.add(row);
                else for (int i = 0; i < row.size() && i < rows.size(); i++) rows.get(i).add(row.get(i));
            }
        }
    }

    public int getDataInterpretation() {
        return 0;
    }

    public Object getDataItem(int row, int column) {
        return rows.get(row).get(column);
    }

    public Vector getRow(int row) {
        return rows.get(row);
    }

    public int getNumRows() {
        return rows.size();
    }

    public String[] getPointLabels() {
        return null;
    }

    public String getSeriesName(int row) {
        return "Series " + row;
    }

    public String getSeriesLabel(int row) {
        return getSeriesName(row);
    }

    public String getName() {
        return name;
    }
}
