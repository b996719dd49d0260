/*
 * Debug screen whose whole content is the view built by DebugMaster.create, which gets this
 * activity so its save button can close it.
 */
package taltetra.fs_soccer.store.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class DebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, because the view is made with this activity as its context.
        View view = DebugMaster.create(this);
        setContentView(view);
    }
}
