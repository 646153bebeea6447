/*
 * Contract for objects that prepare a set of statements and return them by name.
 */
package brivavia.util;

import java.sql.PreparedStatement;

public interface PreparedStatementInitializer {

    public void initStatements() throws Exception;
    
    public PreparedStatement getStatement(String statementName);

}
