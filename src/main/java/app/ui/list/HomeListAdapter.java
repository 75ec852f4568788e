/*
 * Feeds a RecyclerView with home-screen rows of four kinds, chosen by each HomeItem's type string:
 * a header, a group title, a search box, and ordinary items with title, subtitle, badge and
 * thumbnail. getItemViewType maps the type to a view-type number, onCreateViewHolder inflates the
 * layout and holder for that number, and onBindViewHolder checks the same strings again and casts
 * the holder, so all three must agree. Text entered in the search row goes to the HomeModel
 * presenter's search method. setItems diffs the new list against the current one, sends the
 * changes to the view, then refills the held list in place.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ErrorLogger;
import app.ui.HomeModel;
import app.util.DisplayUtils;

import com.appyet.context.ApplicationContext;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;
import com.shrflatest.nigerian.news.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ApplicationContext context;
    public List<HomeModel.HomeItem> items;
    /**
     * One square size of 150 dp in pixels, shared by every thumbnail request so Fresco decodes
     * large images down to about that size.
     */
    public ResizeOptions resizeOptions;
    public int itemLayoutId;
    public HomeModel presenter;
    public boolean darkTheme;
    /**
     * Title size in dp, applied on every item bind; the constructor derives it.
     */
    public int titleTextSize;
    /**
     * Selects which of the two header layouts onCreateViewHolder inflates.
     */
    public boolean tabBarEnabled;

    public HomeListAdapter(ApplicationContext context, HomeModel presenter, List<HomeModel.HomeItem> items, int itemLayoutId, boolean tabBarEnabled, boolean darkTheme) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.darkTheme = darkTheme;
        this.presenter = presenter;
        this.tabBarEnabled = tabBarEnabled;
        int size = DisplayUtils.dpToPx(this.context, 150);
        this.resizeOptions = new ResizeOptions(size, size);
        titleTextSize = 13;
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            // The compound assignment narrows back to int, so the tablet size is 13 * 1.2 = 15.6,
            // truncated to 15.
            titleTextSize *= 1.2F;
        }
    }

    /**
     * Unlike getItemCount, this does not guard against a null list.
     */
    public HomeModel.HomeItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Refreshes only the first element equal to item. The item is passed as a payload, but only
     * the two-argument onBindViewHolder is overridden, so RecyclerView's default forwards to it
     * and the row is rebound in full.
     */
    public void refreshItem(HomeModel.HomeItem item) {
        if (this.items != null && item != null) {
            int position = this.items.indexOf(item);
            if (position >= 0) {
                notifyItemChanged(position, item);
            }
        }
    }

    /**
     * Each item row gets its own QBadgeView bound to the thumbnail wrapper; the colours set here
     * are replaced in onCreateViewHolder with the theme manager's badge colours.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public MaterialCardView cardView;
        public TextView titleView;
        public TextView subtitleView;
        public SimpleDraweeView thumbView;
        public LinearLayout thumbWrap;
        public Badge badgeView;

        public ItemViewHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.home_item_root);
            cardView = v.findViewById(R.id.card_view);
            titleView = v.findViewById(R.id.home_item_title);
            subtitleView = v.findViewById(R.id.home_item_subtitle);
            thumbView = v.findViewById(R.id.home_item_thumb);
            thumbWrap = v.findViewById(R.id.home_item_thumb_wrap);
            QBadgeView badge = new QBadgeView(v.getContext());
            badge.setBadgePadding(0, true);
            badge.setBadgeTextSize(17, true);
            badge.setBadgeTextColor(v.getContext().getResources().getColor(R.color.explore_badge_text_color));
            badge.setBadgeBackgroundColor(v.getContext().getResources().getColor(R.color.explore_badge_bg_color));

            badge.setShowShadow(false);
            badge.setGravityOffset(0, 0, true);
            // The badge is bound to thumbWrap, so the item layout must contain
            // home_item_thumb_wrap.
            badge.bindTarget(thumbWrap);
            badgeView = badge;
        }
    }

    /**
     * Header rows bind no data, so this holder keeps no view references.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public ClearableEditText searchView;

        public SearchViewHolder(View v) {
            super(v);
            searchView = v.findViewById(R.id.search_edittext);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public GroupViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.group_title);
        }
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Maps type strings to view types: _HEADER to 0, _GROUP to 2, _SEARCH to 3, and anything else,
     * including a null type, to 1 for ordinary items.
     */
    @Override
    public int getItemViewType(int position) {
        HomeModel.HomeItem item = this.items.get(position);
        if (item.type != null && item.type.equals("_HEADER")) {
            return 0;
        } else if (item.type != null && item.type.equals("_GROUP")) {
            return 2;
        } else if (item.type != null && item.type.equals("_SEARCH")) {
            return 3;
        }
        return 1;
    }

    /**
     * The diff is calculated and dispatched while the callback can still read the current list,
     * before it is cleared. The held list is refilled rather than replaced, so newItems must be a
     * different list object; if it were the same one, clear() would empty it before addAll copied
     * anything.
     */
    public void setItems(final List<HomeModel.HomeItem> newItems) {
        final HomeItemDiffCallback callback = new HomeItemDiffCallback(newItems, this.items);
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(newItems);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HomeModel.HomeItem item = this.items.get(position);

        if (item.type != null && item.type.equals("_HEADER")) {
            // headers have nothing to bind
        } else if (item.type != null && item.type.equals("_GROUP")) {
            // The cast holds because getItemViewType returned 2 for this type and
            // onCreateViewHolder built a GroupViewHolder for it.
            GroupViewHolder viewHolder = (GroupViewHolder) holder;

            viewHolder.titleView.setText(item.title);
            if (darkTheme) {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
            } else {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
            }
        }  else if (item.type != null && item.type.equals("_SEARCH")) {
            final SearchViewHolder viewHolder = (SearchViewHolder) holder;

            // In right-to-left layouts the clear icon goes on the left, which is the end where the
            // text finishes.
            if (context.isRtl()) {
                viewHolder.searchView.setClearIconLocation(ClearableEditText.Location.LEFT);
            } else {
                viewHolder.searchView.setClearIconLocation(ClearableEditText.Location.RIGHT);
            }

            // Listeners are set again on every bind, replacing any left from an earlier bind of
            // this holder.
            viewHolder.searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The query is trimmed, so text made only of spaces reaches the presenter
                        // as an empty string.
                        presenter.search(v.getText().toString().trim());
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hide the soft keyboard
                        imm.hideSoftInputFromWindow(viewHolder.searchView.getWindowToken(), 0);
                        // Returning true consumes the search action; every other editor action
                        // returns false and keeps its default handling.
                        return true;
                    }
                    return false;
                }
            });

            viewHolder.searchView.setListener(new ClearableEditText.Listener() {

                @Override
                public void didClearText() {
                    // Clearing the text sends null, not an empty string, to the presenter.
                    presenter.search(null);
                }
            });

            if (darkTheme) {
                viewHolder.searchView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
            } else {
                viewHolder.searchView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
            }
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            viewHolder.titleView.setText(item.title);
            if (darkTheme) {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
            } else {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
            }
            // Set in dip units, so the derived 13 or 15 scales with screen density.
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);

            // Bold is only ever set, never cleared, and only when the tablet resource flag is
            // true.
            if (context.getResources().getBoolean(R.bool.is_tablet)) {
                viewHolder.titleView.setTypeface(null, Typeface.BOLD);
            }

            // TextUtils.isEmpty treats a null and an empty subtitle alike; both hide the view so
            // it takes no space.
            if (!TextUtils.isEmpty(item.subtitle)) {
                viewHolder.subtitleView.setVisibility(TextView.VISIBLE);
                viewHolder.subtitleView.setText(item.subtitle);
            } else {
                viewHolder.subtitleView.setVisibility(TextView.GONE);
            }

            // When selected, the check mark replaces any badge text. When not selected, the badge
            // set above stays.
            if (item.badge == null) {
                // A null badge hides the badge view; any non-null value, even an empty string,
                // becomes its text.
                viewHolder.badgeView.hide(false);
            } else {
                viewHolder.badgeView.setBadgeText(item.badge);
            }

            if (item.selected) {
                viewHolder.badgeView.setBadgeText("√");
                // Both branches set a background colour, so a recycled row never keeps the
                // selected colour.
                viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background_selected));
            } else {
                viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background));
            }

            List<ImageRequest> requests = new ArrayList<ImageRequest>();
            if (item.images != null && item.images.size() > 0) {
                // A URL that fails to parse or build is logged and skipped, and the remaining URLs
                // are still tried.
                for (String url : item.images) {
                    try {
                        Uri uri = Uri.parse(url);
                        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
                        requestBuilder.setProgressiveRenderingEnabled(false);
                        requestBuilder.setResizeOptions(resizeOptions);
                        requests.add(requestBuilder.build());
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }
            }

            ImageRequest[] requestArray = requests.toArray(new ImageRequest[requests.size()]);
            // With no usable image, the thumbnail hides, so a recycled row drops the previous
            // item's one.
            if (requestArray.length > 0) {
                AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                // Fresco tries the requests in list order and shows the first one it can load;
                // false makes it do so without a cache-only pass over all of them first.
                builder.setFirstAvailableImageRequests(requestArray, false);
                builder.setAutoPlayAnimations(false);
                // Passing the current controller lets Fresco reuse it for the new requests.
                builder.setOldController(viewHolder.thumbView.getController());
                AbstractDraweeController controller = builder.build();
                viewHolder.thumbView.setController(controller);
                viewHolder.thumbView.setVisibility(SimpleDraweeView.VISIBLE);
            } else {
                viewHolder.thumbView.setVisibility(SimpleDraweeView.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The header layout depends on whether the tab bar is enabled.
            int layoutId = this.tabBarEnabled ? R.layout.home_list_header_footer : R.layout.home_list_header_footer_notabbar;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.explore_home_list_group, parent, false);
            View titleTag = view.findViewById(R.id.group_title_tag);
            // The group marker takes the theme's primary colour once, when the holder is created,
            // not on each bind.
            titleTag.setBackgroundColor(this.context.themeManager.getPrimaryColor());
            return new GroupViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.explore_home_list_search, parent, false);
            return new SearchViewHolder(view);
        }
        // Every other view type, in practice 1, uses the caller's item layout, which must contain
        // each id ItemViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.itemLayoutId, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);

        // Replaces the fixed badge colours set in ItemViewHolder with the theme manager's current
        // ones.
        holder.badgeView.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
        holder.badgeView.setBadgeTextColor(context.themeManager.getBadgeTextColor());
        return holder;
    }
}
