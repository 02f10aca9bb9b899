/*
 * Extends the inherited login fields with a password, a platform string and a printsub flag, each
 * set through a plain setter. printsub reads false until it is set.
 */
package core2.maz.com.core2.requestmodel;

public class RebelEmailSignUpLoginRequestModel extends MasterLoginRequestModel {

    private String password, platform;
    private boolean printsub;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPrintsub() {
        return printsub;
    }

    public void setPrintsub(boolean printsub) {
        this.printsub = printsub;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
