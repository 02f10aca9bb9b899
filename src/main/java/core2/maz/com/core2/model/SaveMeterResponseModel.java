package core2.maz.com.core2.model;

/**
 * The answer to saving the meters (success / error).
 */
public class SaveMeterResponseModel extends ResponseModel {
}
