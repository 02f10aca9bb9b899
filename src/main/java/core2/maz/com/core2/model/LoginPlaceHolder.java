/*
 * Pairs a login type with its list of hint strings; both start null and are stored by reference.
 * loginType is an Integer, so a row without one stays null and unboxing it into an int would
 * throw.
 */
package core2.maz.com.core2.model;

import java.util.ArrayList;

/**
 * The input hints of one print-subscriber login type (AppConfig.kSubscriberLoginPlaceHolders row).
 */
public class LoginPlaceHolder {

    private Integer loginType;
    private ArrayList<String> values;

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
