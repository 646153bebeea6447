/*
 * Reduces a database column default to its bare value. A "::" cast suffix is removed, along with
 * the opening quote when the cast follows a quoted literal. After that, one pair of enclosing
 * parentheses is dropped. Null input returns null.
 */
package brivavia.search;

public class DbDefaultValueAdapter implements DbDefaultValueDefiner {

    public String getDbDefaultValue(final String newDbDefaultValue) throws Exception {
        if (newDbDefaultValue == null) {
            return newDbDefaultValue;
        }
        int ip = newDbDefaultValue.indexOf("'::");
        String result;
        if (ip != -1) {
            // For example, "'abc'::text" has "'::" at index 4, and substring(1,4) gives abc.
            result = newDbDefaultValue.substring(1, ip).trim();
        } else {
            ip = newDbDefaultValue.indexOf("::");
            result = ip != -1 ? newDbDefaultValue.substring(0, ip).trim() : newDbDefaultValue;
        }

        if (result != null && result.trim().length() != 0) {
            result = result.trim();
            // For example, "(0)::integer" is cut to "(0)" and then to "0". Only the outer pair is
            // removed.
            if (result.startsWith("(") && result.endsWith(")")) {
                result = result.substring(1, result.length() - 1).trim();
            }
        }
        return result;
    }

}
