package core2.maz.com.core2.model;

/**
 * A user_sync answer (Gson): "success" and, on failure, "error", the fields of MasterResponse,
 * which subclasses read directly.
 */
public class ResponseModel extends core2.maz.com.core2.responsemodel.MasterResponse {
}
