/*
 * Checked exception carrying an integer code, with a few predefined code values.
 */
package selvelix.com.driverasanbar.utilities.exception;

public class CustomException extends Exception {
    /**
     * Both constructors overwrite it, so it is -1 only if a caller passes -1.
     */
    public int code = -1;

    public static final int NOT_LOGIN = 100003;
    public static final int BREAK = 100004;
    public static final int EMPTY = 100005;

    public CustomException(int code) {
        this.code = code;
    }

    public CustomException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
