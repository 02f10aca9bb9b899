/*
 * Setter only; Gson writes the single info field by reflection.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The BConnect log-in / sign-up body: {"info": {...}}.
 */
public class LoginUser {

    private Info info;

    public void setInfo(Info info) {
        this.info = info;
    }
}
