/*
 * Item-list reply whose items are UserDynamic entries.
 */
package com.lanravio.datefeeling.api.response;

import com.lanravio.datefeeling.api.entity.UserDynamic;

public class UserDynamicResult extends ItemsResult<UserDynamic> {
}
