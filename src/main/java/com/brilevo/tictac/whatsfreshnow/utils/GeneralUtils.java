/*
 * Static Android helpers for the update-age check, locale switching, connectivity and package
 * checks, private-file text I/O, and building the navigation drawer rows. prepare(Context) stores
 * the application context and display density in static fields. getDrawerItemList reads resources
 * through that stored context, so it throws NullPointerException if prepare has not run. Every
 * other method takes its Context as an argument and keeps no state.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers. prepare(Context) must run first; it keeps the application context.
 */
public class GeneralUtils {

    /** Same period as the update alarm: 30 minutes. */
    private static final long UPDATE_PERIOD = 1000 * 60 * 30;

    /**
     * Display density copied in prepare; it stays 1.0 until then. It is public and mutable, so any
     * caller can overwrite it.
     */
    public static float DPI_SCALE = 1.0f;

    private static Context appContext;

    public static void prepare(Context context) {
        // The application context is kept, not the passed one, so the static field never holds on
        // to an Activity after it is destroyed.
        appContext = context.getApplicationContext();
        DPI_SCALE = context.getResources().getDisplayMetrics().density;
    }

    /**
     * True when there was no update yet (0) or the last one is older than the update period.
     */
    public static boolean checkNeedUpdate(long lastUpdate) {
        // Worked example with a period of 1,800,000 ms. A lastUpdate of 0 gives true. An update
        // 1,799,999 ms ago gives false and one 1,800,001 ms ago gives true. Exactly 1,800,000 ms
        // gives false because the comparison is strict.
        return lastUpdate == 0 || System.currentTimeMillis() - lastUpdate > UPDATE_PERIOD;
    }

    public static void setLanguage(Context context, String lang) {
        // This changes the process-wide default locale as well as this context's resources; other
        // contexts' Resources objects are not updated here.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // The current configuration is copied so only the locale changes; orientation, font scale
        // and the rest stay as they were.
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean doesPackageExist(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; a missing package surfaces as
            // NameNotFoundException and becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes data as UTF-8 to fileName in the app's files dir, replacing the file.
     */
    public static void writeToFile(Context context, String data, String fileName) throws IOException {
        // MODE_PRIVATE truncates an existing file, so earlier contents are replaced, never
        // appended to.
        OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), "UTF-8");
        try {
            writer.write(data);
        } finally {
            // Closing in finally flushes the writer and releases the file even when write throws.
            writer.close();
        }
    }

    public static String readFromFile(Context context, String fileName) throws IOException {
        // openFileInput throws FileNotFoundException, an IOException, when the file is absent, so
        // callers see a missing file as an exception rather than an empty string.
        InputStreamReader reader = new InputStreamReader(context.openFileInput(fileName), "UTF-8");
        StringBuilder sb = new StringBuilder();
        try {
            char[] buffer = new char[4096];
            int count;
            // Reads in 4096-char chunks until read returns -1. count can be smaller than the
            // buffer, so only the first count chars are appended.
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * "All news", the active categories in list order, "About" and "Settings".
     */
    public static List<DrawerListItem> getDrawerItemList(List<Category> categoryList) {
        // appContext must already be set by prepare.
        Resources resources = appContext.getResources();
        List<DrawerListItem> items = new ArrayList<DrawerListItem>();

        items.add(new DrawerListItem(DrawerListItem.Types.ALLNEWS, resources.getString(R.string.all_news),
                resources.getColor(R.color.drawer_all_news), R.drawable.ic_all_news));

        // Inactive categories are skipped. With none active, the list holds just the three fixed
        // items: all news, about and settings.
        for (Category category : categoryList) {
            if (category.getIsActive()) {
                items.add(new DrawerListItem(DrawerListItem.Types.CATEGORY, category,
                        category.getBgColor(), category.getIconResId()));
            }
        }

        items.add(new DrawerListItem(DrawerListItem.Types.ABOUT, resources.getString(R.string.about),
                resources.getColor(R.color.drawer_about), R.drawable.ic_about));
        items.add(new DrawerListItem(DrawerListItem.Types.SETTINGS, resources.getString(R.string.cat_settings),
                resources.getColor(R.color.drawer_settings), R.drawable.ic_settings));

        return items;
    }
}
