package core2.maz.com.core2.model;

/**
 * The answer to the print-subscription status request (success / error).
 */
public class GetPrintSubStatusResponseModel extends ResponseModel {
}
