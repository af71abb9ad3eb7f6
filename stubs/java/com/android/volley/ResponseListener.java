/* Stand-in for the HTTP framework's answer callback (the framework is not served). */
package com.android.volley;

public interface ResponseListener<T> {
    void onResponse(T response);

    void onError(HttpError error);
}
