/* Stand-in for the HTTP framework's request (not served): Gson writes the object as the request's JSON. */
package org.fans.http.frame.packet;

import java.lang.reflect.Type;

public interface ApiRequest {
    String getMethod();

    /** The ApiResponse type the answer is read into. */
    Type getResponseType();
}
