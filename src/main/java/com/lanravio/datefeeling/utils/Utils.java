package com.lanravio.datefeeling.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.volley.HttpError;
import com.android.volley.ResponseListener;
import com.google.gson.Gson;
import com.lanravio.datefeeling.DateApplication;
import com.lanravio.datefeeling.api.entity.GoldCoinPrice;
import com.lanravio.datefeeling.api.entity.MainPageData;
import com.lanravio.datefeeling.api.entity.VipItem;
import com.lanravio.datefeeling.api.request.Request;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.datefeeling.api.response.ItemsResult;
import com.lanravio.framework.utils.ToastMaster;
import com.lanravio.framework.widget.LoadingDialog;

import org.fans.http.frame.packet.ApiResponse;
import org.fans.http.frame.toolbox.HttpTaskExecutor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers for price text, loading the coin and VIP price lists, and a SQLite cache of
 * main-page entries split by gender. Both list loaders go through asynGetItems, which picks the
 * callback by the listener's type. The cache opens lazily through one helper kept for the whole
 * process, and each entry is stored as Gson JSON keyed by user id.
 */
public class Utils {
    private static final Gson GSON = new Gson();
    private static SQLiteOpenHelper cacheHelper;

    public interface OnCoinItemsLoadedListener {
        void onCoinItemsLoaded(List<GoldCoinPrice> coinItems);
    }

    public interface OnVipItemsLoadedListener {
        void onVipItemsLoaded(List<VipItem> vipItems);
    }

    public static String ifShowDecimalPointRMB(double price) {
        // The pattern "0.##" keeps at most two decimals and drops trailing zeros: 12.0 gives
        // "¥12", 12.5 gives "¥12.5", and 9.999 rounds to "¥10".
        return "¥" + new DecimalFormat("0.##").format(price);
    }

    public static void asynGetCoinItems(Context context, boolean showLoading, boolean toastOnError, OnCoinItemsLoadedListener listener) {
        asynGetItems(context, "date100", showLoading, toastOnError, listener);
    }

    public static void asynGetVipItems(Context context, boolean showLoading, boolean toastOnError, OnVipItemsLoadedListener listener) {
        asynGetItems(context, "date101", showLoading, toastOnError, listener);
    }

    @SuppressWarnings("unchecked")
    private static void asynGetItems(Context context, String method, boolean showLoading, final boolean toastOnError, final Object listener) {
        // The dialog is always created but shown only on request. Dismissing a dialog that was
        // never shown has no effect.
        final LoadingDialog dialog = new LoadingDialog(context);
        if (showLoading) {
            dialog.show();
        }
        HttpTaskExecutor.getInstance().execute(new Request(RequestHeader.create(method), null), new ResponseListener<ApiResponse<?>>() {
            @Override
            public void onResponse(ApiResponse<?> response) {
                dialog.dismiss();
                // The response data must be an ItemsResult, and its items are passed on unchanged.
                List<?> items = ((ItemsResult<?>) response.getData()).getItems();
                // Anything that is not a coin listener takes the VIP branch, so the listener must
                // be one of the two interfaces.
                if (listener instanceof OnCoinItemsLoadedListener) {
                    ((OnCoinItemsLoadedListener) listener).onCoinItemsLoaded((List<GoldCoinPrice>) items);
                } else {
                    ((OnVipItemsLoadedListener) listener).onVipItemsLoaded((List<VipItem>) items);
                }
            }

            @Override
            public void onError(HttpError error) {
                // On error no listener callback runs, and the caller sees only the optional toast.
                dialog.dismiss();
                if (toastOnError) {
                    ToastMaster.shortToast(error.getCauseMessage());
                }
            }
        });
    }

    private static SQLiteDatabase cache() {
        if (cacheHelper == null) {
            // Built on the application context so that it is not tied to any activity. It is
            // schema version 1 with an empty upgrade step.
            cacheHelper = new SQLiteOpenHelper(DateApplication.getInstance(), "day_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // user_id is the primary key, so a second row for the same user replaces the
                    // first one.
                    db.execSQL("CREATE TABLE main_data (user_id TEXT PRIMARY KEY, gender INTEGER, json TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return cacheHelper.getWritableDatabase();
    }

    public static void insertAllMainData(List<GDMainData> items) {
        SQLiteDatabase db = cache();
        db.beginTransaction();
        try {
            for (GDMainData item : items) {
                // Every cached row of each gender present in the batch is deleted first, so a
                // batch replaces that gender's cache completely. Genders absent from the batch
                // keep their rows. With genders 0, 0 and 1, gender 0 is deleted twice and gender 1
                // once. An empty list changes nothing.
                db.delete("main_data", "gender = ?", new String[] { String.valueOf(item.getGender()) });
            }
            for (GDMainData item : items) {
                ContentValues values = new ContentValues();
                values.put("user_id", item.getUser_id());
                values.put("gender", item.getGender());
                values.put("json", GSON.toJson(item));
                // If a user appears twice in one batch, the later item wins.
                db.insertWithOnConflict("main_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark, endTransaction rolls back the deletes and the inserts together.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static List<GDMainData> queryFemaleGDMainData() {
        return queryGDMainData(0);
    }

    public static List<GDMainData> queryMaleGDMainData() {
        return queryGDMainData(1);
    }

    private static List<GDMainData> queryGDMainData(int gender) {
        List<GDMainData> list = new ArrayList<GDMainData>();
        // Ordering by rowid returns rows in insertion order, which matches the order of the last
        // batch.
        Cursor cursor = cache().query("main_data", new String[] { "json" }, "gender = ?", new String[] { String.valueOf(gender) }, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), GDMainData.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static List<GDMainData> converToGDMainDataList(List<MainPageData> items) {
        List<GDMainData> list = new ArrayList<GDMainData>();
        for (MainPageData item : items) {
            // A JSON round trip copies each entry into a new GDMainData carrying the fields Gson
            // serializes.
            list.add(GSON.fromJson(GSON.toJson(item), GDMainData.class));
        }
        return list;
    }

    public static List<MainPageData> converToMainPagerDataList(List<GDMainData> items) {
        // A null list passes through as null. Otherwise the result is a new list holding the same
        // element objects, not copies.
        return items == null ? null : new ArrayList<MainPageData>(items);
    }
}
