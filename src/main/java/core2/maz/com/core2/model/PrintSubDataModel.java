package core2.maz.com.core2.model;

/**
 * The answer to linking print credentials to the user: the print subscription's start and end
 * date (MM/dd/yyyy), member id, all-access flag and the message to show.
 */
public class PrintSubDataModel extends SubscriberDataModel {
}
