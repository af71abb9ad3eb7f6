/*
 * Item-list reply whose items are UserPrivatePhoto entries.
 */
package com.lanravio.datefeeling.api.response;

import com.lanravio.datefeeling.api.entity.UserPrivatePhoto;

public class UserPrivateAlbumResult extends ItemsResult<UserPrivatePhoto> {
}
