/*
 * Runs a file of SQL statements against a LocalFindModule's database. getQueries tokenizes the
 * whole file and rebuilds each statement as text, ending a statement at each ';'. submit then
 * strips leading blank lines and '--' comments from each statement and runs it with executeUpdate.
 * Read errors and SQL errors are shown in dialogs.
 */
package com.talvalix.querysubmitter;

import com.borland.dx.sql.dataset.Database;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;

import brivavia.search.LocalFindModule;

public class QuerySubmitter
{
	String filename;
	LocalFindModule fm;
	Database mabd;
	public static void main(String[] args)
	{
	}

	public QuerySubmitter(String filename, LocalFindModule lfm)
	{
		this.filename = filename;
		this.fm = lfm;
	}

	public void submit()
	{
		// The file is parsed before the database is touched, so an empty vector still opens a
		// connection and then closes it.
		Vector v = getQueries();
		try
		{
			mabd = fm.getDatabase();
			mabd.openConnection();
			// One Statement is reused for every query.
			Statement statement = mabd.createStatement();
			for(int i=0;i<v.size();i++)
			{
				String query = (String) v.get(i);
				System.out.println("query " + query);
				//enlever les \n et les commentaires en debut de requete
				while(query.startsWith("\n"))
				{
					query = query.substring(1);
				}
				while(query.startsWith("--"))
				{
					// Keeps the newline so the loop below strips it; a comment with no newline
					// after it leaves nothing to execute.
					int nl = query.indexOf("\n");
					query = nl == -1 ? "" : query.substring(nl);
					while(query.startsWith("\n"))
					{
						query = query.substring(1);
					}
				}
				//enlever les commentaires restants
				while(query.indexOf("--") != -1)
				{
				String q1 = "";
				// Example: "a = 1 -- x\nb" keeps "a = 1 " and the "\nb" from the newline on,
				// giving "a = 1 \nb". A '--' with no newline after it cuts off the rest of the
				// query.
				int debut = query.indexOf("--");
				for(int j = 0;j<debut;j++)
				{
					// Builds the same text as query.substring(0, debut), one character at a time.
					q1 = q1.concat(String.valueOf(query.charAt(j)));
				}
				int fin = query.indexOf("\n", debut);
				String q2 = fin == -1 ? "" : query.substring(fin);
				query = q1.concat(q2);
				}
				//executer la requete sql un a un
				if(query.length() > 0)
					statement.executeUpdate(query);
			}
			mabd.closeConnection();
		}
		catch(SQLException e)
		{
			Frame f = new Frame();
			// The loop stops at the failing query: earlier queries have already run and later ones
			// do not.
			JOptionPane.showMessageDialog(f, e.getMessage());
		}
	}
	//lire les requetes du fichier
	public Vector getQueries()
	{
		Vector v = new Vector();
		try
        {
            BufferedReader bf = new BufferedReader(new FileReader(filename));
            StreamTokenizer source = new StreamTokenizer(bf);
            // Line ends come back as TT_EOL, so the rebuilt query keeps its newlines, which submit
            // relies on to find where a '--' comment ends.
            source.eolIsSignificant(true);
            source.ordinaryChar(';');
            source.ordinaryChar(',');
            source.ordinaryChar('(');
            source.ordinaryChar(')');
            // '_' belongs to identifiers (code_client is one word)
            source.wordChars('_', '_');
            source.ordinaryChar('-');
            // By default '/' starts a comment in StreamTokenizer; making it ordinary keeps it as a
            // plain character.
            source.ordinaryChar('/');
            // This makes '-' numeric again, since it runs after ordinaryChar('-'). A '-' that is
            // not followed by a digit or '.' still comes back as a '-' token, so '--' reaches the
            // query as two dashes.
            source.parseNumbers();
            // For a quoted token, sval holds the text without its quotes, and the '\'', '`' and
            // '"' cases put the quotes back.
            source.quoteChar('\'');
            source.quoteChar('`');

            String query = "";
			String mot = "";
			int n;
			String next = "";
			int next2 = 0;
            try
            {
                // ttype is tested before each read, so the EOF token goes through the empty TT_EOF
                // case once and then the loop ends.
                while(source.ttype != StreamTokenizer.TT_EOF)
				{
					source.nextToken();
					switch (source.ttype)
                    {
                        case StreamTokenizer.TT_WORD:
                        	mot=source.sval;

                        	//pas d'espace apres un '_' ou un '0'
                            if(query.endsWith("_") || query.endsWith("0"))
                            	query = query.concat(mot);
                            else query = query.concat(mot+" ");
							break;
                        case StreamTokenizer.TT_NUMBER:
							double d=source.nval;
								// The cast truncates, and the test below keeps the integer form
								// only when nothing was lost: 12.0 gives "12 ", while 1.5 gives
								// "1.5 ".
								n=(int)d;
								// a space after the number keeps it apart from a following word (12 and)
								if (n==d) {
									query = query.concat(Integer.toString(n) + " ");
								}
								else {query = query.concat(Double.toString(d) + " ");}
							break;
						case StreamTokenizer.TT_EOL:

							query = query.concat("\n");
							break;


                        case StreamTokenizer.TT_EOF:

                            break;
                        case '\'':
                        	mot=source.sval;
							query=query.concat("'"+mot+"'");

							next="_";
                        	break;
						case '_':
                        	query=query.concat("_");

                        	next="_";

                        	break;
                        case '-':
							query=query.concat("-");
                        	break;

                        case '(':
							// A '(' that directly follows a quoted literal or a backquoted name
							// gets a space before it.
							if(query.endsWith("\'")||query.endsWith("`"))
							{
								query = query.concat(" (");
							}
							else {query = query.concat("(");}

							next = "";
                            break;

                        case ')':
                        	query=query.concat(")");
                        	next = "";

                        	break;

                        case ',':
                        	query=query.concat(", ");
                        	next = "";

                        	break;

                        case ';':
							//Ajouter la requete au Vecteur
							query = query.concat(";");
							// Each query is stored with its ';'. Text after the last ';' is never
							// added.
							v.add(query);
							query = "";
							next = "";
                            break;

                        case '`':
                            mot=source.sval;
							// Unlike the other quoted forms, a backquoted name gets a space before
							// it.
							query=query.concat(" `"+mot+"`");
                        	next="_";
                        	break;
                        case '"':
                            mot=source.sval;
                            query=query.concat("\""+mot+"\"");
                            next="_";
                            break;
                        default:
                            // the other signs (=, *, <, >, /, ...) are kept as they are
                            query = query.concat(String.valueOf((char) source.ttype));
                    }
				}
			}
			catch(IOException e)
            {
				// A read error discards every query collected so far, so submit runs none of them.
				v.clear();
				JOptionPane.showMessageDialog(new Frame(), e.getMessage());
            }
		}
		catch(FileNotFoundException e)
		{
			// A missing file returns an empty vector.
			JOptionPane.showMessageDialog(new Frame(), e.getMessage());
		}
		return v;
	}
}
