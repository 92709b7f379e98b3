package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Replacement for AndroidX's NotificationCompat.Builder: the fields a transfer notification sets,
 * built into a platform notification on the builder's channel.
 */
public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public boolean ongoing;
    public int color = 0;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitText(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /**
     * Only the title, ticker, icon, ongoing flag, colour, time and content intent reach the
     * platform builder; other fields set on notification are dropped, unlike
     * NotificationCompat.Builder, which copies them.
     */
    public final Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setTicker(notification.tickerText)
                .setSmallIcon(notification.icon)
                .setOngoing(ongoing)
                .setColor(color)
                .setWhen(notification.when);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder.build();
    }
}
