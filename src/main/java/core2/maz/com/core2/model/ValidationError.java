/*
 * Immutable pair set once in the constructor and read through its two getters; the code is stored
 * as given, with no range check.
 */
package core2.maz.com.core2.model;

/**
 * A form field's validation failure: a code and the message shown on the field.
 */
public class ValidationError {

    private int validationCode;
    private String validationMessage;

    public ValidationError(int validationCode, String validationMessage) {
        this.validationCode = validationCode;
        this.validationMessage = validationMessage;
    }

    public int getValidationCode() {
        return validationCode;
    }

    public String getValidationMessage() {
        return validationMessage;
    }
}
