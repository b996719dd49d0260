/*
 * Reports conversion events (installs, engagements, leads, sales) to a server endpoint through
 * ApiS2S, and schedules broadcasts that carry an event mode. Each prepareFor method runs three
 * checks in order: the needed uc value is present, UserManager has not already marked the event,
 * and SubscriptionHelper.checkFlag for that mode is false. It then calls checkUc with mode 0 for
 * install, 1 for engagement, 2 for lead or 3 for sale. checkUc asks the server whether the unique
 * id exists, and only a "not exists" answer goes on to the matching send method. That method posts
 * the event and, on any delivered response, records the event in UserManager.
 */
package taltetra.fs_soccer.store.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import taltetra.fs_soccer.application.MyApp;
import taltetra.fs_soccer.purchase.ApiS2S;
import taltetra.fs_soccer.store.managers.UserManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PixelHelper {


    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900000. sendWithDelay uses it as the delay
     * for every mode except 0, 2 and 3.
     */
    private static final long DELAYED = 1000 * 60 * 15;

    /**
     * Posts the uc value and unique id with the event name "sales". Any delivered response,
     * whatever its HTTP status, records the sale through setSale(true). A network failure only
     * logs and leaves the sale unrecorded.
     */
    public static void sendSale() {
        ApiS2S.mInterface.sendS2S(UserManager.get().getUc(), UserManager.get().getUniqueId(), "sales").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {
                    try {

                        Log.i("sendSale", "onSuccess: " + response.message() + "|" + "sales");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The sale is recorded even if the logging above threw, because the try covers
                    // only the log line.
                    UserManager.get().setSale(true);

                    EventsHelper.fabric("sendSale");

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("sendSale", "onFailure: ");
            }
        });
    }

    /**
     * Same flow as sendSale, with the event name "leads", recorded through setLeads(true) on any
     * delivered response.
     */
    public static void sendLead() {


        ApiS2S.mInterface.sendS2S(UserManager.get().getUc(), UserManager.get().getUniqueId(), "leads").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {

                    try {

                        Log.i("sendLead", "onSuccess: " + response.message() + "|" + "leads");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UserManager.get().setLeads(true);

                    EventsHelper.fabric("sendLead");


                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("sendLead", "onFailure: ");
            }
        });
    }

    /**
     * Same flow as sendSale, with the event name "installs", recorded through setInstalled(true)
     * on any delivered response.
     */
    public static void sendInstall() {
        ApiS2S.mInterface.sendS2S(UserManager.get().getUc(), UserManager.get().getUniqueId(), "installs").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {
                    try {

                        Log.i("sendInstall", "onSuccess: " + response.message() + "|" + "installs");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UserManager.get().setInstalled(true);

                    EventsHelper.fabric("sendInstall");


                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("sendInstall", "onFailure: ");

            }
        });
    }

    /**
     * Unlike the other send methods, it posts the temporary uc value from getTempUc rather than
     * getUc, with the event name "engagements".
     */
    public static void sendEngagement() {

        ApiS2S.mInterface.sendS2S(UserManager.get().getTempUc(), UserManager.get().getUniqueId(), "engagements").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {

                    try {

                        Log.i("sendEngagement", "onSuccess: " + response.message() + "|" + "engagements");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserManager.get().setEngaged(true);

                    EventsHelper.fabric("sendEngagement");

                    // The temporary value is reset only after a response arrives, so after a
                    // network failure it is still held.
                    UserManager.get().setTempUc("");

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("sendEngagement", "onFailure: ");
            }
        });
    }


    /**
     * The cheap local checks run first, and each early return means no network request is made.
     * With a uc present, the sale not yet recorded and checkFlag(3) false, it reaches checkUc(3),
     * which can end in sendSale.
     */
    public static void prepareForSale() {


        if (!SubscriptionHelper.hasUC()) return;

        if (UserManager.get().sale) return;

        if (SubscriptionHelper.checkFlag(3)) return;

        checkUc(3);

    }

    /**
     * Same guards as prepareForSale, using the leads flag and mode 2.
     */
    public static void prepareForLead() {


        if (!SubscriptionHelper.hasUC()) return;

        if (UserManager.get().leads) return;

        if (SubscriptionHelper.checkFlag(2)) return;

        checkUc(2);


    }

    /**
     * Same guards as prepareForSale, using the installed flag and mode 0.
     */
    public static void prepareForInstall() {

        if (!SubscriptionHelper.hasUC()) return;

        if (UserManager.get().installed) return;

        if (SubscriptionHelper.checkFlag(0)) return;

        checkUc(0);


    }

    /**
     * Checks hasTempUC instead of hasUC, which matches sendEngagement reading the temporary uc
     * value. It uses the engaged flag and mode 1.
     */
    public static void prepareForEngagement() {

        if (!SubscriptionHelper.hasTempUC()) return;

        if (UserManager.get().engaged) return;

        if (SubscriptionHelper.checkFlag(1)) return;

        checkUc(1);

    }


    /**
     * Returns without any request once userType is 102. This method itself sets that value when
     * the server answers "exists", so after one such answer no mode is checked or sent while
     * userType stays 102.
     */
    public static void checkUc(int mode) {


        if (UserManager.get().userType == 102) return;

        ApiS2S.mInterface.checkUC(UserManager.get().getUniqueId()).enqueue(new Callback<ApiS2S.Success>() {
            @Override
            public void onResponse(Call<ApiS2S.Success> call, Response<ApiS2S.Success> response) {
                if (response != null && response.body() != null) {
                    // Only these two exact strings have an effect. A null body, any other string
                    // or a failed call changes nothing and sends nothing.
                    if (response.body().success.equals("exists")) {
                        UserManager.get().setUserType(102);

                    } else if (response.body().success.equals("not exists")) {

                        // Mode picks the event, for example checkUc(2) with a "not exists" answer
                        // calls sendLead. Values outside 0 to 3 match no case, so nothing is sent.
                        switch (mode) {

                            case 0:
                                sendInstall();
                                break;

                            case 1:
                                sendEngagement();
                                break;

                            case 2:
                                sendLead();
                                break;

                            case 3:
                                sendSale();
                                break;
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiS2S.Success> call, Throwable t) {
                Log.i("Rat", " checkUc: " + t.getMessage());

            }
        });
    }


    /**
     * Fires a broadcast with action "com.taltetra.sportstreet.s2s" and mode as an extra. Request
     * code 0 with FLAG_UPDATE_CURRENT yields one shared PendingIntent, so a later call replaces
     * the pending alarm and its mode. Modes 0, 2 and 3 fire at once; the rest fire after DELAYED.
     */
    public static void sendWithDelay(int mode) {
        // MyApp.mContext must already be set, because it supplies both the alarm service and the
        // PendingIntent's context.
        AlarmManager alarmManager = (AlarmManager) MyApp.mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.setAction("com.taltetra.sportstreet.s2s");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApp.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (mode == 2 || mode == 0 || mode == 3)
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAYED, pendingIntent);
    }

    /**
     * Reads the ANDROID_ID secure setting through the application context in MyApp.mContext.
     */
    public static String getDeviceUDID() {
        return Settings.Secure.getString(MyApp.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A single static slot, so each setPixelListener call replaces the previous listener.
     */
    public static PixelListener pixelListener;

    public static void setPixelListener(PixelListener pixelListener1) {
        pixelListener = pixelListener1;
    }

    public interface PixelListener {
        void inCheckingUc(boolean flag);
    }
}
