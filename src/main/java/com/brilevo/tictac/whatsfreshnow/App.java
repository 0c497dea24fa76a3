/*
 * Process-wide singleton holding app state. It copies settings from the private
 * "tictac.preferences" file into fields and, in prepare(), builds the database manager, shake
 * detector, image cache and image loader once. It also owns the shake sound pool. The plain
 * getters only return cached fields, so they are meaningful after prepare(Context); the overloads
 * that take a Context reread preferences instead. Setters update the field and commit the
 * preference synchronously, and changing the notifications flag also starts or stops the alarm
 * service. Activities read isInitialized() to detect that the process was restarted and this
 * object lost its state.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brilevo.tictac.whatsfreshnow.database.DBManager;
import com.brilevo.tictac.whatsfreshnow.receivers.AlarmWakefulReceiver;
import com.brilevo.tictac.whatsfreshnow.services.AlarmService;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;
import com.brilevo.tictac.whatsfreshnow.utils.ImageCacheManager;
import com.brilevo.tictac.whatsfreshnow.utils.ShakeManager;
import com.brilevo.tictac.whatsfreshnow.utils.SoundPoolHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class App
{
    /**
     * Eagerly created single instance; all state lives in its fields, so it is lost when the
     * process dies and must be rebuilt by prepare().
     */
    public static final App Instance = new App();

    /**
     * Set only at the end of prepare(); it stops setup from repeating and lets activities detect a
     * fresh process.
     */
    private boolean initialized = false;
    private DBManager dbManager;
    private boolean tutorialShown = false;
    private String currentLang;
    private boolean isTablet;
    /**
     * Layout mode, default 1; MainActivity shows the scrolling list for 1 and the full-view pager
     * for any other value.
     */
    private int viewType;
    /**
     * Timestamps are 0 when never stored and are handed to GeneralUtils.checkNeedUpdate to decide
     * whether a refresh is due.
     */
    private long lastUpdateArticles;
    private long lastUpdateEngagement;
    private boolean notificationsEnabled;
    private boolean userLearnedDrawer;
    /**
     * Persisted flag; when it is still false during prepare(), the alarm service is started and
     * the flag is saved as true.
     */
    private boolean firstStarted;
    private ImageCacheManager imageCacheManager;

    private ShakeManager shakeManager;
    private SoundPoolHelper soundPoolHelper;
    /**
     * Id of the shake clip in the current pool; only meaningful while soundPoolHelper is non-null.
     */
    private int shakeSoundId;
    /**
     * Context that created the current pool, compared by identity in releaseSoundHelper(Context).
     */
    private Context currentSoundPoolContext;

    private boolean isHoliday;

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public ShakeManager getShakeManager() {
        return shakeManager;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    public ImageCacheManager getImageCacheManager() {
        return imageCacheManager;
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public String getCurrentLang() {
        return currentLang;
    }
    /**
     * Reads the stored language straight from preferences; the local variable shadows the field,
     * so the cached value is not changed. With nothing stored it falls back to the app_lang
     * resource: "pl" gives "pl", and any other value, "de" included, gives "de". Nothing is
     * written back.
     */
    public String getCurrentLang(Context context) {
        String currentLang = null;

        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        currentLang = prefs.getString("tictac.language", null);

        if(currentLang == null) {
            String locale = context.getString(R.string.app_lang);
            if(locale.equals("pl"))
                currentLang = "pl";
            else
                currentLang = "de";// de - default
        }

        return currentLang;
    }

    public boolean isUserLearnedDrawer() {
        return userLearnedDrawer;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }
    /**
     * Rereads the flag (default true) and refreshes the cached field, for callers that cannot rely
     * on prepare() having run.
     */
    public boolean isNotificationsEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        notificationsEnabled = prefs.getBoolean("tictac.notifications_enabled", true);

        return notificationsEnabled;
    }

    public long getLastUpdateArticles() {
        return lastUpdateArticles;
    }

    /**
     * Refreshes lastUpdateArticles from preferences, giving 0 if it was never stored.
     */
    public long getLastUpdate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        lastUpdateArticles = prefs.getLong("tictac.last_update_articles", 0);

        return lastUpdateArticles;
    }

    /**
     * One-time setup; later calls do nothing until the process restarts and the singleton is
     * rebuilt.
     */
    public void prepare(Context context) {
        if(initialized == false) {
            // Preferences load first because the language check and the first-start check below
            // read the fields it fills.
            getPreferences(context);

            // With no stored language, one derived from app_lang is persisted; for a value other
            // than "de" or "pl" nothing is saved and currentLang stays null.
            if(currentLang == null) {
                String locale = context.getString(R.string.app_lang);
                if(locale.equals("de"))
                    setLanguage("de", context);
                else if(locale.equals("pl"))
                    setLanguage("pl", context);
            }

            isTablet = isTablet(context);

            // The database and GeneralUtils are prepared before the managers and the image loader,
            // and the first-start handling runs after all of them.
            prepareDb(context);
            GeneralUtils.prepare(context);

            shakeManager = new ShakeManager(context);
            imageCacheManager = new ImageCacheManager();

            initImageLoader(context);

            if(firstStarted == false) {
                handleFirstStart(context);
            }

            // Set last, so an exception above leaves the flag false and the next call repeats the
            // whole setup.
            initialized = true;
        }
    }

    /**
     * Each call replaces any earlier DBManager with a newly initialised one.
     */
    public void prepareDb(Context context) {
        dbManager = new DBManager();
        dbManager.init(context);
    }

    /**
     * Starts the alarm service and persists first_started, so this runs only once for as long as
     * that preference survives.
     */
    private void handleFirstStart(Context context) {

        startAlarmService(context);


        firstStarted = true;
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("tictac.first_started", firstStarted);
        editor.commit();
    }

    private void startAlarmService(Context context) {
        Intent serviceIntent = new Intent(context, AlarmService.class);
        context.startService(serviceIntent);
    }

    /**
     * Cancels the alarm through the receiver, then stops the service.
     */
    private void stopAlarmService(Context context) {
        AlarmWakefulReceiver.CancelAlarm(context);

        Intent serviceIntent = new Intent(context, AlarmService.class);
        context.stopService(serviceIntent);
    }

    /**
     * Every image shows a placeholder while loading and another on failure, is cached in memory
     * and on disk, and fades in over 400 ms.
     */
    private void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_fail)
                .showImageOnLoading(R.drawable.img_loading)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(context);
        // Disk cache in the app cache directory, capped at 30 * 1024 * 1024 = 31,457,280 bytes.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, 30 * 1024 * 1024))
                .defaultDisplayImageOptions(options)
                .build();

        // ImageLoader is a library-wide singleton and must be initialised before any image is
        // displayed.
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    /**
     * Defaults for missing keys: tutorial not shown, drawer not learned, view type 1,
     * notifications on, both update times 0, not first started, language null.
     */
    private void getPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        tutorialShown = prefs.getBoolean("tictac.tutorial_shown", false);
        // This key has no "tictac." prefix and must match the one written in setUserLearnedDrawer.
        userLearnedDrawer = prefs.getBoolean("navigation_drawer_learned", false);
        viewType = prefs.getInt("tictac.viewtype", 1);
        notificationsEnabled = prefs.getBoolean("tictac.notifications_enabled", true);
        lastUpdateArticles = prefs.getLong("tictac.last_update_articles", 0);
        lastUpdateEngagement = prefs.getLong("tictac.last_update_engagement", 0);
        firstStarted = prefs.getBoolean("tictac.first_started", false);

        currentLang = prefs.getString("tictac.language", null);
    }

    /**
     * Releases any existing pool first so at most one exists, then records the creating context
     * and the id of the loaded shake sound.
     */
    public void createSoundHelper(Context context) {
        releaseSoundHelper();

        soundPoolHelper = new SoundPoolHelper(1, context);
        currentSoundPoolContext = context;
        shakeSoundId = soundPoolHelper.load(context, R.raw.shake, 1);
    }

    /**
     * Clears the owner even when there is no pool; otherwise it stops, releases and drops it.
     */
    private void releaseSoundHelper() {
        currentSoundPoolContext = null;
        if(soundPoolHelper != null) {
            soundPoolHelper.stop();
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
    }

    /**
     * Only the context that created the pool can release it, so a screen being torn down does not
     * free a pool that another screen has just created.
     */
    public void releaseSoundHelper(Context context) {
        if(currentSoundPoolContext == context) {
            releaseSoundHelper();
        }
    }

    /**
     * Does nothing when no pool exists.
     */
    public void playShakeSound() {
        if(soundPoolHelper != null)
            soundPoolHelper.play(shakeSoundId);
    }

    /**
     * Sends two hits: a social interaction and an event in category "social" whose action is the
     * app name plus "_Share", with the URL as label and value 0. For example, "mail" yields the
     * action "mail_Share".
     */
    public void reportShare(Context context, String includingApp, String mode, String url) {
        EasyTracker easyTracker = EasyTracker.getInstance(context);
        if (easyTracker != null) {
            easyTracker.send(MapBuilder.createSocial(includingApp, mode, url).build());
            easyTracker.send(MapBuilder.createEvent("social", includingApp + "_Share", url, 0L).build());
        }
    }

    /**
     * Updates the cached field and commits synchronously, so the value survives an immediate
     * process kill; the setters below follow the same pattern.
     */
    public void setTutorialShown(Context context) {
        tutorialShown = true;
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("tictac.tutorial_shown", tutorialShown);
        editor.commit();
    }

    public void setUserLearnedDrawer(Context context) {
        userLearnedDrawer = true;
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("navigation_drawer_learned", userLearnedDrawer);
        editor.commit();
    }

    public void setViewType(int viewType, Context context) {
        this.viewType = viewType;
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("tictac.viewtype", viewType);
        editor.commit();
    }

    /**
     * Acts only on a real change; writing the same value skips both the commit and the service
     * start or stop.
     */
    public void setNotificationsEnabled(boolean notificationsEnabled, Context context) {
        if(this.notificationsEnabled != notificationsEnabled) {
            this.notificationsEnabled = notificationsEnabled;

            SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("tictac.notifications_enabled", notificationsEnabled);
            editor.commit();

            // Turning notifications on starts the alarm service; turning them off cancels the
            // alarm and stops the service.
            if(this.notificationsEnabled)
                startAlarmService(context);
            else
                stopAlarmService(context);
        }
    }

    /**
     * Skips the write when the time equals the cached value.
     */
    public void setLastUpdateArticles(long updateTime, Context context) {
        if(this.lastUpdateArticles != updateTime) {
            this.lastUpdateArticles = updateTime;

            SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("tictac.last_update_articles", updateTime);
            editor.commit();
        }
    }

    public void setLastUpdateEngagement(long updateTime, Context context) {
        if(this.lastUpdateEngagement != updateTime) {
            this.lastUpdateEngagement = updateTime;

            SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("tictac.last_update_engagement", updateTime);
            editor.commit();
        }
    }

    /**
     * Uses the cached time; the Context overload rereads it from preferences first.
     */
    public boolean isNeedUpdateArticles() {
        return GeneralUtils.checkNeedUpdate(lastUpdateArticles);
    }

    public boolean isNeedUpdateArticles(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        lastUpdateArticles = prefs.getLong("tictac.last_update_articles", 0);

        return GeneralUtils.checkNeedUpdate(lastUpdateArticles);
    }

    public boolean isNeedUpdateEngagement() {
        return GeneralUtils.checkNeedUpdate(lastUpdateEngagement);
    }

    public boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Refreshes currentLang from preferences and, if none is stored, persists one for app_lang
     * "de" or "pl". It returns false when the result is null or empty, for example app_lang "en"
     * with nothing stored.
     */
    public boolean isLanguageSet(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        currentLang = prefs.getString("tictac.language", null);

        if(currentLang == null) {
            String locale = context.getString(R.string.app_lang);
            if(locale.equals("de"))
                setLanguage("de", context);
            else if(locale.equals("pl"))
                setLanguage("pl", context);
        }

        return currentLang != null && !"".equals(currentLang);
    }

    public void setLanguage(String currentLang, Context context) {
        this.currentLang = currentLang;

        SharedPreferences prefs = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tictac.language", currentLang);
        editor.commit();
    }

    /**
     * Applies the stored or default language to the given context; MainActivity calls this before
     * inflating its layout.
     */
    public void setCorrectLanguage(Context context) {
        String lang = getCurrentLang(context);
        GeneralUtils.setLanguage(context, lang);
    }
}
