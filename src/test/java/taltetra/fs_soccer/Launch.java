/*
 * Drives MainActivity under native graphics. It idles the main looper in short real-time steps
 * until the list has rows, then waits a further fixed time for thumbnails. It prints the balance,
 * whether the boxes are present and each row's title, then draws the decor view into an ARGB_8888
 * bitmap and writes it as a PNG.
 */
package taltetra.fs_soccer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import taltetra.fs_soccer.sportstreet.views.MainActivity;

/**
 * Not a test: starts MainActivity as a user would, against the stub server that stubs/launch.sh
 * runs, prints what the screen shows and writes it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // The host's part: the device knows the app's sounds.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Up to 300 rounds of 20 ms, about 6 s in all. The sleeps give the network answers real
        // time to arrive before each idle posts their results.
        for (int i = 0; i < 300 && activity.mAdapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A fixed 100 more rounds, about 2 s, even once the rows are there.
        for (int i = 0; i < 100; i++) { // thumbnails
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("balance: " + ((TextView) activity.findViewById(R.id.balance)).getText());
        System.out.println("boxes: " + (activity.findViewById(R.id.box1) != null && activity.findViewById(R.id.box3) != null ? "three, closed" : "none"));
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            TextView title = (TextView) activity.recyclerView.getChildAt(i).findViewById(R.id.textView);
            // A row with no game title is printed as an ad by its native ad title.
            TextView ad = (TextView) activity.recyclerView.getChildAt(i).findViewById(R.id.native_ad_title);
            System.out.println("row " + i + ": " + (title != null ? title.getText() : "ad: " + ad.getText()));
        }
        // The bitmap takes the decor view's size, which comes from the visible() step in the build
        // chain.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The output folder is the "screenshot.dir" system property, or "target" when it is unset.
        File out = new File(System.getProperty("screenshot.dir", "target"), "main-screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen: " + out);
    }
}
