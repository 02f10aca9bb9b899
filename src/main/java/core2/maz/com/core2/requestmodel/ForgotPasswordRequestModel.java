package core2.maz.com.core2.requestmodel;

/**
 * Whose password to reset: email, app_id and app_type.
 */
public class ForgotPasswordRequestModel extends MasterLoginRequestModel {
}
