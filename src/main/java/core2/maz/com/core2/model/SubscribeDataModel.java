/*
 * Two constructors fill the two shapes of credentials and leave every other field null. There are
 * no getters or setters, so the object is fixed once built and is read only by the JSON
 * serializer.
 */
package core2.maz.com.core2.model;

/**
 * The print-subscriber credentials sent to the server ("subscriberdata", Gson). Which fields are
 * filled depends on the login type: account + zipCode, email + zipCode, name and address, user +
 * password, or email + password.
 */
public class SubscribeDataModel {

    private String logintype;
    private String account;
    private String zipCode;
    private String email;
    private String user;
    private String password;
    private String firstname;
    private String lastname;
    private String address1;
    private String address2;
    private String city;
    private String state;

    public SubscribeDataModel(int logintype, String account, String zipCode, String email, String user, String password) {
        // The int form is stored as its decimal string, so 3 becomes "3" and both constructors
        // send logintype as a string.
        this.logintype = String.valueOf(logintype);
        this.account = account;
        this.zipCode = zipCode;
        this.email = email;
        this.user = user;
        this.password = password;
    }

    /**
     * The name-and-address form.
     */
    public SubscribeDataModel(String logintype, String firstname, String lastname, String address1, String address2,
                              String city, String state, String zipCode, String email) {
        // This form leaves account, user and password null.
        this.logintype = logintype;
        this.firstname = firstname;
        this.lastname = lastname;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.email = email;
    }
}
