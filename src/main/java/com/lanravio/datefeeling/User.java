/*
 * Presents the signed-in account as reads and writes over the default shared preferences, so
 * values outlast a restart and every caller sees the latest stored value. A login result is
 * written through store, and notifyChange then tells registered Observers to refresh. The instance
 * holds no fields of its own; all state lives in the preferences.
 */
package com.lanravio.datefeeling;

import android.content.SharedPreferences;

import com.lanravio.datefeeling.api.response.LoginResult;
import com.lanravio.framework.SP;

import java.util.Observable;

public class User extends Observable {
    private static User instance;

    /**
     * Synchronized, so two threads calling get at the same time cannot each create an instance.
     */
    public static synchronized User get() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return SP.getDefaultSP().getPreferences();
    }

    public String getUser_id() {
        return sp().getString("user_id", null);
    }

    public String getId() {
        return getUser_id();
    }

    public boolean isVisitor() {
        // A user_id that was never stored means nobody is logged in.
        return getUser_id() == null;
    }

    public boolean isVip() {
        return sp().getInt("is_vip", 0) == 1;
    }

    public boolean isFemale() {
        // Any gender other than 1 counts as female, including the default 0 when nothing was
        // stored.
        return sp().getInt("gender", 0) != 1;
    }

    public long getEnd_time() {
        return sp().getLong("end_time", 0);
    }

    public void store(LoginResult user) {
        // Each store method applies its own edit, so these writes are asynchronous separate
        // commits rather than one atomic batch.
        sp().edit().putString("user_id", user.getUser_id()).putInt("gender", user.getGender()).apply();
        storeIsVip(user.getIs_vip());
        storeStatus(user.getStatus());
        storeEndTime(user.getEnd_time());
        storeCoinNumber(user.getCoin_number());
        storeBlockedCoinNumber(user.getBlocked_coin_number());
    }

    public void storeCoinNumber(int coinNumber) {
        sp().edit().putInt("coin_number", coinNumber).apply();
    }

    public void storeBlockedCoinNumber(int blockedCoinNumber) {
        sp().edit().putInt("blocked_coin_number", blockedCoinNumber).apply();
    }

    public void storeIsVip(int isVip) {
        sp().edit().putInt("is_vip", isVip).apply();
    }

    public void storeStatus(int status) {
        sp().edit().putInt("status", status).apply();
    }

    public void storeEndTime(long endTime) {
        sp().edit().putLong("end_time", endTime).apply();
    }

    public void notifyChange() {
        // setChanged must come first, because Observable.notifyObservers does nothing while the
        // changed flag is clear.
        setChanged();
        notifyObservers();
    }
}
