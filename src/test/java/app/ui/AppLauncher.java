/*
 * Runs both screens under Robolectric with native graphics and reports what each one shows. start
 * opens the home screen first, then copies every file of the directory named by the files property
 * into the app's downloads folder. Only after that does it open the files screen, so the list
 * reads the copied files. show lets the main looper settle, renders the window to a PNG under
 * target and prints one line for each list row on screen.
 */
package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts both screens as a phone would: `mvn -B -ntp test -Dtest=AppLauncher [-Dfiles=DIR]`. The host's
 * part only: puts DIR's files on the device, prints the rows that show and writes target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        show(Robolectric.setupActivity(HomeActivity.class), "home");
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // With no files property the path "none" is used; listFiles gives null for a missing
        // directory, so the loop copies nothing.
        File[] given = new File(System.getProperty("files", "none")).listFiles();
        for (int i = 0; given != null && i < given.length; i++) {
            Files.copy(given[i].toPath(), new File(downloads, given[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        show(Robolectric.setupActivity(FilesActivity.class), "files");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Forty rounds of idling plus 50 ms sleeps, about two seconds, give image loads on other
        // threads time to post their results to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing twice, with another second of looper time between, lets the saved bitmap include
        // anything posted after the first draw.
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The content frame's first child is the RecyclerView that each screen sets as its content
        // view.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("== " + name + " (target/" + name + ".png)");
        for (int i = 0; i < list.getChildCount(); i++) {
            int type = ((RecyclerView) list).getChildViewHolder(list.getChildAt(i)).getItemViewType();
            System.out.println(describe(list.getChildAt(i), new StringBuilder("type " + type + ":")));
        }
    }

    private static StringBuilder describe(View view, StringBuilder row) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            row.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof SimpleDraweeView && view.getVisibility() == View.VISIBLE) {
            // A drawable made from a resource reports that id, so a positive value is printed as
            // the icon's resource name and anything else as a thumbnail.
            int icon = shadowOf(((SimpleDraweeView) view).getDrawable()).getCreatedFromResId();
            row.append(icon > 0 ? " (" + view.getResources().getResourceEntryName(icon) + ")" : " (thumbnail)");
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), row);
            }
        }
        return row;
    }
}
