package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' ApiException.
 */
public final class ApiError extends Exception {
    public final Status status;

    public ApiError(Status status) {
        // A null statusMessage reads "null" here, unlike ApiException's "".
        super(status.statusCode + ": " + status.statusMessage);
        this.status = status;
    }
}
