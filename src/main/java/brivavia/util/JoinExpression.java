/*
 * Collects the parts of a multi-table join: table names and field arrays, plus joins and criteria
 * stored as string arrays.
 */
package brivavia.util;

import java.util.ArrayList;
import java.util.List;

public class JoinExpression {
	String[][] fields;
	List criterias=new ArrayList();
	String[] tables;
	public JoinExpression(String[] tables,String[][] fields)
	{
		this.fields=fields;
		this.tables=tables;
	}
	List joins=new ArrayList();
	public void aJoin(String table1,String table2,String f1,String f2,String joinType)
	{
		// Each entry is stored in the order table1, table2, f1, f2, joinType; criteria entries use
		// table1, f1, operator, value.
		joins.add(new String[]{table1,table2,f1,f2,joinType});
	}
	public void aCriteria(String table1,String f1,String operator,String value)
	{
		criterias.add(new String[]{table1,f1,operator,value});
	}

}
