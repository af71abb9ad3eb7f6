/* Stand-in for the HTTP framework's error (the framework is not served): -1 when nothing answers, -2 when the server says no. */
package com.android.volley;

public class HttpError extends VolleyError {
    private final int errorCode;
    private final String causeMessage;

    public HttpError(int errorCode, String causeMessage) {
        super(causeMessage);
        this.errorCode = errorCode;
        this.causeMessage = causeMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCauseMessage() {
        return causeMessage;
    }
}
