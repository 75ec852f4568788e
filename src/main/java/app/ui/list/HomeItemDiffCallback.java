/*
 * Tells DiffUtil how two home lists differ. Rows count as the same row when type and title match,
 * and as unchanged when subtitle, badge, selected flag and image list match too. Fields are
 * compared with Objects.equals, so two nulls count as equal.
 */
package app.ui.list;

import androidx.recyclerview.widget.DiffUtil;

import app.ui.HomeModel;

import java.util.List;
import java.util.Objects;

public class HomeItemDiffCallback extends DiffUtil.Callback {
    private final List<HomeModel.HomeItem> newList;
    private final List<HomeModel.HomeItem> oldList;

    /**
     * The new list comes first and the old list second.
     */
    public HomeItemDiffCallback(List<HomeModel.HomeItem> newList, List<HomeModel.HomeItem> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        HomeModel.HomeItem oldItem = oldList.get(oldItemPosition);
        HomeModel.HomeItem newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.type, newItem.type) && Objects.equals(oldItem.title, newItem.title);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        HomeModel.HomeItem oldItem = oldList.get(oldItemPosition);
        HomeModel.HomeItem newItem = newList.get(newItemPosition);
        // Checking identity first means a row whose type or title changed is never reported as
        // having the same contents.
        return areItemsTheSame(oldItemPosition, newItemPosition)
                && Objects.equals(oldItem.subtitle, newItem.subtitle)
                && Objects.equals(oldItem.badge, newItem.badge)
                && oldItem.selected == newItem.selected
                && Objects.equals(oldItem.images, newItem.images);
    }
}
