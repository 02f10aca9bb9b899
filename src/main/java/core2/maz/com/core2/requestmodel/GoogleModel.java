/*
 * A plain holder for the two store identifiers, nested under AdditionalProviderData's google
 * field. All values are null until set.
 */
package core2.maz.com.core2.requestmodel;

/**
 * A Google Play subscription's package name and product id.
 */
public class GoogleModel {

    private String packageName;
    private String productId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // With packageName "a.b" and productId "c" this yields GoogleModel{packageName='a.b',
        // productId='c'}. An unset value prints as 'null', still in quotes.
        return "GoogleModel{" +
                "packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
