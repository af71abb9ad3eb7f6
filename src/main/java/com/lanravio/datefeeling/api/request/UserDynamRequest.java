/*
 * Pageable request body that names the other user whose items are listed.
 */
package com.lanravio.datefeeling.api.request;

public class UserDynamRequest extends PageableRequestBody {
    private String other_id;

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }
}
