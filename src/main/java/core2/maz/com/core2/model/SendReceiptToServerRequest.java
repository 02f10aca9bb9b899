/*
 * Request model that carries the details of one store purchase receipt: product id, purchase
 * token, product type, receipt id and customer id, all as strings. It extends BaseModel and is
 * Serializable. There is no validation, so any combination of set and unset fields can be built
 * and sent.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class SendReceiptToServerRequest extends BaseModel implements Serializable {

    /**
     * All five fields start null. The snake_case names are kept as they are, since renaming them
     * could change the keys written when the request is serialized.
     */
    private String product_id;
    private String purchase_token;
    private String product_type;
    private String receipt_id;
    private String customer_id;

    public String getPurchase_token() {
        return purchase_token;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(String receipt_id) {
        this.receipt_id = receipt_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Each value is wrapped in single quotes, so an unset field prints as receipt_id='null', which
     * can be told apart from an empty string ('').
     */
    @Override
    public String toString() {
        return "SendReceiptToServerRequest{" +
                "product_id='" + product_id + '\'' +
                ", purchase_token='" + purchase_token + '\'' +
                ", product_type='" + product_type + '\'' +
                ", receipt_id='" + receipt_id + '\'' +
                ", customer_id='" + customer_id + '\'' +
                '}';
    }
}
