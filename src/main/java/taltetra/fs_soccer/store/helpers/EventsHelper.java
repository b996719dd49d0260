/*
 * Thin wrappers that send analytics events to Facebook App Events and to Crashlytics Answers. Each
 * wraps its logging call in a try block that prints the stack trace of any exception it catches
 * and carries on. The Facebook methods log on the main thread, at once or after a delay, and the
 * Answers methods log on the calling thread.
 */
package taltetra.fs_soccer.store.helpers;

import android.app.Activity;
import android.os.Handler;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;

import taltetra.fs_soccer.store.debug.Prefs;

public abstract class EventsHelper {

    /**
     * Logs the event with the stored Prefs.ON_EXIT value appended, posted to the UI thread. With no
     * stored value the name is sent unchanged.
     */
    public static void facebook(final Activity activity, final String event) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Prefs.getS is read when the Runnable runs, not when facebook is called, so a
                    // later change to ON_EXIT can be picked up.
                    AppEventsLogger.newLogger(activity).logEvent(event+Prefs.getS(Prefs.ON_EXIT));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event is sent 3 s later, choosing its name by SubscriptionHelper.hasUC at that time. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    public static void appLunch(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SubscriptionHelper.hasUC())
                        AppEventsLogger.newLogger(activity).logEvent("app lunch uc");
                    else
                        AppEventsLogger.newLogger(activity).logEvent("app lunch regular");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    public static void fabric(String eventName) {
        try {
            Answers.getInstance().logCustom(new CustomEvent(eventName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The event name also serves as the attribute key, so each event carries a single attribute
     * that holds the value.
     */
    public static void fabric(String eventName,String value) {
        try {
            Answers.getInstance().logCustom(new CustomEvent(eventName)
                    .putCustomAttribute(eventName,value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
