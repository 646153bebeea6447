package brivavia.web;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a text resource by name the first time it is asked for, caches the text in a static map
 * and wraps it as an HtmlObject through Text.getText.
 */
public class EnteteServlet {
    public static Map<String,String> heads = new HashMap<String,String>();
    public static HtmlObject getText(String parameter) throws IOException {
        String nomfile = parameter;
        String res = heads.get(nomfile);

        if (res == null) {
            String line = "";
            // Lines are appended without separators, because readLine drops line endings, so the
            // cached text contains no line breaks.
            try {
                BufferedReader reader = MdalUtils.getReader(nomfile);
                StringBuffer bf = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    bf.append(line);
                }
                res = bf.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed read caches an empty string, so that file is not read again and yields
                // empty text from then on.
                res = "";
            }
            heads.put(nomfile, res);
        }
        if (res == null)
            res = "";
        return Text.getText(res);
    }

}
