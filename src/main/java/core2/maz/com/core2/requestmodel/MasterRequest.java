package core2.maz.com.core2.requestmodel;

import java.io.Serializable;

/**
 * The common parent of the request bodies written with Jackson.
 */
public class MasterRequest implements Serializable {
}
