/*
 * Runs or loads SQL scripts one statement at a time, replacing named variables in each statement's
 * text before it is used. The setters store each variable or typed parameter as ready-made SQL
 * text in the variables map. replaceVariables then replaces every ':name' with that text, taking
 * longer names first. Lines build up until one ends with the delimiter, or equals it in full-line
 * mode; a '-- id=' comment before a statement names it, and in runScript and loadScript a '--
 * include' comment processes another file. Each finished statement is stored in the queries map
 * under its lowercased id, so loadScript only collects queries while runScript also executes them.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadRow;
import com.talvalix.test.MainClass;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;

/*
 *  Tool to run database scripts
 *  supporte des parametres, des requetes nommes,
 *  lecture du script non sequentiel, lecture dans un fichier
 */
public class ScriptRunner
{
  Connection con = null;
  String bd = new String("jdbc:mysql://localhost:3309/bdcvfinal");
  String login = new String("root");
  String mdp = new String("PASSWORD_PLACEHOLDER");

  private static final String DEFAULT_DELIMITER = ";";

  private Connection connection;

  private boolean debug;
  private boolean stopOnError;
  private boolean autoCommit;

  public void setDebug(boolean b)
  {
    debug = b;

  }

  public boolean isDebug()
  {
    return debug;
  }
  private PrintWriter logWriter = new PrintWriter(System.out);
  private PrintWriter errorLogWriter = new PrintWriter(System.err);
  // / SQL file delimiter
  private String delimiter = DEFAULT_DELIMITER;
  private boolean fullLineDelimiter = false;
  FindModule lfm;

  /**
   * lfm stays null with this constructor, and getFilePath, the file-name overloads and
   * setVariables dereference it, so those need the FindModule constructor.
   */
  public ScriptRunner(Connection connection, boolean autoCommit,
          boolean stopOnError)
  {
    this.connection = connection;
    this.autoCommit = autoCommit;
    this.stopOnError = stopOnError;
  }

  /**
   * The runner adopts the connection's current auto-commit mode, so runScript(Reader, ...) finds
   * nothing to switch unless the mode is changed later.
   */
  public ScriptRunner(FindModule fm, boolean stopOnError) throws Exception
  {
    lfm = fm;
    this.connection = fm.getDatabase().getJdbcConnection();
    this.autoCommit = connection.getAutoCommit();
    this.stopOnError = stopOnError;
  }

  /**
   * Maps a variable name, without its colon, to the exact text put in its place, already quoted or
   * escaped by whichever setter stored it.
   */
  Map<String, String> variables = new HashMap<String, String>();
  // useeful constants to pass declaration parameters
  public static final String IMPLICIT_TYPE = "-i";
  public static final String STRING_TYPE = "string";
  public static final String INT_TYPE = "int";
  public static final String DOUBLE_TYPE = "double";
  public static final String BIG_DECIMAL_TYPE = "bigdecimal";

  /**
   * retourne la constante de type (16 chaine, 4 entier, 7 double) si le type
   * est connu, sinon le type chaine
   * @param paramType
   * @return
   */
  public static int getDataType(String paramType)
  {
    if (paramType.toLowerCase().equals(IMPLICIT_TYPE.toLowerCase()))
    {
      return 16;
    }

    if (paramType.toLowerCase().equals(INT_TYPE))
    {
      return 4;
    }

    if (paramType.toLowerCase().equals(DOUBLE_TYPE))
    {
      return 7;
    }

    return 16;
  }

  /**
   * Pour mettre un paramètre d'un certain type dans la query
   * @param type
   * @param name
   * @param value
   */
  public void setParameter(String type, String name, String value)
  {
    if (type.compareTo(STRING_TYPE) == 0)
    {
      setSqlStringParameter(name, value);
    }
    else if (type.compareTo(INT_TYPE) == 0)
    {
      setSqlIntParameter(name, Integer.parseInt(value.trim()));
    }
    else if (type.compareTo(DOUBLE_TYPE) == 0)
    {
      setSqlDoubleParameter(name, Double.valueOf(value.trim()).doubleValue());
    }
    else if (type.compareTo(BIG_DECIMAL_TYPE) == 0)
    {
      setSqlBigDecimalParameter(name, Double.valueOf(value.trim()));
    }
    else
    {
      setVariable(name, value);
    }
  }

  /**
   * The value is stored verbatim with no escaping, so it can carry SQL fragments such as quoted
   * literals.
   */
  public void setVariableWithoutEscape(String var, String value)
  {
    variables.put(var, value);
  }

  /**
   * pour mettre une variable, pour simple substitution
   * @param var
   * @param value
   */
  public void setVariable(String var, String value)
  {
    value = StringEscapeSingleQuote.escapeSingleQuote(value);
    variables.put(var, value);
  }

  /**
   * Pour mettre une variable d'un certain type, pour le moment c'est une
   * simple substitution dans le texte de la requete
   * @param var
   * @param type (cf parametres STRING_TYPE, INT_TYPE, DOUBLE_TYPE
   * @param value La valeur à substituer à la variable
   */
  public void setVariable(String var, String type, String value)
  {
    String escaped = StringEscapeSingleQuote.escapeSingleQuote(value);

    if (type.equals(STRING_TYPE))
    {
      setSqlStringParameter(var, value);
    }
    else if (type.equals(INT_TYPE))
    {
      setSqlIntParameter(var, escaped);
    }
    else if (type.equals(DOUBLE_TYPE))
    {
      setSqlDoubleParameter(var, escaped);
    }
    else
    {
      setVariable(var, value);
    }
  }

  public String getVariable(String var)
  {
    return variables.get(var);
  }
  /**
   * runScript throws SQLException for each statement while this map holds any entry.
   */
  Map<String, Object> sqlParameters = new HashMap<String, Object>();

  public void setSqlStringParameter(String var, String value)
  {
    // The value is wrapped in single quotes with embedded quotes doubled, so O'Brien becomes
    // 'O''Brien'; a null value throws NullPointerException.
    variables.put(var, "'" + value.replace("'", "''") + "'");
  }

  public void setSqlDoubleParameter(String var, double value)
  {
    // The text comes from string concatenation, so 2.5 gives '2.5' and 3.0 gives '3.0'.
    variables.put(var, "" + value);
  }

  public void setSqlBigDecimalParameter(String var, double value)
  {
    variables.put(var, "" + value);
  }

  public void setSqlDoubleParameter(String var, String value)
  {
    variables.put(var, "" + value);
  }

  public void setSqlIntParameter(String var, int value)
  {
    variables.put(var, "" + value);
  }

  public void setSqlIntParameter(String var, String value)
  {
    variables.put(var, "" + value);
  }

  public Object getSqlParameter(String var)
  {
    return sqlParameters.get(var);
  }

  /**
   * Pour mettre les variables du dataset 'ds' données par 'datasetVars' en
   *
   * préfixant par 'prefix'
   * @param datasetVars
   * @param ds
   * @param prefix
   * @throws Exception
   */
  public void setVariables(String[] datasetVars, ReadRow ds, String prefix)
          throws Exception
  {
    LocalFindModule fm = (LocalFindModule) lfm;
    if (datasetVars != null)
    {
      String val = null;
      for (int i = 0; i < datasetVars.length; i++)
      {
        String s = datasetVars[i];
        Column col = ds.getColumn(s);
        String ptype = null;
        // column data types: 16 string, 4 int, 7 double, 10 big decimal
        if (col.getDataType() == 16)
        {
          val = ds.getString(s);
          ptype = STRING_TYPE;
        }
        else if (col.getDataType() == 4)
        {
          val = "" + ds.getInt(s);
          ptype = INT_TYPE;
        }
        else if (col.getDataType() == 7)
        {
          val = "" + ds.getDouble(s);
          ptype = DOUBLE_TYPE;
        }
        else if (col.getDataType() == 10)
        {
          val = "" + ds.getBigDecimal(s);
          ptype = BIG_DECIMAL_TYPE;
        }
        else
        {
          throw new Exception(datasetVars[i] + " " + fm.getDefaultResourceValue(" type mauvais"));
        }

        if (fm.estVide(datasetVars[i]))
        {
          throw new Exception(datasetVars[i] + " null");
        }

        setParameter(ptype, prefix + datasetVars[i], val);
      }
    }
  }

  /**
   * In normal mode a statement ends on a line whose trimmed text ends with the delimiter; in
   * full-line mode it ends only on a line that is exactly the delimiter, e.g. a line holding just
   * '/'.
   */
  public void setDelimiter(String delimiter, boolean fullLineDelimiter)
  {
    this.delimiter = delimiter;
    this.fullLineDelimiter = fullLineDelimiter;
  }

  /**
   * Runs an SQL script read from the given file
   *
   * @throws Exception
   * @param scriptFile      . [in] - the source of the script
   * @return
   */
  public Object runScript(String scriptFile) throws Exception
  {
    return this.runScript(scriptFile, true);
  }

  public String getFilePath(String scriptFile) throws Exception
  {
    String sqlscriptfile = null;
    Logger.global.info("scriptfile " + scriptFile);
    try
    {
      File f = new File(scriptFile);
      String path = f.getAbsolutePath();
      Logger.global.info("chemin absolu du script " + path);
      if (f.exists() && path.equalsIgnoreCase(scriptFile))
      {
        sqlscriptfile = scriptFile;
      }
    }
    catch (Exception ex)
    {
    }
    if (sqlscriptfile == null)
    {
      String scriptfolder = ((LocalFindModule) lfm).getAppliParameters().getParameter("mdal.sqlscripts.folder");
      if (scriptfolder == null || scriptfolder.trim().length() == 0)
      {
        scriptfolder = "";
      }
      sqlscriptfile = scriptfolder + scriptFile;
      Logger.global.info("sqlscriptfile " + sqlscriptfile);
    }
    return sqlscriptfile;
  }

  /**
   * With executeSelect false, statements starting with 'select' are prepared and recorded but not
   * executed.
   */
  public Object runScript(String scriptFile, boolean executeSelect)
          throws Exception
  {

    return this.runScript(MdalUtils.getReader(getFilePath(scriptFile)), executeSelect, false);
  }

  public Object runScript(String scriptFile, boolean executeSelect, boolean replaceSpaceInId)
          throws Exception
  {

    return this.runScript(MdalUtils.getReader(getFilePath(scriptFile)), executeSelect, replaceSpaceInId);
  }

  /**
   * Parses and records the file's queries without executing anything.
   */
  public void loadScript(String scriptFile) throws Exception
  {

    loadScript(MdalUtils.getReader(getFilePath(scriptFile)));
  }

  public Statement runBatchScript(String scriptFile) throws Exception
  {

    return runBatchScript(connection, MdalUtils.getReader(getFilePath(scriptFile)));
  }

  public void setLogWriter(PrintWriter logWriter)
  {
    this.logWriter = logWriter;
  }

  public void setErrorLogWriter(PrintWriter errorLogWriter)
  {
    this.errorLogWriter = errorLogWriter;
  }

  /**
   * Runs an SQL script (read in using the Reader parameter)
   *
   * @param reader
   *          - the source of the script
   * @return
   */
  public Object runScript(Reader reader) throws IOException, SQLException
  {
    return this.runScript(reader, true);
  }

  public Object runScript(Reader reader, boolean executeSelect)
          throws IOException, SQLException
  {
    return this.runScript(reader, executeSelect, false);
  }

  /**
   * The connection is switched to the configured auto-commit mode only for this run, and the
   * finally block restores the original mode even when the run fails. IOException and SQLException
   * pass through unchanged; any other exception is wrapped in a RuntimeException.
   */
  public Object runScript(Reader reader, boolean executeSelect, boolean replaceSpaceInId)
          throws IOException, SQLException
  {
    try
    {
      boolean originalAutoCommit = connection.getAutoCommit();
      try
      {
        if (originalAutoCommit != this.autoCommit)
        {
          connection.setAutoCommit(this.autoCommit);
        }
        return runScript(connection, reader, executeSelect, replaceSpaceInId);
      }
      finally
      {
        connection.setAutoCommit(originalAutoCommit);
      }
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (SQLException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error running script.  Cause: " + e, e);
    }
  }

  /**
   * This overload always throws.
   */
  public void loadScript(Connection conn, Reader reader) throws Exception
  {
    throw new Exception("not supported");
  }

  public void loadScript(Reader reader) throws Exception
  {
    StringBuffer command = null;
    try
    {
      LineNumberReader lineReader = new LineNumberReader(reader);
      String line = null;
      String idQuery = null;
      int i = 0;
      while ((line = lineReader.readLine()) != null)
      {
        if (command == null)
        {
          command = new StringBuffer();
          idQuery = null;
          i++;
        }
        String trimmedLine = line.trim();
        if (trimmedLine.startsWith("--"))
        {
          println(trimmedLine);
          if (command == null || command.length() == 0)
          {
            // The comment text is lowercased before parsing, so ids and included file names are
            // lowercase: '-- ID= GetClient x' gives id 'getclient', and '-- include Other.sql'
            // loads 'other.sql' into the same queries map.
            String idLine = trimmedLine.substring(2).trim().toLowerCase();
            if (idLine.startsWith("id="))
            {
              idLine = idLine.substring(3);
              StringTokenizer st = new StringTokenizer(idLine);
              idQuery = st.nextToken();

            }
            if (idLine.startsWith("include"))
            {
              StringTokenizer st = new StringTokenizer(idLine.trim());
              String file = st.nextToken();
              file = st.nextToken();
              this.loadScript(file);

            }
          }
        }
        else
        {
          if (trimmedLine.length() < 1 || trimmedLine.startsWith("//"))
          {
            // Do nothing
          }
          else if (trimmedLine.length() < 1
                  || trimmedLine.startsWith("--"))
          {
            // Do nothing
          }
          else if (!fullLineDelimiter
                  && trimmedLine.endsWith(getDelimiter())
                  || fullLineDelimiter
                  && trimmedLine.equals(getDelimiter()))
          {
            // The original line is used, so leading indentation is kept and only the text from the
            // last delimiter onward is cut off.
            command.append(line.substring(0, line
                    .lastIndexOf(getDelimiter())));
            command.append(" ");
            if (idQuery == null)
            {
              idQuery = "" + i;
            }
            putQuery(idQuery, replaceVariables(command.toString()));
            command = null;

            Thread.yield();
          }
          else
          {
            command.append(line);
            command.append(" ");

          }
        }
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();

      printlnError("Error executing: " + command);
      printlnError(e);
      throw e;
    }
    catch (IOException e)
    {
      e.printStackTrace();

      printlnError("Error executing: " + command);
      printlnError(e);
      throw e;
    }
    finally
    {
      flush();
    }
  }

  /**
   * Runs an SQL script (read in using the Reader parameter) using the
   * connection passed in
   *
   * @param conn
   *          - the connection to use for the script
   * @param reader
   *          - the source of the script
   * @return
   * @throws SQLException
   *          if any SQL errors occur
   * @throws IOException
   *          if there is an error reading from the Reader
   */
  public Object runScript(Connection conn, Reader reader)
          throws Exception
  {
    return runScript(conn, reader, true);
  }

  public Object runScript(Connection conn, Reader reader,
          boolean executeSelect)
          throws IOException, SQLException, Exception
  {
    return runScript(conn, reader, executeSelect, false);
  }

  /**
   * Runs an SQL script (read in using the Reader parameter) using the
   * connection passed in
   *
   * @param conn
   *          - the connection to use for the script
   * @param reader
   *          - the source of the script
   * @return
   * @throws SQLException
   *          if any SQL errors occur
   * @throws IOException
   *          if there is an error reading from the Reader
   */
  public Object runScript(Connection conn, Reader reader,
          boolean executeSelect, boolean replaceSpaceInId)
          throws IOException, SQLException, Exception
  {
    PreparedStatement statement = null;
    StringBuffer command = null;
    int i = 0;
    try
    {
      LineNumberReader lineReader = new LineNumberReader(reader);
      String line = null;
      String idQuery = null;
      while ((line = lineReader.readLine()) != null)
      {
        if (command == null)
        {
          command = new StringBuffer();
          idQuery = null;
        }
        String trimmedLine = line.trim();
        if (trimmedLine.startsWith("--"))
        {
          println(trimmedLine);
          if (command == null || command.length() == 0)
          {
            String idLine = trimmedLine.substring(2).trim().toLowerCase();
            if (idLine.startsWith("id="))
            {
              idLine = idLine.substring(3);
              if (replaceSpaceInId)
              {
                idLine = idLine.replace(" ", "_");
              }
              StringTokenizer st = new StringTokenizer(idLine);
              idQuery = st.nextToken();

            }
            if (idLine.startsWith("include"))
            {
              StringTokenizer st = new StringTokenizer(idLine.trim());
              String file = st.nextToken();
              file = st.nextToken();
              // The include goes through the file-name overload, so the included script runs with
              // replaceSpaceInId false and the same auto-commit handling. Its queries land in the
              // same map.
              this.runScript(file, executeSelect);

            }
          }
        }
        else
        {
          if (trimmedLine.length() < 1 || trimmedLine.startsWith("//"))
          {
            // Do nothing
          }
          else if (trimmedLine.length() < 1
                  || trimmedLine.startsWith("--"))
          {
            // Do nothing
          }
          else if (!fullLineDelimiter
                  && trimmedLine.endsWith(getDelimiter())
                  || fullLineDelimiter
                  && trimmedLine.equals(getDelimiter()))
          {
            command.append(line.substring(0, line
                    .lastIndexOf(getDelimiter())));
            command.append(" ");
            String req = replaceVariables(command.toString());
            println(req);
            statement = conn.prepareStatement(req);
            if (sqlParameters.size() != 0)
            {
              throw new SQLException("le passage de parametres pas encore implemen");
            }
            boolean hasResults = false;
            if (executeSelect || !req.trim().toLowerCase().startsWith("select"))
            {
              // With stopOnError, a failure goes to the outer catch, which rolls back uncommitted
              // work and rethrows; otherwise it is logged and the next statement runs.
              if (stopOnError)
              {
                hasResults = statement.execute();
              }
              else
              {
                try
                {
                  statement.execute();
                }
                catch (SQLException e)
                {
                  e.printStackTrace();
                  printlnError("Error executing: " + command);
                  printlnError(e);
                }
              }
            }

            // When the runner is set to auto-commit but the connection is not in auto-commit mode,
            // each statement is committed as soon as it runs.
            if (autoCommit && !conn.getAutoCommit())
            {
              conn.commit();
            }

            if (idQuery == null)
            {
              idQuery = "query" + i;
            }
            // The stored text is produced by a second variable replacement, which matches req
            // unless the variables changed in between.
            putQuery(idQuery, replaceVariables(command.toString()));
            command = null;
            i++;
            command = null;
            try
            {
              statement.close();
            }
            catch (Exception e)
            {
            }

            Thread.yield();
          }
          else
          {
            command.append(line);
            command.append(" ");
          }
        }
      }
      // When autoCommit is false, all statements are committed together only here. A failure
      // before this point rolls them all back.
      if (!autoCommit)
      {
        conn.commit();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();

      Logger.global.info("Error executing: " + command);

      if (!conn.getAutoCommit())
      {
        conn.rollback();
      }
      throw e;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Logger.global.info("Error executing: " + command);

      throw e;
    }
    finally
    {
      flush();
    }
    // The result is always null; executed statements are only reachable through the queries map.
    return null;
  }

  /**
   * Runs an SQL script (read in using the Reader parameter) using the
   * connection passed in
   *
   * @param conn
   *          - the connection to use for the script
   * @param reader
   *          - the source of the script
   * @return
   * @throws SQLException
   *          if any SQL errors occur
   * @throws IOException
   *          if there is an error reading from the Reader
   */
  private Statement runBatchScript(Connection conn, Reader reader)
          throws IOException, SQLException
  {
    // Works like runScript but uses plain Statements. It ignores id and include comments and
    // records no queries. The result is the last Statement created, already closed, or null if the
    // script held no complete statement.
    Statement statement = null;
    StringBuffer command = null;
    try
    {
      LineNumberReader lineReader = new LineNumberReader(reader);
      String line = null;
      while ((line = lineReader.readLine()) != null)
      {
        if (command == null)
        {
          command = new StringBuffer();
        }
        String trimmedLine = line.trim();
        if (trimmedLine.startsWith("--"))
        {
          println(trimmedLine);
        }
        else
        {
          if (trimmedLine.length() < 1 || trimmedLine.startsWith("//"))
          {
            // Do nothing
          }
          else if (trimmedLine.length() < 1
                  || trimmedLine.startsWith("--"))
          {
            // Do nothing
          }
          else if (!fullLineDelimiter
                  && trimmedLine.endsWith(getDelimiter())
                  || fullLineDelimiter
                  && trimmedLine.equals(getDelimiter()))
          {
            command.append(line.substring(0, line
                    .lastIndexOf(getDelimiter())));
            command.append(" ");
            statement = conn.createStatement();

            // The command is logged before variable replacement, so the log shows ':name'
            // placeholders.
            println(command);
            String req = replaceVariables(command.toString());
            boolean hasResults = false;
            if (stopOnError)
            {
              hasResults = statement.execute(req);
            }
            else
            {
              try
              {
                statement.execute(req);
              }
              catch (SQLException e)
              {
                e.printStackTrace();
                printlnError("Error executing: " + command);
                printlnError(e);
              }
            }

            if (autoCommit && !conn.getAutoCommit())
            {
              conn.commit();
            }

            command = null;
            try
            {
              statement.close();
            }
            catch (Exception e)
            {
            }

            Thread.yield();
          }
          else
          {
            command.append(line);
            command.append(" ");
          }
        }
      }
      if (!autoCommit)
      {
        conn.commit();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      printlnError("Error executing: " + command);
      printlnError(e);
      throw e;
    }
    catch (IOException e)
    {
      e.printStackTrace();

      printlnError("Error executing: " + command);
      printlnError(e);
      throw e;
    }
    finally
    {
      flush();
    }
    return statement;
  }

  private String getDelimiter()
  {
    return delimiter;
  }

  private void print(Object o)
  {
    if (logWriter != null)
    {
      System.out.print(o);
    }
  }

  /**
   * Each line goes both to standard output and to the log writer.
   */
  private void println(Object o)
  {
    System.out.println(o);
    if (logWriter != null)
    {
      logWriter.println(o);
    }
  }

  private void printlnError(Object o)
  {
    if (errorLogWriter != null)
    {
      errorLogWriter.println(o);
    }
  }

  /**
   * Called from the finally block of each run, so buffered log output appears even when a run
   * fails.
   */
  private void flush()
  {
    if (logWriter != null)
    {
      logWriter.flush();
    }
    if (errorLogWriter != null)
    {
      errorLogWriter.flush();
    }
  }

  /**
   * Opens a MySQL connection from the bd, login and mdp fields into con, not into the connection
   * used for scripts. It returns 1 on success and 0 after printing the exception.
   */
  public int getconnection()
  {
    try
    {
      Logger.global.info("getconnection ScriptRunner");
      Class.forName("com.mysql.jdbc.Driver");
      con = DriverManager.getConnection(bd, login, mdp);
      return 1;
    }
    catch (Exception e)
    {
      System.out.println("bad");
      System.out.println(e);
    }
    return 0;
  }
  /**
   * Keys are lowercased by putQuery and by getQuery, so lookups ignore case. A later statement
   * with the same id overwrites the earlier one, and getQueries exposes the live map.
   */
  private Map<String, String> queries = new HashMap<String, String>();

  public Map<String, String> getQueries()
  {
    return queries;
  }

  private void putQuery(String idQuery, String command)
  {
    queries.put(idQuery.toLowerCase(), command);
  }

  public String getQuery(String idQuery)
  {
    return queries.get(idQuery.toLowerCase());

  }

  /**
   * Runs a named script through getFilePath, with the variables code and code_compte set first.
   */
  public static void main(String[] args) throws Exception
  {
    FindModule lfm = MainClass.getFindModule();
    ScriptRunner sc = new ScriptRunner(lfm, true);
    sc.setVariable("code", "'1500057254'");
    sc.setVariable("code_compte", "'1841215061'");
    sc.runScript("script_changement_compte_saisie.sql", true);
  }

  /**
   * Orders map entries by key length, shortest first. The casts are unchecked, so only
   * Map.Entry<String, String> objects may be compared.
   */
  class LengthComparator implements Comparator
  {

    @Override
    public int compare(Object o1, Object o2)
    {
      Map.Entry<String, String> e1 = (Map.Entry<String, String>) o1;
      Map.Entry<String, String> e2 = (Map.Entry<String, String>) o2;
      return (e1.getKey()).length() - (e2.getKey()).length();
    }
  }

  /**
   * Replacement is plain text, not token-aware. If a value contains ':name' for a variable handled
   * later, that text is replaced too. A null value makes String.replace throw.
   */
  public String replaceVariables(String query)
  {
    Set<Map.Entry<String, String>> params = variables.entrySet();
    List<Map.Entry<String, String>> vars = new ArrayList<Map.Entry<String, String>>();
    vars.addAll(params);

    // Sorted shortest first and walked from the end, so with 'id' and 'id_client', ':id_client' is
    // replaced before ':id' could turn it into the id value followed by '_client'.
    Collections.sort(vars, new LengthComparator());
    if (debug)
    {
      Logger.global.info("Requete initiale :" + query);

    }
    // longest names first, so a name that prefixes another does not clobber it
    for (int i = vars.size() - 1; i > -1; i--)
    {

      Map.Entry e = vars.get(i);
      if (debug)
      {
        Logger.global.info("Variable a remplacer :" + e.getKey());

      }
      query = query.replace(":" + e.getKey(), (String) e.getValue());
    }
    if (debug)
    {

      Logger.global.info("Requete a executer :" + query);
    }
    return query;
  }
}
