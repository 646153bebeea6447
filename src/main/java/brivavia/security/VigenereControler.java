/*
 * One-method contract taking Java code text, a JDBC connection and strings.
 */
package brivavia.security;

import java.sql.Connection;

public interface VigenereControler {
	public String verifyEncryption( String javaCode, Connection c,String random, String variableMotDePasse, String codeCle)throws Exception;
}
