/*
 * Applies database settings from a text file to a LocalFindModule, one keyword per line. The first
 * word, lowercased, selects the setting and the next word supplies its value; blank lines and
 * unknown keywords are skipped. The reader is closed after the last line.
 */
package brivavia.search;

import java.io.BufferedReader;
import java.util.StringTokenizer;

public class DatabaseParameterParser {
LocalFindModule fm;
  public static final String DEFAULT_UPDATE_MODE ="updatemode" ;
  public static final String DEFAULT_SPACE_PADDING ="useSpacePadding" ;
  public static final String DEFAULT_META_UPDATE ="metadataupdate" ;
  public static final String DEFAULT_KEY_PROVIDER_TYPE ="typeprovider" ;

  public static final String ALL="tous";
  public static final String CHANGED="changes";
  public static final String KEY="cles";

  public static final String VIEW="lecture";

  public DatabaseParameterParser(LocalFindModule findModule) {
    fm = findModule;
  }

  public void parse(BufferedReader dis) throws Exception{
    String line ;
    while ((line = dis.readLine()) != null) {
      StringTokenizer st = new StringTokenizer(line);
      if (!st.hasMoreTokens()) continue;
      String token = st.nextToken().toLowerCase();
      if (token.compareTo(DEFAULT_UPDATE_MODE) == 0) {
        // tous, changes and cles map to update modes 1, 3 and 2; lecture instead marks the module
        // read-only, and other values change nothing.
        token = st.nextToken().toLowerCase();
        if (token.compareTo(ALL) == 0) {
          fm.setDefaultUpdateMode(1);
        }
        if (token.compareTo(CHANGED) == 0) {
          fm.setDefaultUpdateMode(3);
        }
        if (token.compareTo(KEY) == 0) {
          fm.setDefaultUpdateMode(2);
        }
        if (token.compareTo(VIEW)==0) {
          fm.setReadOnly(true);
        }
      }else
      if (token.compareTo(DEFAULT_META_UPDATE) == 0) {
        fm.setDefaultMetaDataUpdate(st.nextToken());
      }else
      if (token.equalsIgnoreCase(DEFAULT_SPACE_PADDING)) {
       fm.setUseSpacePadding(Boolean.valueOf(st.nextToken()));
      }else
      if (token.compareTo(DEFAULT_KEY_PROVIDER_TYPE) == 0) {
       fm.setKeyProviderType(Integer.parseInt(st.nextToken()));
      }else
      if (token.compareTo("findmodule") == 0) {
        try{
          // Instantiates the named class through its no-argument constructor; loading or cast
          // failures are printed and parsing continues.
          fm.addFindModuleInitializer( (FindModuleInitializer) Class.forName(st.nextToken().trim()).newInstance());

        }catch (Exception ig){
          ig.printStackTrace();
        }
      }
    }
    dis.close();

  }
}
