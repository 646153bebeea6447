/*
 * Wraps another PreparedStatementInitializer. Initialisation is delegated to that wrapped object,
 * while statements are looked up in this adapter's own name map.
 */
package brivavia.util;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class PreparedStatementIniAdapter
        implements PreparedStatementInitializer {

    private Map statements;
    PreparedStatementInitializer initializer;

    public PreparedStatementIniAdapter(PreparedStatementInitializer base) {
        this.initializer = base;
    }

    public void putStatement(String statName, PreparedStatement ps) {
        // The map is created on the first putStatement. Putting the same name again replaces the
        // earlier statement.
        if (statements == null) {
            statements = new HashMap();
        }
        statements.put(statName, ps);

    }

    @Override
    public PreparedStatement getStatement(String statementName) {
        return (PreparedStatement) statements.get(statementName);
    }

    @Override
    public void initStatements() throws Exception {
        // Delegates to the wrapped initializer. Statements that it creates are not added to this
        // adapter's map.
        initializer.initStatements();
    }


}
