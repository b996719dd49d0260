/*
 * Tests PixelHelper's server-to-server reports and the UserManager state they change. A fired
 * alarm first checks the unique id with /checkuc; only for "not exists" is an event posted to /s2s
 * as form fields. "exists" marks the user as type 102 instead, and then nothing more is sent. The
 * lead path sends nothing without a uc, once leads is already set, or when the request fails. The
 * last test edits user values through DebugActivity's views, reached by fixed child positions, and
 * reloads them from storage.
 */
package taltetra.fs_soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import taltetra.fs_soccer.store.debug.DebugActivity;
import taltetra.fs_soccer.store.helpers.PixelHelper;
import taltetra.fs_soccer.store.managers.UserManager;

public class S2STest extends AppTest {
    /** sendWithDelay's alarm, set off as the device would once its time comes. */
    private static long fireAlarm(int mode) throws Exception {
        // Lets sendWithDelay schedule its alarm, fires that alarm's PendingIntent straight away,
        // and idles 1 ms so its receiver runs. It returns how far ahead of now the alarm had been
        // set.
        PixelHelper.sendWithDelay(mode);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        alarm.operation.send();
        idleFor(1);
        return alarm.triggerAtTime - System.currentTimeMillis();
    }

    @Test
    public void installAlarmReportsAnInstallForANewId() throws Exception {
        UserManager.get().setUc("uc1");
        UserManager.get().setUniqueId("dev1");
        // The first answer is for /checkuc and the empty one is for the report.
        enqueue(200, "{\"success\": \"not exists\"}");
        enqueue(200, "");
        // Mode 0 is set for now or earlier, so the install check runs at once.
        assertTrue(fireAlarm(0) <= 0);
        waitFor(() -> UserManager.get().installed);
        assertEquals("/checkuc?id=dev1", request().getPath());
        RecordedRequest report = request();
        assertEquals("/s2s", report.getPath());
        // The report body carries uc, id and event=installs as form fields.
        assertEquals("uc=uc1&id=dev1&event=installs", report.getBody().readUtf8());
    }

    @Test
    public void mainActivityStartReportsTheInstall() throws Exception {
        UserManager.get().setUc("uc1");
        UserManager.get().setUniqueId("dev1");
        startMain();
        enqueue(200, "{\"success\": \"not exists\"}");
        enqueue(200, "");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Every scheduled alarm is fired, because starting the main screen sets more than one.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) alarm.operation.send();
        waitFor(() -> UserManager.get().installed);
        // The first two requests come from the main screen's start, so the install check is third.
        request(); // the ad config
        request(); // the games
        assertEquals("/checkuc?id=dev1", request().getPath());
        assertEquals("uc=uc1&id=dev1&event=installs", request().getBody().readUtf8());
    }

    @Test
    public void engagementAlarmComesLaterAndReportsWithTheTempUc() throws Exception {
        UserManager.get().setTempUc("temp1");
        enqueue(200, "{\"success\": \"not exists\"}");
        enqueue(200, "");
        // The engagement alarm is set more than 14 minutes ahead.
        assertTrue(fireAlarm(1) > 14 * 60 * 1000);
        waitFor(() -> UserManager.get().engaged);
        request();
        // The temporary uc is sent in place of a uc and is cleared after the report.
        assertTrue(request().getBody().readUtf8().matches("uc=temp1&.*event=engagements"));
        assertEquals("", UserManager.get().getTempUc());
    }

    @Test
    public void aRegisteredIdBecomesUserType102AndNothingIsSent() throws Exception {
        UserManager.get().setUc("uc1");
        enqueue(200, "{\"success\": \"exists\"}");
        // Mode 3 gets "exists", which sets userType 102. After that, mode 2 makes no request, so
        // the server sees only the single check and sets neither flag.
        fireAlarm(3);
        waitFor(() -> UserManager.get().userType == 102);
        fireAlarm(2);
        idleFor(200);
        assertEquals(1, server.getRequestCount());
        assertFalse(UserManager.get().sale || UserManager.get().leads);
    }

    @Test
    public void guardsAndFailuresSendNoReport() throws Exception {
        // With no uc set, nothing is sent.
        PixelHelper.prepareForLead(); // no uc
        UserManager.get().setUc("uc1");
        UserManager.get().setLeads(true);
        // With leads already true, nothing is sent either.
        PixelHelper.prepareForLead(); // already sent
        idleFor(200);
        assertEquals(0, server.getRequestCount());
        UserManager.get().setLeads(false);
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // Now the single request fails at the connection, and leads stays false.
        PixelHelper.prepareForLead();
        request();
        // The real sleep gives the failing call time to finish off the main thread before the idle
        // runs its callback.
        Thread.sleep(200);
        idleFor(200);
        assertEquals(1, server.getRequestCount());
        assertFalse(UserManager.get().leads);
    }

    @Test
    public void debugScreenShowsUserValuesAndSavesChanges() throws Exception {
        UserManager.get().setUc("uc1");
        UserManager.get().setUserType(102);
        DebugActivity debug = Robolectric.setupActivity(DebugActivity.class);
        ViewGroup content = (ViewGroup) debug.findViewById(android.R.id.content);
        // The debug views sit three ViewGroups under the content view. In that column, child 1 is
        // the uc field, 4 the user type label, 5 the user type entry, 6 and 7 toggles, 11 the
        // flags text, 0 a button and 12 the save button.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("uc1", ((EditText) column.getChildAt(1)).getText().toString());
        assertEquals("REGISTERED 102", ((TextView) column.getChildAt(4)).getText().toString());
        assertTrue(((TextView) column.getChildAt(11)).getText().toString().contains("SALES flag:false"));
        column.getChildAt(0).performClick();
        // Child 0 writes a state containing "[1,1,1,1]" under the "PuzzleManager" preference.
        assertTrue(debug.getSharedPreferences("PuzzleManager", 0).getString("PuzzleManager", "").contains("[1,1,1,1]"));
        ((EditText) column.getChildAt(1)).setText("uc2");
        ((EditText) column.getChildAt(5)).setText("101");
        ((ToggleButton) column.getChildAt(6)).setChecked(true);
        ((ToggleButton) column.getChildAt(7)).setChecked(true);
        // Saving finishes the screen. Dropping the singleton then shows that uc2, type 101 and
        // both flags were stored, not just held in memory.
        column.getChildAt(12).performClick();
        dropInstance(UserManager.class); // as after a restart
        assertEquals("uc2", UserManager.get().getUc());
        assertEquals(101, UserManager.get().userType);
        assertTrue(UserManager.get().leads && UserManager.get().sale);
        assertTrue(debug.isFinishing());
    }
}
