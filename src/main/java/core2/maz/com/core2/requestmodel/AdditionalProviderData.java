/*
 * Holds one nested GoogleModel, which a serializer writes as the "google" object; toString prints
 * that object through GoogleModel.toString, or the text null when it is unset.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The store data of a subscription added to BConnect: {"google": {packageName, productId}}.
 */
public class AdditionalProviderData {

    private GoogleModel google;

    public GoogleModel getGoogle() {
        return google;
    }

    public void setGoogle(GoogleModel google) {
        this.google = google;
    }

    @Override
    public String toString() {
        return "AdditionalProviderData{" +
                "google=" + google +
                '}';
    }
}
