/*
 * Loads the home rows once, from a raw JSON array resource, into items, and then filters them by
 * title for the adapter. A missing or JSON-null string field becomes null, a missing selected flag
 * becomes false and a missing images array leaves images null. search needs adapter set first,
 * because it hands every result straight to it.
 */
package app.ui;

import android.content.Context;

import app.common.ErrorLogger;
import app.ui.list.HomeListAdapter;

import com.shrflatest.nigerian.news.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * The home list's presenter: reads the home's rows from res/raw/home.json and feeds the adapter.
 */
public class HomeModel {
    /**
     * Rows of these types pass every search, whatever their title.
     */
    private static final List<String> FIXED_TYPES = Arrays.asList("_HEADER", "_SEARCH", "_GROUP");

    public static class HomeItem {
        public String type;
        public String title;
        public String subtitle;
        public String badge;
        public boolean selected;
        public List<String> images;
    }

    public final List<HomeItem> items = new ArrayList<HomeItem>();
    public HomeListAdapter adapter;

    public HomeModel(Context context) {
        Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.home), "UTF-8");
        try {
            // The \A delimiter matches only at the start of the input, so next() reads the whole
            // resource as one string.
            JSONArray rows = new JSONArray(scanner.useDelimiter("\\A").next());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                HomeItem item = new HomeItem();
                item.type = string(row, "type");
                item.title = string(row, "title");
                item.subtitle = string(row, "subtitle");
                item.badge = string(row, "badge");
                item.selected = row.optBoolean("selected");
                JSONArray images = row.optJSONArray("images");
                if (images != null) {
                    item.images = new ArrayList<String>();
                    for (int j = 0; j < images.length(); j++) {
                        item.images.add(images.getString(j));
                    }
                }
                items.add(item);
            }
        } catch (JSONException ex) {
            ErrorLogger.log(ex);
        } finally {
            scanner.close();
        }
    }

    private static String string(JSONObject row, String name) {
        // A missing key and a JSON null both read as null.
        return row.isNull(name) ? null : row.optString(name);
    }

    /**
     * Hands the adapter the header, search and group rows, plus every other row whose title holds
     * the query, ignoring case. A null query brings every row back.
     */
    public void search(String query) {
        List<HomeItem> found = new ArrayList<HomeItem>();
        for (HomeItem item : items) {
            // Both sides are lowercased in the root locale, so "lAg" matches "Lagos" whatever the
            // device language; a null title fails unless the row is fixed or the query is null.
            if (query == null || FIXED_TYPES.contains(item.type) || (item.title != null
                    && item.title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                found.add(item);
            }
        }
        adapter.setItems(found);
    }
}
