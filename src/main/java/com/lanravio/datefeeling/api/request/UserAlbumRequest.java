/*
 * Same fields as UserDynamRequest: another user's id plus paging.
 */
package com.lanravio.datefeeling.api.request;

public class UserAlbumRequest extends UserDynamRequest {
}
