/*
 * Request body that extends BaseModel and adds one credentials object; toString prints only the
 * credentials, not any fields inherited from BaseModel.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class GetPrintSubStatusRequestModel extends BaseModel implements Serializable {
    private PrintSubCredentialModel credentials;

    public PrintSubCredentialModel getCredentials() {
        return credentials;
    }

    public void setCredentials(PrintSubCredentialModel credentials) {
        this.credentials = credentials;
    }

    @Override
    public String toString() {
        return "GetPrintSubStatusRequestModel{" +
                "credentials=" + credentials +
                '}';
    }
}
