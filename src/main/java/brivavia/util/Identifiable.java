/*
 * Holds an int code and uses its decimal text as the id, so code 42 gives "42".
 */
package brivavia.util;

public class Identifiable implements IIdentifiable {

    public int getCode() {
        return code;
    }

    public void setCode(int cod) {
        this.code = cod;
    }

    private int code;

    public String getId() {
        return getCode() + "";
    }

}
