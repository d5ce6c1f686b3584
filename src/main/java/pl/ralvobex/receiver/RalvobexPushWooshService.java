/*
 * Handles incoming Pushwoosh push messages. Silent messages whose JSON custom data has an "action"
 * of "logout" set the global forced-logout fields in Constants and post a LogoutEvent. Visible
 * messages are saved to the local notification table, announced with a NotificationEvent, and then
 * shown as a system notification that opens DeepLinkActivity. When a message carries a big-picture
 * URL, Glide loads the bitmap first and the notification is posted from its callback, without the
 * picture if loading fails. Notifications use one channel, tag and id, so a new one replaces the
 * one already shown.
 */
package pl.ralvobex.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pl.ralvobex.activity.DeepLinkActivity;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.eventBus.LogoutEvent;
import pl.ralvobex.data.eventBus.NotificationEvent;
import pl.ralvobex.data.pushwoosh.PWCustomData;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.LogUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RalvobexPushWooshService extends NotificationServiceExtension {

    /**
     * Default EventBus shared with the rest of the app, which receives the LogoutEvent and
     * NotificationEvent posted here.
     */
    public final EventBus eventBus = EventBus.getDefault();

    @Override
    public boolean onMessageReceived(PushMessage message) {
        Bundle extras = message.toBundle();

        // Silent messages never reach the storage or display steps below, and they return true
        // whether or not the action could be read.
        if (message.isSilent()) {
            String data = message.getCustomData();

            try {
                // Null or non-JSON custom data, or a missing "action" key, throws here; the catch
                // only logs it.
                String action = new JSONObject(data).getString("action");

                // The match ignores case, so "LOGOUT" also forces a logout.
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("logout")) {
                    // Constants is updated before the event is posted, so a subscriber that reads
                    // these fields while handling it sees the new values.
                    Constants.FORCE_LOG_OUT = true;
                    Constants.MSG_LOG_OUT = R.string.logout_msg;
                    eventBus.post(new LogoutEvent(Constants.MSG_LOG_OUT));
                }
            } catch (Exception err) {
                LogUtils.e("onMessageReceived", err.getMessage());
            }

            return true;
        } else {
            // A missing preference and a stored empty string are treated alike, and both drop the
            // message.
            String token = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getString("PREF_PUSH_WOOSH_TOKEN", "");
            if (TextUtils.isEmpty(token)) {
                return false;
            }
        }
        
        // The stored record takes its body from the "title" extra, while the shown notification
        // uses getHeader() and getMessage().
        String deepLink = extras.getString("l");
        String postTitle = extras.getString("header");
        String messageBody = extras.getString("title");
        Gson gson = new Gson();
        PWCustomData customData;
        try {
            // Gson returns null for null or empty input, which the null check below covers;
            // malformed JSON is caught and replaced with defaults.
            customData = gson.fromJson(message.getCustomData(), PWCustomData.class);
        } catch (Exception ex) {
            customData = new PWCustomData();
            Log.e("RalvobexPushWooshService", "load notify failed", ex);
        }
        if (customData == null) {
            customData = new PWCustomData();
        }
        Log.d("RalvobexPushWooshService", "open notify: " + customData.isOpenNotify());
        pl.ralvobex.data.notification.Notification notification = new pl.ralvobex.data.notification.Notification(postTitle, messageBody, deepLink);
        // The row is inserted before NotificationEvent is posted, so a subscriber that reloads the
        // list sees it.
        RalvobexApplication.getRalvobexDatabase().notificationDao().insert(notification);
        eventBus.post(new NotificationEvent());

        pushNotify(message, customData.isOpenNotify());

        return true;
    }

    public final void pushNotify(PushMessage message, boolean openNotify) {
        Log.d("RalvobexPushWooshService", "pushNotify: " + openNotify + " -- " + RalvobexApplication.getCurrentAct());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the app_name string and must match the channel that
            // postNotification creates.
            builder = new Notification.Builder(RalvobexApplication.getAppContext(), RalvobexApplication.getAppContext().getResources().getString(com.fstyle.library.R.string.app_name));
        } else {
            builder = new Notification.Builder(RalvobexApplication.getAppContext());
        }

        Bundle extras = message.toBundle();
        String deepLink = extras.getString("l");

        Intent intent = new Intent(RalvobexApplication.getAppContext(), DeepLinkActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // With no link the intent carries no data, and DeepLinkActivity gets only the openNotify
        // extra.
        if (!TextUtils.isEmpty(deepLink)) {
            intent.setData(Uri.parse(deepLink));
        }
        intent.putExtra("KEY_NOTIFY_INTENT_TYPE_KEY", openNotify);

        // Request code 0 with FLAG_UPDATE_CURRENT means messages with the same link (or none)
        // share one PendingIntent whose extras are overwritten. Different links give different
        // data, so they get separate PendingIntents.
        PendingIntent pIntent = PendingIntent.getActivity(RalvobexApplication.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Null header, text or ticker become empty strings.
        builder.setContentTitle(message.getHeader() != null ? message.getHeader() : "")
                .setContentText(message.getMessage() != null ? message.getMessage() : "")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(message.getTicker() != null ? message.getTicker() : "")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        String bigPictureUrl = message.getBigPictureUrl();
        // Exactly one branch posts the notification; with a picture it is posted later, from the
        // Glide callback.
        if (!TextUtils.isEmpty(bigPictureUrl)) {
            attachBigPicture(builder, bigPictureUrl);
        } else {
            postNotification(builder);
        }
    }

    public final void postNotification(Notification.Builder builder) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) RalvobexApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every post; creating a channel that already exists does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String chanelId = RalvobexApplication.getAppContext().getResources().getString(com.fstyle.library.R.string.app_name);
            NotificationChannel channel = new NotificationChannel(chanelId,
                    RalvobexApplication.getAppContext().getResources().getString(com.fstyle.library.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed tag and id 0 make each new notification replace the previous one.
        notificationManager.notify(RalvobexApplication.getAppContext().getResources().getString(com.fstyle.library.R.string.app_name), 0, builder.build());
    }

    /**
     * Returns before the notification is shown; the callback keeps the builder and posts it once
     * loading ends.
     */
    public final void attachBigPicture(final Notification.Builder builder, String pictureUrl) {
        Glide.with(RalvobexApplication.getAppContext())
                .asBitmap()
                .load(pictureUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On a failed load the notification still appears, only without the big
                        // picture.
                        postNotification(builder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        builder.setStyle(new Notification.BigPictureStyle().bigPicture(resource));
                        postNotification(builder);
                    }

                    // Nothing to release here, because the bitmap has already been handed to the
                    // builder.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
}
