/*
 * Tests the home screen built from the bundled rows. It covers each row's layout, colours and
 * badge, search filtering, the clear icon, adapter updates, recycled holders and the diff rules.
 * The tall screen keeps every row on screen, so shown sees the whole list. The helpers idle the
 * main looper before reading rows, and searchFor types into the search row and fires the search
 * action.
 */
package app.ui;

import static android.view.View.GONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.HomeItemDiffCallback;
import app.ui.list.HomeListAdapter.ItemViewHolder;
import app.ui.list.HomeListAdapter.SearchViewHolder;

import com.appyet.view.ClearableEditText;
import com.shrflatest.nigerian.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeActivityTest {
    /**
     * Rows without a title view read as their view type, so "0" and "3" are the first two rows;
     * position 1, type 3, is the search row that searchFor uses.
     */
    private static final List<String> ALL = Arrays.asList("0", "3", "Top Stories", "Lagos", "Abuja", "Politics",
            "Sport", "Football", "Athletics");
    private static final int ORANGE = Color.rgb(245, 124, 0);
    private HomeActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Each row that shows: its title, or its view type where it has none. */
    private List<String> shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Rows of view type 2 keep their title in group_title, the rest in home_item_title.
            View title = holder.itemView.findViewById(holder.getItemViewType() == 2 ? R.id.group_title : R.id.home_item_title);
            rows.add(title != null ? ((TextView) title).getText().toString() : "" + holder.getItemViewType());
        }
        return rows;
    }

    private RecyclerView.ViewHolder row(int position) {
        shown();
        return list.findViewHolderForAdapterPosition(position);
    }

    private ClearableEditText searchFor(String text) {
        ClearableEditText search = ((SearchViewHolder) row(1)).searchView;
        search.setText(text);
        // Sets the whole text at once, then sends IME_ACTION_SEARCH as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    private void tap(View view, float x) {
        // Down then up at the same point, y 10; ClearableEditText acts only on the up event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    private static String badge(ItemViewHolder holder) {
        TextView badge = (TextView) holder.badgeView;
        // A hidden badge reads as null, so tests can tell no badge from an empty one.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    @Test
    public void listShowsEachRowInItsLayout() throws Exception {
        assertEquals(ALL, shown());
        ItemViewHolder lagos = (ItemViewHolder) row(3);
        // Text size divided by density gives the size in sp at the default font scale: 13 on a
        // phone.
        assertEquals(13, lagos.titleView.getTextSize() / activity.getResources().getDisplayMetrics().density, 0.01);
        assertEquals(color(R.color.theme_light_title), lagos.titleView.getCurrentTextColor());
        assertEquals("3", badge(lagos));
        assertEquals(color(R.color.theme_primary), ((ColorDrawable) row(2).itemView.findViewById(R.id.group_title_tag).getBackground()).getColor());
        ItemViewHolder abuja = (ItemViewHolder) row(4);
        assertEquals("√", badge(abuja));
        // Abuja is the selected row: its badge is a check mark and its background the selected
        // colour.
        assertEquals(color(R.color.home_item_background_selected), ((ColorDrawable) abuja.rootLayout.getBackground()).getColor());
        // The first image URL cannot load, so the thumbnail is the second: the orange audio icon.
        Bitmap bitmap = Bitmap.createBitmap(lagos.thumbView.getWidth(), lagos.thumbView.getHeight(), Bitmap.Config.ARGB_8888);
        // Polls up to 100 times, sleeping 50 ms and idling half a second each time, and redraws
        // until the centre turns orange or the tries run out.
        for (int i = 0; i < 100 && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) != ORANGE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            lagos.thumbView.draw(new Canvas(bitmap));
        }
        assertEquals(ORANGE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void searchActionFiltersByTrimmedTitleAndHidesKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(((SearchViewHolder) row(1)).searchView, 0);
        // Surrounding spaces are dropped and case is ignored, so only Lagos matches, beside the
        // four fixed rows.
        searchFor("  lAg ");
        assertEquals(Arrays.asList("0", "3", "Top Stories", "Lagos", "Sport"), shown());
        // The search action must also hide the soft keyboard shown just before.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // A query of blanks shows every row again.
        searchFor("  ");
        assertEquals(ALL, shown());
    }

    @Test
    public void clearIconEmptiesFieldAndBringsEveryRowBack() {
        // Index 2 is the right-hand drawable, which stays empty while the field is empty.
        assertNull(((SearchViewHolder) row(1)).searchView.getCompoundDrawables()[2]);
        ClearableEditText search = searchFor("zzz");
        assertEquals(Arrays.asList("0", "3", "Top Stories", "Sport"), shown());
        // Five pixels from the right edge lands on the clear icon in a left-to-right layout.
        tap(search, search.getWidth() - 5);
        assertEquals("", search.getText().toString());
        assertEquals(ALL, shown());
    }

    @Test
    @Config(qualifiers = "+ar")
    public void clearIconSitsOnTheLeftInRightToLeftLayouts() {
        // Under the ar locale the layout runs right to left, so a tap near the right edge must
        // leave the text and one near the left edge must clear it.
        ClearableEditText search = searchFor("zzz");
        tap(search, search.getWidth() - 5);
        assertEquals("zzz", search.getText().toString());
        tap(search, 5);
        assertEquals(ALL, shown());
    }

    @Test
    public void setItemsAndRefreshItemUpdateTheRowsShown() {
        // The first four model rows, in a new list, replace what the adapter shows.
        List<HomeModel.HomeItem> items = new ArrayList<HomeModel.HomeItem>(activity.model.items.subList(0, 4));
        activity.adapter.setItems(items);
        assertEquals(ALL.subList(0, 4), shown());
        items.get(3).selected = true;
        // refreshItem must rebind the changed row, so its badge turns into the check mark.
        activity.adapter.refreshItem(items.get(3));
        assertEquals("√", badge((ItemViewHolder) row(3)));
    }

    @Test
    public void recycledItemRowShowsOnlyItsOwnSubtitleBadgeAndThumbnail() {
        // A view type 1 holder made directly, bound to Lagos and then rebound to Athletics at
        // position 8, which has no subtitle, badge or thumbnail.
        ItemViewHolder holder = (ItemViewHolder) activity.adapter.onCreateViewHolder(list, 1);
        activity.adapter.onBindViewHolder(holder, 3);
        assertEquals(View.VISIBLE, holder.subtitleView.getVisibility());
        assertEquals(color(R.color.theme_light_footer), holder.subtitleView.getCurrentTextColor());
        assertEquals("3", badge(holder));
        activity.adapter.onBindViewHolder(holder, 8);
        assertEquals(GONE, holder.subtitleView.getVisibility());
        assertNull(badge(holder));
        assertEquals(GONE, holder.thumbView.getVisibility());
    }

    @Test
    public void diffMatchesItemsByTypeAndTitleAndContentsByTheRest() {
        HomeModel.HomeItem lagos = activity.model.items.get(3);
        // Six copies of Lagos, each differing in one field. A change of type or title makes a
        // different row, and any of the other four only changes the contents.
        for (int i = 0; i < 6; i++) {
            HomeModel.HomeItem copy = new HomeModel.HomeItem();
            copy.type = i == 0 ? "_GROUP" : lagos.type;
            copy.title = i == 1 ? "Kano" : lagos.title;
            copy.subtitle = i == 2 ? "" : lagos.subtitle;
            copy.badge = i == 3 ? null : lagos.badge;
            copy.selected = i == 4;
            // A new list with the same URLs is equal under List.equals, so only the null list in
            // copy 5 counts as a change.
            copy.images = i == 5 ? null : new ArrayList<String>(lagos.images);
            HomeItemDiffCallback diff = new HomeItemDiffCallback(Arrays.asList(copy), Arrays.asList(lagos));
            assertEquals(i > 1, diff.areItemsTheSame(0, 0));
            assertFalse(diff.areContentsTheSame(0, 0));
        }
        // Indices are old then new: Lagos at position 3 of the model list matches itself at
        // position 0 of the new list.
        assertTrue(new HomeItemDiffCallback(Arrays.asList(lagos), activity.model.items).areContentsTheSame(3, 0));
    }

    @Test
    @Config(qualifiers = "sw600dp-night")
    public void tabletTitleIsLargerAndBoldAndDarkThemeTakesDarkColours() {
        ItemViewHolder lagos = (ItemViewHolder) row(3);
        // 15 sp on a tablet, against 13 on a phone.
        assertEquals(15, lagos.titleView.getTextSize() / activity.getResources().getDisplayMetrics().density, 0.01);
        assertTrue(lagos.titleView.getTypeface().isBold());
        assertEquals(color(R.color.theme_dark_title), lagos.titleView.getCurrentTextColor());
        assertEquals(color(R.color.theme_dark_footer), lagos.subtitleView.getCurrentTextColor());
    }
}
