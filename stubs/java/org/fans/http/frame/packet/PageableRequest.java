/* Stand-in for the HTTP framework's paged request (not served). */
package org.fans.http.frame.packet;

public interface PageableRequest extends ApiRequest {
    void setPage(int page);

    int getPageSize();
}
