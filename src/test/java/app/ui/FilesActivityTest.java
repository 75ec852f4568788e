/*
 * Tests the files screen against seven files made in the app's downloads folder before each test.
 * Their sizes cover bytes, KB and MB, and their names include one with no extension and one with
 * an upper-case extension. shown idles the main looper and reads each visible row's title. row and
 * deleteFromMenu build on shown to reach a bound holder and the popup's Delete entry.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DateUtils;
import app.ui.list.FileListAdapter.FileViewHolder;

import com.shrflatest.nigerian.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FilesActivityTest {
    /**
     * Already in sorted order, which is the order the screen must show; each name pairs with SIZES
     * by index.
     */
    private static final List<String> NAMES = Arrays.asList("a.mp3", "b.png", "c.PDF", "d", "e.mp4", "f.jpg", "g.bin");
    /**
     * Sizes sit on both sides of the unit edges: 1024 and 1025 bytes, exactly 1 MB and one byte
     * more, 1.5 MB and an empty file.
     */
    private static final long[] SIZES = {1024, 1025, 1024 * 1024, 1024 * 1024 + 1, 1572864, 0, 2048};
    private File downloads;
    private FilesActivity activity;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The files are created in reverse, so the expected order can't come from creation order.
        for (int i = NAMES.size() - 1; i >= 0; i--) {
            try (RandomAccessFile file = new RandomAccessFile(new File(downloads, NAMES.get(i)), "rw")) {
                file.setLength(SIZES[i]);
            }
        }
        activity = Robolectric.buildActivity(FilesActivity.class).setup().get();
        list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private List<String> shown() {
        // A second of looper time lets pending layout and binding run before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((FileViewHolder) list.getChildViewHolder(list.getChildAt(i))).titleView.getText().toString());
        }
        return names;
    }

    private FileViewHolder row(int position) {
        shown();
        return (FileViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void deleteFromMenu(int position) {
        row(position).contextButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
    }

    @Test
    public void listShowsNameDateSizeAndIconOfEachFile() {
        assertEquals(NAMES, shown());
        // Expected labels: 1024 bytes stays in bytes, 1025 shows as 1 KB, 1048576 as 1024 KB, one
        // byte more as 1 MB and 1572864 as 1.5 MB.
        String[] sizes = {"1024 bytes", "1 KB", "1024 KB", "1 MB", "1.5 MB", "0 bytes", "2 KB"};
        int file = R.drawable.ic_insert_drive_file_grey600_24dp;
        // Zero marks a row whose icon is loaded through a drawee controller; c.PDF, d and g.bin
        // take the generic file icon.
        int[] icons = {R.drawable.ic_audio, 0, file, file, 0, 0, file};
        for (int i = 0; i < sizes.length; i++) {
            FileViewHolder row = row(i);
            assertEquals(sizes[i], row.sizeView.getText().toString());
            // A row with a controller counts as 0; otherwise the shadow gives the resource the
            // drawable was made from.
            int icon = row.iconView.getController() != null ? 0 : shadowOf(row.iconView.getDrawable()).getCreatedFromResId();
            assertEquals(NAMES.get(i), icons[i], icon);
            // Only the generic file icon carries a colour filter.
            assertEquals(icons[i] == file, row.iconView.getColorFilter() != null);
            assertEquals(DateUtils.formatDate(activity, new Date(new File(downloads, NAMES.get(i)).lastModified()), null),
                    row.modifiedView.getText().toString());
            assertEquals(activity.getResources().getColor(R.color.theme_light_footer), row.sizeView.getCurrentTextColor());
        }
    }

    @Test
    public void deleteFromTheMenuRemovesTheFileAndItsRow() {
        deleteFromMenu(1);
        assertFalse(new File(downloads, "b.png").exists());
        assertEquals(Arrays.asList("a.mp3", "c.PDF", "d", "e.mp4", "f.jpg", "g.bin"), shown());
    }

    @Test
    public void removeFileRebindsTheRowsAfterIt() {
        // Removing through the adapter alone leaves the file on disk. Deleting the last row, now
        // at position 5, then checks that positions stay right after the shift.
        activity.adapter.removeFile(new File(downloads, "a.mp3"));
        assertEquals(NAMES.subList(1, 7), shown());
        deleteFromMenu(5);
        assertFalse(new File(downloads, "g.bin").exists());
        assertEquals(NAMES.subList(1, 6), shown());
    }

    @Test
    public void recycledRowDropsTheFileIconTint() {
        // One holder is bound in turn to a tinted row, an untinted one, another tinted one and an
        // untinted one, so binding must clear a tint left by the previous file.
        FileViewHolder holder = (FileViewHolder) activity.adapter.onCreateViewHolder(list, 0);
        activity.adapter.onBindViewHolder(holder, 2);
        assertNotNull(holder.iconView.getColorFilter());
        activity.adapter.onBindViewHolder(holder, 0);
        assertNull(holder.iconView.getColorFilter());
        activity.adapter.onBindViewHolder(holder, 3);
        activity.adapter.onBindViewHolder(holder, 1);
        assertNull(holder.iconView.getColorFilter());
    }

    @Test
    @Config(qualifiers = "+night")
    public void darkThemeTakesDarkColours() {
        // The night qualifier switches the resources, so the dark title and footer colours must be
        // picked.
        assertEquals(activity.getResources().getColor(R.color.theme_dark_title), row(0).titleView.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.theme_dark_footer), row(0).modifiedView.getCurrentTextColor());
    }
}
