/*
 * Carries a code and a user-facing message separately, so callers can branch on the code and show
 * the message. getMessage joins both as "code: message".
 */
package core2.maz.com.core2.exception;

/**
 * The app's checked error: a code (the HTTP status of a failed request, or an app code such as
 * "2003" log-in, "2008" BConnect/MazConnect log-in, "2010" sign-up, "2011" forgot password) and
 * a message to show to the user.
 */
public class CoreException extends Exception {

    private final String exceptionCode;
    private final String exceptionMessage;

    public CoreException(String code, String message) {
        super(code + ": " + message);
        this.exceptionCode = code;
        this.exceptionMessage = message;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
