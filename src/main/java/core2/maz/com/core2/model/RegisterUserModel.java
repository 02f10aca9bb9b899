/*
 * Request model for user registration: a print-subscription flag, two optional Boolean switches
 * and a nested UserModel. It extends BaseModel and implements Serializable. toString prints all
 * four fields for logging.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class RegisterUserModel extends BaseModel implements Serializable {

    /**
     * This flag is primitive, so it is always true or false and defaults to false.
     */
    private boolean printsub;
    /**
     * Unlike printsub, force and external are boxed Booleans, so they can also be null, meaning
     * not set. Callers that unbox them with a plain if must check for null first, or a
     * NullPointerException results.
     */
    private Boolean force;
    private Boolean external;
    /**
     * The snake_case field and accessor names are kept as they are. Renaming them could change the
     * key used when this model is written out.
     */
    private UserModel app_user;

    public boolean isPrintsub() {
        return printsub;
    }

    public void setPrintsub(boolean printsub) {
        this.printsub = printsub;
    }

    public UserModel getApp_user() {
        return app_user;
    }

    public void setApp_user(UserModel app_user) {
        this.app_user = app_user;
    }


    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public Boolean getExternal() {
        return external;
    }

    public void setExternal(Boolean external) {
        this.external = external;
    }

    @Override
    public String toString() {
        return "RegisterUserModel{" +
                "printsub=" + printsub +
                ", force=" + force +
                ", external=" + external +
                ", app_user=" + app_user +
                '}';
    }
}
