/*
 * Generates a PHP registration script for one table from template files. getStartTableDDL must run
 * first: it clears the buffers, opens a dataset on the table, reads the field-reading template,
 * the program template and the optional single-line templates, and loads the table's field
 * metadata. getDdl is then called once per column and appends a field-reading block, any
 * white-list array lines, the column name to the insert list and a PHP variable to the values
 * list. getTableEndedDDL closes the insert statement and replaces the three placeholders of the
 * program template, and saveTableDdl writes the result. Every getter returns an empty string, so
 * all output stays in the shared buffers and in program.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.security.Fielddata;
import com.talvalix.security.interfaces.IFielddata;
import com.talvalix.services.ServiceLocator;
import com.talvalix.test.MainClass;
import com.talvalix.util.IOUtil;
import com.talvalix.util.MdalUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.FiltreLigne;
import brivavia.security.FiltreLigneFilterListener;

public class PhpFormDdlBuilder extends JavaObjectDDLBuilder {

    LocalFindModule fm;

    // Termine la requete d'insertion et assemble le programme php a partir du modele
    @Override
    public String getTableEndedDDL() {
        // Drops the trailing comma left by the last getDdl call before closing the list. For
        // columns id (numeric) and nom, the insert buffer goes from "insert into t (id,nom, to
        // "insert into t (id,nom).
        bfqueryInsert.setLength(bfqueryInsert.length() - 1);
        bfqueryInsert.append(")");
        // The values buffer is trimmed the same way, so values( $id,'$nom', becomes values(
        // $id,'$nom').
        bfqueryValues.setLength(bfqueryValues.length() - 1);
        bfqueryValues.append(")");
        // Appends the values part and closes the PHP string literal opened in getStartTableDDL,
        // giving "insert into t (id,nom)values( $id,'$nom')"; with no space before values.
        bfqueryInsert.append(bfqueryValues.toString()).append("\";");
        // The result is kept in program, and the empty return value means callers get nothing.
        // saveTableDdl writes program later.
        program = programFileModel.replace("|whitelists|", bfwhitelist.toString());
        program = program.replace("|fieldsreadings|", bfFieldsReadings.toString());
        program = program.replace("|insertquery|", bfqueryInsert.toString());


        return "";
    }
    String linesep = System.getProperty("line.separator");
    String nomInterface;
    String nomClasse;
    public static boolean useFindModule = true;

    /**
     * Recuperer le nom d'un fichier correspondant au insertions de la table
     *
     *
     * @param table
     */
    @Override
    public String getFileName(String table) {
        // This local variable hides the field of the same name. For table t, the name is
        // AwtUtils.premierMajuscule("t") followed by register.php.
        String nomClasse = AwtUtils.premierMajuscule(table);
        return nomClasse + "register.php";
    }

    @Override
    public void saveTableDdl(StringBuffer bf, String table) throws FileNotFoundException {
        // Writes program, not bf, to a path relative to the working directory. FileOutputStream
        // overwrites any existing file, and println adds one line separator at the end.
        String file = getFileName(table);
        PrintWriter pw = new PrintWriter(new FileOutputStream(file));
        pw.println(program);
        pw.close();
    }
    /**
     * Opened on the current table in getStartTableDDL. getDdl reads each column's ordinal,
     * caption, type, precision and pick list from it.
     */
    QueryDataSet qds;
    // fichier modele contenant les definition de sous proprietes obligatoires
    String fieldReadAndValidationModel = null;
    /**
     * Holds the PHP insert column list, the field-reading blocks and the values list. All three
     * are cleared per table in getStartTableDDL.
     */
    StringBuffer bfqueryInsert = new StringBuffer();
    StringBuffer bfFieldsReadings = new StringBuffer();
    StringBuffer bfqueryValues = new StringBuffer();
    // Liste des valeurs que peut acepter un champ va composer l'edition finale de la white liste
    StringBuilder bfwhitelist = new StringBuilder();
    // Informations sur les champs de la table
    Map<String, IFielddata> tableFieldData;
    // fichier modele contenant le script d'une initialisation d'une valeur constante rencontree dans la table
    String arrayDeclarationModel = "$|fieldname|_wlt=array(|values|);";
    // fichier modele contenant le code du fichier d'enregistreent des donnees
    String programFileModel = null;
    /**
     * load adds keys without clearing, so keys read for an earlier table stay unless the next file
     * overwrites them.
     */
    Properties properties = new Properties();
    // fichier modele contenant une instruction d'ajout pour la liste des donnees de la ste blanche pour un champ
    String whiteListAddModel =
    "$whitelists[|fieldname|]=$|fieldname|_wlt;";
    // dataset en cours s'il existe
    DataSet myds;

    /**
     * Must precede the getDdl calls, because it sets qds, the templates, tableFieldData and the
     * opening text of both query buffers.
     */
    @Override
    public String getStartTableDDL(String table, String type) {
        // Buffers are reused across tables, so they are emptied here. Without this, a second
        // table's script would contain the first one's fields.
        nomtable = table;
        bfqueryInsert.setLength(0);
        bfqueryValues.setLength(0);
        bfFieldsReadings.setLength(0);
        bfwhitelist.setLength(0);
        new StringBuffer();
        StringBuffer bf = new StringBuffer();

        {

            String key = sl.getKey(PhpFormDdlBuilder.class,
                    null, "", table);

            key = sl.getKey(PhpFormDdlBuilder.class,
                    null, "usecompletion", table);
            String useCompletionFile = (String) sl.getValue(key, "1");

            // The table is opened through the find module so that getDdl can use the dataset's
            // column metadata rather than the size and type arguments it receives.
            LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            qds = new SimpleDataSet(lfm,
                    nomtable, true);
            qds.open();
            try {
                // Initalisation des informations pour la completion du code
                key = sl.getKey(PhpFormDdlBuilder.class,
                        null, "completion", table);
                // Each path is read from the service locator under its own key ("completion",
                // "program", "singlelines"), with the given default used when no value is stored.
                String completionFile = (String) sl.getValue(key, "./phpmodels/fieldreadandvalidation.model");
                // The whole template is read as one string. getDdl copies it once per column and
                // fills in the placeholders.
                Reader readi = IOUtil.getReader(completionFile);
                fieldReadAndValidationModel = IOUtil.getContentAsString(readi,true);
                key = sl.getKey(PhpFormDdlBuilder.class,
                        null, "program", table);
                String programFile = (String) sl.getValue(key, "./phpmodels/phpregisterfile.model");
                readi = IOUtil.getReader(programFile);
                programFileModel = IOUtil.getContentAsString(readi,true);
                // The single-line file is optional, and any failure here is ignored. The two
                // templates then keep their current values: the field initialisers, or whatever an
                // earlier table loaded.
                try{
                    key = sl.getKey(PhpFormDdlBuilder.class,
                        null, "singlelines", table);
                    completionFile = (String) sl.getValue(key, "./phpmodels/singlelinesmodels.properties");
                readi = IOUtil.getReader(completionFile);
                properties.load(readi);
                // A property replaces a template only when it is non-empty according to
                // fm.estVide.
                if (!fm.estVide(properties.getProperty("arrarydeclaration"))) {
                    arrayDeclarationModel = properties.getProperty("arrarydeclaration");
                }
                if (!fm.estVide(properties.getProperty("whitelistadding"))) {
                    whiteListAddModel = properties.getProperty("whitelistadding");
                }
                }catch(Exception e){}
                // Chargement des datas
                Fielddata.loadFieldDatas(lfm);
                // The query starts with a double quote because it becomes a PHP string literal,
                // closed with "; in getTableEndedDDL.
                bfqueryInsert.append("\"insert into ").append(table).append(" (");
                bfqueryValues.append("values( ");
                // May yield null, or a map without some columns. getDdl then falls back to
                // defaults taken from the column.
                tableFieldData = Fielddata.getFieldData(table);
            } catch (Exception e) {
                // A failure here is only printed. Buffers or templates loaded after the failing
                // step keep their reset or previous state.
                e.printStackTrace();
            }
        }

        return bf.toString();
    }

    @Override
    public String getFieldDDLSeparator() {
        // Each field's output is separated by the platform line separator.
        return System.getProperty("line.separator");
    }
    String sep = new String(System.getProperty("line.separator"));
    String constantName = new String("");
    /**
     * Placeholder table name. It is replaced by the dataset's table name in the constructor, or by
     * the table passed to getStartTableDDL.
     */
    String nomtable = new String("tableName");
    ServiceLocator sl;
    String baseClass;
    String completionCode;

    /**
     * ds is optional. When given, it supplies the initial table name. If
     * ServiceLocator.getInstance fails, the exception is printed and sl stays null.
     */
    public PhpFormDdlBuilder(DataSet ds) {
        if (ds != null) {
            myds = ds;
            nomtable = myds.getTableName();
        }
        try {
            sl = ServiceLocator.getInstance();
        } catch (Exception g) {

            g.printStackTrace();
        }
    }

    public PhpFormDdlBuilder() {
        this(null);
    }
    /**
     * Complete PHP script built by getTableEndedDDL and written by saveTableDdl.
     */
    private String program;

    /**
     * methode utilisee pour ajouter une definition php pour un champ.
     * @param columnName
     * @param size
     * @param nullable
     * @param defaultValue
     * @param desc
     * @param type
     * @param errReturn
     * @return
     */
    @Override
    public String getDdl(
            String columnName, int size, boolean nullable,
            String defaultValue, String desc, String type,
            String errReturn) {
        // Only columnName is used; size, nullability, default, description, type and errReturn are
        // ignored. ifd is null when there is no metadata map or no entry for the column.
        IFielddata ifd = tableFieldData != null ? tableFieldData.get(columnName) : null;

        Column col = qds.getColumn(columnName);
        // A fresh copy per column, so each call fills the template's placeholders independently.
        String myfieldReadAndValidationModel = new String(fieldReadAndValidationModel);
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|fieldordinal|", col.getOrdinal() + "");
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|fieldname|", col.getColumnName());
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|fieldcaption|", col.getCaption());
        String temp = ifd == null ? null : ifd.getMinimum();
        // Concatenating with "" turns a missing minimum into the text null, which is inserted
        // literally into the PHP code.
        temp = temp + "";
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|minimum|", temp);
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|maximum|", ifd == null ? "null" : ifd.getMaximum() + "");
        // Without metadata, both lengths default to -1, except as shown next.
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|longueur_minimale|", ifd == null ? "-1" : ifd.getLongueurMinimale() + "");
        // Without metadata, the maximum length of a STRING column is its precision, for example 30
        // for precision 30. Other types get -1.
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|longueur_maximale|", ifd == null ? (col.getDataType() == com.borland.dx.dataset.Variant.STRING ? col.getPrecision() + "" : "-1") : ifd.getLongueurMaximale() + "");
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|pattern|", ifd == null ? "null" : ifd.getPattern() + "");
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|editeur|", ifd == null ? "null" : ifd.getEditor() + "");

        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|type_donnee|", ifd == null ? "null" : (ifd.getTypeDonnee() + ""));
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|memo_blacklist|", ifd == null ? "null" : (ifd.getBlacklist() + ""));
        // A required column gives 1, any other gives 0.
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|choix__obligatoire|", col.isRequired() ? "1" : "0");
        String whiteList = ifd == null ? null : ifd.getWhitelist();
        // A pick-list column gets its allowed values from the pick list when no white list is set,
        // or when the white list, trimmed and lower-cased, starts with type=f.
        if (fm.estVide(whiteList) || whiteList.trim().toLowerCase().startsWith("type=f")) {
            // dans ce cas les valeurs probables sont celles de la table du pick list
            if (col.getPickList() != null) {
                DataSet dsp = col.getPickList().getPickListDataSet();
                // dsv stays the pick-list dataset itself unless the white list also carries a
                // filter.
                DataSet dsv = dsp;
                // il faut evaluer la plage de valeurs s'il y a de filtre
                if (!fm.estVide(whiteList)) {
                    // alors filtrer la source par le filtre defini
                    String filtres = whiteList.substring(whiteList.indexOf(";") + 1);

                    // A prendre en compte
                    //type=filtre;formatauto
                    //filtre=a=1
                    if (filtres.indexOf("=") != -1) {
                        // The first = is removed together with the key before it.
                        // type=filtre;filtre=a=1 gives filtre=a=1 after the semicolon, then a=1.
                        // With no semicolon, indexOf returns -1 and the whole string is kept.
                        filtres = filtres.substring(filtres.indexOf("=") + 1).trim();
                    } else {
                        filtres = filtres.trim();
                    }
                    // The view shares the pick list's storage, so the row filter applied below
                    // affects the view only.
                    dsv = new DataSetView();
                    ((DataSetView) dsv).setStorageDataSet(dsp.getStorageDataSet());

                    FiltreLigne fl = null;
                    try {
                        // Any failure while building or applying the filter is logged, and the
                        // method continues with the view as it stands.
                        fl = FiltreLigne.getFiltreLigne(filtres, dsp, fm);
                        FiltreLigneFilterListener flfl = new FiltreLigneFilterListener(fl);
                        // Creer ce filtre en filtre de set
                        dsv.addRowFilterListener(flfl);
                        if (!dsv.isOpen()) {
                            dsv.open();
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(PhpFormDdlBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                // on va faire une liste d'ajout de valeurs
                List<String> wl = new ArrayList<>();
                // Moves to the first row so that all pick-list rows are collected.
                dsv.first();
                try {
                    // Reads the first pick-list column, passing a double quote as the quoting
                    // argument. A failure is logged, leaving wl with whatever it already holds.
                    SimpleDataSet.addStringList(dsv, col.getPickList().getPickListColumns()[0], wl, "\"", -1);
                } catch (Exception ex) {
                    Logger.getLogger(PhpFormDdlBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Joins the collected values with commas. For elements s1 and s2, the result is
                // s1,s2.
                StringBuffer bw=new StringBuffer();
                for(String s:wl){
                    bw.append(s).append(",");
                }
                // If the pick list yields no value the buffer stays empty.
                if (bw.length() > 0) {
                    bw.setLength(bw.length()-1);
                }
                whiteList = bw.toString();
            }
        } else {
            // Any other white list is a comma-separated list of literal values.
            whiteList = whiteList.trim();
            // les valeurs non entourees de guillemets sont mises entre guillemets
            if (!whiteList.startsWith("\"")) {
                String[] sw = whiteList.split(",");
                StringBuffer bw = new StringBuffer();
                for (String s : sw) {
                    // Each value is trimmed and quoted: a, b becomes "a","b".
                    bw.append('"').append(s.trim()).append('"').append(",");
                }
                // split always gives at least one element, so there is always a trailing comma to
                // remove.
                bw.setLength(bw.length() - 1);
                whiteList = bw.toString();
            }
        }
        // An empty white list produces no PHP lines. Otherwise, for column code with values
        // "a","b", the default templates give $code_wlt=array("a","b"); and
        // $whitelists[code]=$code_wlt;.
        if (!fm.estVide(whiteList)) {
            String mywl = new String(arrayDeclarationModel);
            mywl = mywl.replace("|fieldname|", col.getColumnName());
            mywl = mywl.replace("|values|", whiteList);
            bfwhitelist.append(mywl).append(System.getProperty("line.separator"));
            // creation de la ligne d'assignation dans la liste des white listes
            mywl = new String(whiteListAddModel);
            mywl = mywl.replace("|fieldname|", col.getColumnName());
            bfwhitelist.append(mywl).append(System.getProperty("line.separator"));
        }
        // With an empty white list, the placeholder gets the text null. Otherwise it gets the
        // quoted column name, for example "code".
        myfieldReadAndValidationModel = myfieldReadAndValidationModel.replace("|memo_whitelist|",
            fm.estVide(whiteList) ? null+"":'"' + col.getColumnName() + '"');

        bfFieldsReadings.append(myfieldReadAndValidationModel).append(
                System.getProperty("line.separator"));
        // The column joins the insert list, and getTableEndedDDL removes the final comma.
        bfqueryInsert.append(col.getColumnName()).append(",");
        // Numeric columns are inserted unquoted and other columns in single quotes: $age, versus
        // '$nom',.
        String vw = Field.isNumeric(col) ? "" : "'";
        bfqueryValues.append(vw).append("$").append(col.getColumnName()).append(vw).append(",");

        // retour du ddl
        return "";
    }

    public static void main(String[] arg) {

        FileWriter fw = null;
        try {
            // Builds the PHP script for the single table experiences. The main thread then ends
            // through System.exit.
            LocalFindModule fm = MainClass.getFindModule();
            PhpFormDdlBuilder jdb = new PhpFormDdlBuilder();
            // fm must be set before generation, because getDdl calls fm.estVide directly.
            jdb.fm = fm;

            DefaultDao dao = new DefaultDao();
            // Passes this builder, the database and the table list to
            // DefaultDao.generateTableCreationScript, with experiences.php as the file argument.
            dao.generateTableCreationScript(
                    "experiences.php",
                    fm.getDatabase(), jdb, new String[]{"experiences"});
            fm.closeSession();
            System.exit(0);

            useFindModule = true;
            String result = new String("");

            File fichier = new File("datasetbuilder.java");
            fw = new FileWriter(fichier);

            fw.write(jdb.getStartTableDDL("testtable", "table"));
            result = jdb.getFieldDDL("colCHAR", 1, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colVARChar", 12, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);

            result = jdb.getFieldDDL("colINTEGER", 4, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);

            result = jdb.getFieldDDL("colDOUBLE", 8, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colLONGVARCHAR", -1, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colDATE", 91, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colBIT", -7, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colFLOAT", 6, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colTIME", 92, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colSMALLINT", 5, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colNUMERIC", 2, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colBIGINT", -5, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colTINYINT", -6, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colTIMESTAMP", 93, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);
            result = jdb.getFieldDDL("colOTHER", 1111, 0, true, "", "");
            fw.write(result);
            fw.write(jdb.sep);
            fw.write(jdb.sep);

            fw.write(jdb.getTableEndedDDL());
        } catch (Exception e) {
            e.printStackTrace();
            String trace = MdalUtils.getExceptionTrace(e);
            Logger.global.info(trace);
            System.out.println(trace);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.exit(0);
    }
}
