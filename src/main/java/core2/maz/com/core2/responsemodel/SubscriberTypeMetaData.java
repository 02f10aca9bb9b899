/*
 * Jackson-mapped holder for login type metadata: a list of type names, a list of integer type
 * codes, and a map from an integer code to a list of placeholder strings. Each field has a getter
 * and setter, and the class does not check the three fields against one another.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriberTypeMetaData {

    @JsonProperty("loginTypeNames")
    private ArrayList<String> loginTypeNames;

    /**
     * JSON object keys are strings, so Jackson parses each key into an Integer; a key of "2", for
     * example, becomes 2. A key that is not a whole number makes deserialization fail.
     */
    @JsonProperty("loginTypePlaceHolders")
    private HashMap<Integer, ArrayList<String>> loginTypePlaceHolders;

    @JsonProperty("loginTypes")
    private ArrayList<Integer> loginTypes;

    public ArrayList<String> getLoginTypeNames() {
        return loginTypeNames;
    }

    public void setLoginTypeNames(ArrayList<String> loginTypeNames) {
        this.loginTypeNames = loginTypeNames;
    }

    public HashMap<Integer, ArrayList<String>> getLoginTypePlaceHolders() {
        return loginTypePlaceHolders;
    }

    public void setLoginTypePlaceHolders(HashMap<Integer, ArrayList<String>> loginTypePlaceHolders) {
        this.loginTypePlaceHolders = loginTypePlaceHolders;
    }

    public ArrayList<Integer> getLoginTypes() {
        return loginTypes;
    }

    public void setLoginTypes(ArrayList<Integer> loginTypes) {
        this.loginTypes = loginTypes;
    }
}
