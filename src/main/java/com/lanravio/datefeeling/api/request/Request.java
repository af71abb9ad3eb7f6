/*
 * Pairs a RequestHeader with any body object and tells the HTTP framework which type the response
 * decodes to. The header's method name picks a data type from a static table; a method missing
 * from the table falls back to Object. Subclasses can swap the outer wrapper class by overriding
 * getResponseClass.
 */
package com.lanravio.datefeeling.api.request;

import com.google.gson.reflect.TypeToken;
import com.lanravio.datefeeling.api.entity.GoldCoinPrice;
import com.lanravio.datefeeling.api.entity.VipItem;
import com.lanravio.datefeeling.api.response.ItemsResult;
import com.lanravio.datefeeling.api.response.LoginResult;
import com.lanravio.datefeeling.api.response.MainPageDataResult;
import com.lanravio.datefeeling.api.response.PayResult;
import com.lanravio.datefeeling.api.response.UserDynamicResult;
import com.lanravio.datefeeling.api.response.UserInfoResult;
import com.lanravio.datefeeling.api.response.UserPrivateAlbumResult;
import com.lanravio.datefeeling.api.response.VipExpiredTime;
import com.lanravio.datefeeling.api.response.WalletResult;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Request implements ApiRequest {
    /**
     * Filled once in the static block and only read after that.
     */
    private static final Map<String, Type> DATA_TYPES = new HashMap<String, Type>();

    static {
        DATA_TYPES.put("date005", MainPageDataResult.class);
        DATA_TYPES.put("date006", PayResult.class);
        DATA_TYPES.put("date007", UserInfoResult.class);
        DATA_TYPES.put("date008", UserPrivateAlbumResult.class);
        DATA_TYPES.put("date009", UserDynamicResult.class);
        DATA_TYPES.put("date011", PayResult.class);
        DATA_TYPES.put("date017", WalletResult.class);
        DATA_TYPES.put("date034", VipExpiredTime.class);
        // List results need a parameterized type so the item class survives erasure; date100
        // yields ItemsResult of GoldCoinPrice.
        DATA_TYPES.put("date100", TypeToken.getParameterized(ItemsResult.class, GoldCoinPrice.class).getType());
        DATA_TYPES.put("date101", TypeToken.getParameterized(ItemsResult.class, VipItem.class).getType());
        DATA_TYPES.put("date102", LoginResult.class);
    }

    private final RequestHeader header;
    private final Object body;

    public Request(RequestHeader header, Object body) {
        this.header = header;
        this.body = body;
    }

    public RequestHeader getHeader() {
        return header;
    }

    public Object getRequestBody() {
        return body;
    }

    @Override
    public String getMethod() {
        return header.getMethod();
    }

    @Override
    public Type getResponseType() {
        Type data = DATA_TYPES.get(getMethod());
        // For example, date102 yields ApiResponse of LoginResult, while date103, which is not in
        // the table, yields ApiResponse of Object.
        return TypeToken.getParameterized(getResponseClass(), data != null ? data : Object.class).getType();
    }

    /**
     * PageableRequest overrides this to use PageableResponse.
     */
    protected Class<?> getResponseClass() {
        return ApiResponse.class;
    }
}
