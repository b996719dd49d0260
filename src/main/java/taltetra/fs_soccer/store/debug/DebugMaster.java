/*
 * Builds, in code and with no layout file, a debug screen for viewing and editing user and puzzle
 * state. create reads the current values from UserManager, PuzzleManager, PixelHelper and
 * SubscriptionHelper into plain widgets. It stacks them in one vertical list inside a ScrollView.
 * The reset button writes to PuzzleManager at once. The other edits stay in the widgets until the
 * save button copies them back into UserManager and finishes the host activity, so leaving any
 * other way discards them.
 */
package taltetra.fs_soccer.store.debug;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import taltetra.fs_soccer.application.MyApp;
import taltetra.fs_soccer.store.helpers.PixelHelper;
import taltetra.fs_soccer.store.helpers.SubscriptionHelper;
import taltetra.fs_soccer.store.managers.PuzzleManager;
import taltetra.fs_soccer.store.managers.UserManager;

public class DebugMaster {
    /**
     * Returns the root layout for the caller to set as content. The activity is final because the
     * save listener closes over it to call finish.
     */
    public static View create(final Activity activity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setLayoutParams(params);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout scrollLayout = new LinearLayout(activity);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setLayoutParams(params);
        // Padding is in raw pixels, not dp, so the margin looks smaller on denser screens.
        scrollLayout.setPadding(50, 50, 50, 50);
        LinearLayout buttonsView = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonsViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsView.setOrientation(LinearLayout.HORIZONTAL);
        buttonsView.setLayoutParams(buttonsViewParam);

        Button resetPuzeel = new Button(activity);
        resetPuzeel.setText("reset Puzzel");
        // setBackgroundTintList exists only from API 21, so older devices get the default button
        // look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resetPuzeel.setBackgroundTintList(ColorStateList.valueOf(MyApp.mResources.getColor(android.R.color.holo_red_light)));
        }
        resetPuzeel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes effect on click, without the save button: it sets four pieces to 1 and
                // zeroes the reward start time.
                PuzzleManager.get().setPieces(new int[]{1, 1, 1, 1});
                PuzzleManager.get().startTimeReward = 0;
            }
        });

        // The edit widgets are final so the save listener can read their current text and state
        // when it is clicked.
        final EditText uc = new EditText(activity);
        uc.setText(UserManager.get().getUc());
        final TextView udidTxt = new TextView(activity);
        // The device id is shown read-only and made selectable so it can be copied; save never
        // reads it.
        udidTxt.setText(PixelHelper.getDeviceUDID());
        udidTxt.setTextIsSelectable(true);

        final EditText uniqeID = new EditText(activity);
        uniqeID.setText(UserManager.get().getUniqueId());

        final TextView userType = new TextView(activity);
        // Labels user types 100 to 103. Any other value leaves this label empty, but the number
        // still shows in the status field below.
        if (UserManager.get().userType == 100) {
            userType.setText("UC 100");
        } else if (UserManager.get().userType == 101) {
            userType.setText("PLAYER 101");
        } else if (UserManager.get().userType == 102) {
            userType.setText("REGISTERED 102");
        } else if (UserManager.get().userType == 103) {
            userType.setText("FREE 103");
        }

        final EditText status = new EditText(activity);
        status.setText(String.valueOf(UserManager.get().userType));
        // Number input keeps letters out of the field, since save parses its text with
        // Integer.parseInt.
        status.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Each toggle starts from the matching UserManager flag, and save writes its checked state
        // back to that flag.
        final ToggleButton leads = new ToggleButton(activity);
        leads.setTextOn("leads sent");
        leads.setTextOff("leads not sent");
        leads.setChecked(UserManager.get().leads);

        final ToggleButton sale = new ToggleButton(activity);
        sale.setTextOn("sale sent");
        sale.setTextOff("sale not sent");
        sale.setChecked(UserManager.get().sale);

        final ToggleButton install = new ToggleButton(activity);
        install.setTextOn("install sent");
        install.setTextOff("install not sent");
        install.setChecked(UserManager.get().installed);

        final ToggleButton engaged = new ToggleButton(activity);
        engaged.setTextOn("engagement sent");
        engaged.setTextOff("engagement not sent");
        engaged.setChecked(UserManager.get().engaged);

        final ToggleButton action = new ToggleButton(activity);
        action.setTextOn("action sent");
        action.setTextOff("action not sent");
        action.setChecked(UserManager.get().actions);

        final TextView moreDebug = new TextView(activity);
        // Read-only, shows SubscriptionHelper.checkIfExist for ids 1, 3, 0 and 2 under the labels
        // given; these flags cannot be edited here.
        moreDebug.setText("ENGAGEMENT flag:" + SubscriptionHelper.checkIfExist(1) + "\n"
                + "SALES flag:" + SubscriptionHelper.checkIfExist(3) + "\n"
                + "INSTALLS flag:" + SubscriptionHelper.checkIfExist(0) + "\n"
                + "LEADS flag:" + SubscriptionHelper.checkIfExist(2));

        Button save = new Button(activity);
        save.setText("save changes");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            save.setBackgroundTintList(ColorStateList.valueOf(MyApp.mResources.getColor(android.R.color.holo_green_light)));
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes every field back from the widgets, whether or not it was changed.
                UserManager.get().setUc(uc.getText().toString());
                UserManager.get().setUniqueId(uniqeID.getText().toString());
                UserManager.get().leads = leads.isChecked();
                UserManager.get().sale = sale.isChecked();
                UserManager.get().installed = install.isChecked();
                UserManager.get().engaged = engaged.isChecked();
                UserManager.get().actions = action.isChecked();
                // The user type is set last, after the other fields. The typed text becomes the
                // new type, and the label above is not refreshed before the activity closes.
                UserManager.get().setUserType(Integer.parseInt(status.getText().toString()));
                // Closes the host activity, so the debug screen is gone once the changes are
                // saved.
                activity.finish();
            }
        });

        // Children appear top to bottom in the order they are added, with reset first and save
        // last.
        scrollLayout.addView(resetPuzeel);
        scrollLayout.addView(uc);
        scrollLayout.addView(udidTxt);
        scrollLayout.addView(uniqeID);
        scrollLayout.addView(userType);
        scrollLayout.addView(status);
        scrollLayout.addView(leads);
        scrollLayout.addView(sale);
        scrollLayout.addView(install);
        scrollLayout.addView(engaged);
        scrollLayout.addView(action);
        scrollLayout.addView(moreDebug);
        scrollLayout.addView(save);
        // A ScrollView holds only one direct child, so every widget goes inside scrollLayout,
        // which is then wrapped once.
        scrollView.addView(scrollLayout);
        mainLayout.addView(scrollView);
        return mainLayout;
    }
}
