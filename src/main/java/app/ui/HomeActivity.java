/*
 * Builds the home screen in three steps. HomeModel reads the rows, and HomeListAdapter shows a
 * copy of them in a full-screen RecyclerView. The adapter is then handed back to the model, so
 * later searches can push filtered rows to it.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.HomeListAdapter;

import com.appyet.context.ApplicationContext;
import com.shrflatest.nigerian.news.R;

import java.util.ArrayList;

/**
 * The home screen: the home list, fed by HomeModel.
 */
public class HomeActivity extends Activity {
    public HomeModel model;
    public HomeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext context = (ApplicationContext) getApplication();
        model = new HomeModel(context);
        // The adapter gets its own list, so filtering replaces its rows without touching
        // model.items, which every search starts from again.
        adapter = new HomeListAdapter(context, model, new ArrayList<HomeModel.HomeItem>(model.items),
                R.layout.home_list_item, false, context.themeManager.isDarkTheme());
        model.adapter = adapter;
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
    }
}
