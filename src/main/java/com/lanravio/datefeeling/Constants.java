/*
 * Default coin and VIP purchase tiers, kept as four parallel arrays of three entries each: counts
 * or months beside their prices.
 */
package com.lanravio.datefeeling;

public class Constants {
    public static final int[] DEFAULT_COIN_COUNT_ARRAY = { 60, 300, 1000 };
    public static final double[] DEFAULT_COIN_PRICE_ARRAY = { 6, 28, 88 };
    public static final int[] DEFAULT_VIP_MONTH_ARRAY = { 1, 3, 12 };
    public static final double[] DEFAULT_VIP_PRICE_ARRAY = { 18, 45, 128 };
}
