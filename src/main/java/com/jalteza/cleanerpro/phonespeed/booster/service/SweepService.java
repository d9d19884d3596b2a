/*
 * Runs a foreground service that keeps an ongoing notification with shortcut buttons and, every 30
 * seconds on a background thread, refreshes memory and junk badges and may post alerts. onCreate
 * creates the channel and the toolbar notification, enters the foreground under id 4, and starts a
 * HandlerThread. onStartCommand either opens an activity for a shortcut action or posts a message
 * that WorkerHandler turns into a self-repeating task. The toolbar notification and its
 * RemoteViews are built once and then changed in place by the badge updaters. Stored preferences
 * choose the toolbar layout and enable or disable each alert.
 */
package com.jalteza.cleanerpro.phonespeed.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.cache.model.StorageItem;

import com.jalteza.cleanerpro.phonespeed.booster.BatterySaverActivity;
import com.jalteza.cleanerpro.phonespeed.booster.CpuCoolerActivity;
import com.jalteza.cleanerpro.phonespeed.booster.HomeActivity;
import com.jalteza.cleanerpro.phonespeed.booster.JunkFilesActivity;
import com.jalteza.cleanerpro.phonespeed.booster.PhoneBoostActivity;
import com.jalteza.cleanerpro.phonespeed.booster.R;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;

import java.util.ArrayList;
import java.util.List;

public class SweepService extends Service {
    public static final String TAG = SweepService.class.getSimpleName();
    public final IBinder binder = new LocalBinder();
    /**
     * Bound to the HandlerThread looper made in onCreate; start messages from onStartCommand go
     * here.
     */
    public WorkerHandler handler;
    public Looper looper;
    /**
     * Null until the first start message; once set it marks the periodic chain as running and is
     * also the Runnable that reposts itself.
     */
    public Runnable periodicTask;
    public SharedPreferences preferences;
    /**
     * The shortcut layout placed in the toolbar notification; the badge methods change it and then
     * post the notification again.
     */
    public RemoteViews notificationViews;
    public Notification notification;
    public NotificationManager notificationManager;
    /**
     * Counts periodic runs since the service was created; it decides when the junk alert fires.
     */
    public int tickCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The manager must be set before createNotificationChannel, which uses it.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        createNotificationChannel();

        // Preferences are loaded before buildToolbarNotification because that method reads them.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        notification = buildToolbarNotification();
        // Id 4 is also used by the badge updaters, so their re-posts replace this notification
        // instead of adding another.
        startForeground(4, notification);
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        looper = thread.getLooper();
        handler = new WorkerHandler(looper);
    }

    @Override
    public void onDestroy() {
        // Ends the worker thread, and with it the periodic task.
        looper.quit();
        Log.d(TAG, "Service done");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message message;
        Intent activityIntent;
        // A null intent or a null action skips the switch; it neither opens an activity nor starts
        // the periodic chain.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "junk_files":
                    // Closes the notification shade so the opened screen is not hidden behind it.
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    activityIntent = new Intent(this, JunkFilesActivity.class);
                    // NEW_TASK is required to start an activity from a service context.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                    break;
                case "battery_server":
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    activityIntent = new Intent(this, BatterySaverActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                    break;

                case "cool":
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    activityIntent = new Intent(this, CpuCoolerActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                    break;
                case "boost":
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    activityIntent = new Intent(this, PhoneBoostActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                    break;
                case "flashlight":
                    // The flashlight button only reaches the service and does nothing more here.
                    return START_STICKY;
                default:
                    // Any other non-null action posts a message that starts the periodic chain,
                    // unless it already runs.
                    message = handler.obtainMessage();
                    message.arg1 = startId;
                    handler.sendMessage(message);
                    Log.d(TAG, "Service starting");
            }
        }

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }


    public final void createNotificationChannel() {
        // Channels exist only from Android O; on older versions the builder's channel id has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel =
                    new NotificationChannel("silent_channel_id", "Sweep", importance);
            channel.setDescription("Sweep");
            // A null sound keeps every notification on this channel silent.
            channel.setSound(null, null);
            channel.setShowBadge(false);

            notificationManager.createNotificationChannel(channel);
        }
    }

    public final Notification buildToolbarNotification() {
        notificationViews = buildNotificationViews();
        Intent mainIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, mainIntent, 0);

        NotificationCompat.Builder builder;
        // With the key missing this defaults to true, which selects the custom shortcut layout;
        // false gives a plain text notification instead.
        if (preferences.getBoolean("prefs_notification_toolbar", true)) {
            builder = new NotificationCompat.Builder(this, "silent_channel_id")
                    .setSmallIcon(R.drawable.ic_notification_broom)
                    .setContentTitle(getString(R.string.app_name))
                    .setCustomContentView(notificationViews);
        } else {
            builder = new NotificationCompat.Builder(this, "silent_channel_id")
                    .setSmallIcon(R.drawable.ic_notification_broom)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.monitoring_phone_performance));
        }

        builder.setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setOngoing(true);

        return builder.build();
    }

    public final RemoteViews buildNotificationViews() {
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.notification_small);

        Intent intent;

        // Junk files.
        intent = new Intent(this, SweepService.class);
        intent.setAction("junk_files");
        views.setOnClickPendingIntent(R.id.junk_files,
                PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Battery Saver.
        intent = new Intent(this, SweepService.class);
        intent.setAction("battery_server");
        views.setOnClickPendingIntent(R.id.battery_server,
                PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // CPU Cooler.
        intent = new Intent(this, SweepService.class);
        intent.setAction("cool");
        views.setOnClickPendingIntent(R.id.cool,
                PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Phone Boost.
        intent = new Intent(this, SweepService.class);
        intent.setAction("boost");
        views.setOnClickPendingIntent(R.id.boost,
                PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Flash Light.
        intent = new Intent(this, SweepService.class);
        intent.setAction("flashlight");
        views.setOnClickPendingIntent(R.id.flashlight,
                PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));


        return views;
    }

    public final Notification buildJunkNotification() {
        // Counting the junk size here scans storage through CleanerUtils every time the alert is
        // built.
        RemoteViews notificationViews = new RemoteViews(getPackageName(),
                R.layout.notification_small_clean_junks);
        notificationViews.setTextViewText(R.id.notification_title,
                getString(R.string.found_junks_on_your_device, getFormattedJunkSize()));
        Intent mainIntent;
        PendingIntent pendingIntent;

        mainIntent = new Intent(this, JunkFilesActivity.class);
        // Request code 2, unlike code 1 for the boost alert, keeps the two activity PendingIntents
        // apart.
        pendingIntent = PendingIntent.getActivity(this,
                2, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "silent_channel_id")
                .setSmallIcon(R.drawable.ic_notification_trash)
                .setCustomContentView(notificationViews)
                .setContentText(getString(R.string.tap_to_free_up_space))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        return builder.build();
    }

    public final Notification buildBoostNotification() {
        RemoteViews notificationViews = new RemoteViews(getPackageName(),
                R.layout.notification_small_memory_boost);
        Intent mainIntent;
        PendingIntent pendingIntent;

        mainIntent = new Intent(this, PhoneBoostActivity.class);
        pendingIntent = PendingIntent.getActivity(this,
                1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "silent_channel_id")
                .setSmallIcon(R.drawable.ic_phone_boost_blue)
                .setCustomContentView(notificationViews)
                .setColor(ContextCompat.getColor(this, R.color.white))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        return builder.build();
    }

    public final String getFormattedJunkSize() {
        // Sums the sizes of cache, APK, thumbnail and memory items in bytes, so empty lists give
        // 0, and formats the total as a short size string.
        List<StorageItem> items = new ArrayList<>();
        items.addAll(CleanerUtils.getAppCacheItems(this));
        items.addAll(CleanerUtils.getApkItems(this));
        items.addAll(CleanerUtils.getGalleryThumbnailItem(this));
        items.addAll(CleanerUtils.getMemoryUsageItem(this));

        long sum = 0;
        for (StorageItem item : items) {
            sum += item.getSize();
        }

        return Formatter.formatShortFileSize(this, sum);
    }

    public void notifyJunkFound() {
        // Ids 3 and 2 differ from the toolbar's 4, so alerts appear beside it, and a repeated
        // alert replaces the previous one with the same id.
        notificationManager.notify(3, buildJunkNotification());
    }

    public void notifyHighMemory() {
        notificationManager.notify(2, buildBoostNotification());
    }

    public void updateCleanBadge(RemoteViews notificationViews, boolean updateView) {
        // Unlike buildToolbarNotification, this defaults to false, so badges change only when the
        // key is stored as true.
        if (preferences.getBoolean("prefs_notification_toolbar", false)) {
            notificationViews.setViewVisibility(R.id.badge_clean, View.VISIBLE);
            notificationViews.setTextViewText(R.id.badge_clean, getFormattedJunkSize());

            if (updateView) {
                notificationManager.notify(4, notification);
            }
        }
    }

    public void updateBoostBadge(RemoteViews notificationViews, boolean updateView) {
        if (preferences.getBoolean("prefs_notification_toolbar", false)) {
            notificationViews.setViewVisibility(R.id.badge_boost, View.VISIBLE);
            // Shows used memory as a truncated percentage of total memory; for example 2.99 GB
            // used of 4 GB gives 74.75, shown as "74%".
            notificationViews.setTextViewText(R.id.badge_boost, (int) (CleanerUtils.toGigabytes(CleanerUtils.getUsedMemory(this)) * 100.0 /
                            CleanerUtils.toGigabytes(CleanerUtils.getTotalMemory(this))) + "%");

            if (updateView) {
                notificationManager.notify(4, notification);
            }
        }
    }

    /**
     * Returned by onBind; it has no members of its own.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * Runs on the background looper, so the messages and periodic work it handles stay off the
     * main thread.
     */
    public final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A repeated start keeps the chain that already runs instead of adding another.
            if (periodicTask != null) {
                return;
            }
            // A Handler made without a looper binds to the current thread's looper, which here is
            // the worker thread running handleMessage.
            Handler handler = new Handler();

            periodicTask = () -> runPeriodicTask(handler);

            // The first run happens 30 seconds after the first start message, not immediately.
            handler.postDelayed(periodicTask, 30000);
        }

        public void runPeriodicTask(Handler handler) {
            // Repeat the task after 30 seconds.
            Log.d(TAG, "Running service from background " + tickCount);

            updateBoostBadge(notificationViews, true);
            updateCleanBadge(notificationViews, true);

            // Rescheduled before the alert checks; the chain ends only when onDestroy quits the
            // looper.
            handler.postDelayed(periodicTask, 30000);

            // The alert needs strictly more than 75 percent, so exactly 75 does not fire, and it
            // is posted again on every run while usage stays above that.
            if (CleanerUtils.getMemoryUsagePercent(SweepService.this) > 75 &&
                    preferences.getBoolean("prefs_high_memory", true)) {
                notifyHighMemory();
            }

            // tickCount is 0 on the first run, so a junk alert is posted 30 seconds after the
            // chain starts and then every 360 runs, which is about every 3 hours at 30 seconds
            // each.
            if ((tickCount % 360) == 0 &&
                    preferences.getBoolean("prefs_junk_files", true)) {
                notifyJunkFound();
            }

            tickCount++;
        }
    }
}
