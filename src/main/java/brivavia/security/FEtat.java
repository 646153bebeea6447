/*
 * Names the fields of a state record, both as static constants and as per-instance properties that
 * start with the same values and can be changed through the setters.
 */
package brivavia.security;

public class FEtat {
	/**
	 * Changing these instance values through the setters leaves the static constants as they are.
	 */
	private String code = "code";
	private String codeOperation = "code_code_libelle_operation_operation";
	private String  codePrecedent = "code_code_libelle_operation_precedent";
	public static final String CODE = "code";
	public static final String CODE_PRECEDENT = "code_code_libelle_operation_precedent";
	public static final String CODE_OPERATION = "code_code_libelle_operation_operation";

	public String getCode() {
		return code;
	}
	
	public void setCode(String newCode) {
		this.code = newCode;
	}
	public void setCodeOperation(String newCodeOperation) {
		codeOperation = newCodeOperation;
	}

	public String getCodeOperation() {
		return codeOperation;
	}

	public void setCodePrecedent(String newCodePrecedent) {
		codePrecedent = newCodePrecedent;
	}

	public String getCodePrecedent() {
		return codePrecedent;
	}

}
