package com.lanravio.datefeeling.api.request;

/**
 * The same fields as a posts request: whose album, and how many photos.
 */
public class UserAlbumRequest extends UserDynamRequest {
}
