/*
 * Lists the files in the app's external downloads folder, sorted, in a full-screen RecyclerView
 * backed by FileListAdapter. A click on a row opens a popup menu with one Delete entry. Choosing
 * Delete deletes the file from storage and then asks the adapter to drop its row. The adapter
 * field is public so tests can reach it.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.FileListAdapter;

import com.appyet.context.ApplicationContext;
import com.shrflatest.nigerian.news.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files screen: the files of the app's downloads folder, sorted by name. A row's context
 * button opens a menu whose Delete removes the file.
 */
public class FilesActivity extends Activity {
    public FileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listFiles returns null when the folder can't be read or isn't a directory, so the list
        // starts empty and only takes the array when it is non-null.
        File[] found = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        List<File> files = new ArrayList<File>();
        if (found != null) {
            // Files of one folder sort by their names.
            Arrays.sort(found);
            files.addAll(Arrays.asList(found));
        }
        adapter = new FileListAdapter((ApplicationContext) getApplication(), files, R.layout.file_list_item);
        adapter.setClickListener(new FileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                final File file = adapter.getItem(position);
                PopupMenu menu = new PopupMenu(FilesActivity.this, v);
                menu.getMenu().add(R.string.delete);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A failed delete leaves the row in place, so the list never drops a file
                        // that is still on disk.
                        if (file.delete()) {
                            adapter.removeFile(file);
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
    }
}
