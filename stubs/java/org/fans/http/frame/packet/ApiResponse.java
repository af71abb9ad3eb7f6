/* Stand-in for the HTTP framework's answer (not served): the "data" of the server's JSON. */
package org.fans.http.frame.packet;

public class ApiResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
