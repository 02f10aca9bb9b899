/*
 * Mutable holder of a map from integer keys to lists of strings. The getter returns the same
 * HashMap instance the setter stored, and the map stays null until it is set.
 */
package core2.maz.com.core2.responsemodel;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginTypePlaceHolders {

    private HashMap<Integer, ArrayList<String>> loginTypePlaceHolders;

    public HashMap<Integer, ArrayList<String>> getLoginTypePlaceHolders() {
        return loginTypePlaceHolders;
    }

    public void setLoginTypePlaceHolders(HashMap<Integer, ArrayList<String>> loginTypePlaceHolders) {
        this.loginTypePlaceHolders = loginTypePlaceHolders;
    }
}
