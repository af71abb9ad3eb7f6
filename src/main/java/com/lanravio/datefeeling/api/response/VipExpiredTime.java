/*
 * VIP status plus an end time that expired() checks against the current clock.
 */
package com.lanravio.datefeeling.api.response;

public class VipExpiredTime {
    private int status;
    private long end_time;

    public boolean expired() {
        // end_time must be in epoch milliseconds to match System.currentTimeMillis. An end time
        // equal to now does not count as expired.
        return end_time < System.currentTimeMillis();
    }

    public int getStatus() {
        return status;
    }

    public long getEnd_time() {
        return end_time;
    }
}
