/* Stand-in for the HTTP framework's list reader (not served). */
package org.fans.http.frame.toolbox;

import org.fans.http.frame.packet.ApiResponse;

import java.util.Collection;

public interface CollectionFetcher {
    Collection<?> fetch(ApiResponse<?> response);
}
