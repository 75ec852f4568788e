/*
 * Shows a list of java.io.File entries in a RecyclerView, one row per file with its name,
 * last-modified date, a readable size and an icon picked from its MIME type. The list is held by
 * reference, so removeFile edits the caller's own list and then tells the view what moved. Each
 * row's context button reports the row position to the single OnItemClickListener, which only
 * receives clicks once setClickListener has been called. Image and video files get a Fresco-loaded
 * picture of the file itself, while audio and all other files get fixed drawables.
 */
package app.ui.list;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DateUtils;
import app.common.ErrorLogger;
import app.util.DisplayUtils;
import app.util.MimeTypeUtils;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.shrflatest.nigerian.news.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ApplicationContext context;
    /**
     * Held by reference, not copied, so removeFile changes this same list; a null list makes the
     * adapter report zero rows.
     */
    public List<File> files;
    /**
     * Layout inflated for every row; it must contain each id FileViewHolder looks up, because
     * onBindViewHolder uses every one of those views.
     */
    public int layoutId;

    public FileListAdapter(ApplicationContext context, List<File> files, int layoutId) {
        this.context = context;
        this.files = files;
        this.layoutId = layoutId;
        int size = DisplayUtils.dpToPx(this.context, 150);
        // created but never kept
        new ResizeOptions(size, size);
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position still throws from
     * List.get.
     */
    public File getItem(int position) {
        return this.files != null ? this.files.get(position) : null;
    }

    /**
     * Removes the first entry equal to file; a null file, a null list or a file not in the list
     * leaves everything unchanged.
     */
    public void removeFile(File file) {
        if (this.files != null && file != null) {
            int position = this.files.indexOf(file);
            if (position >= 0) {
                this.files.remove(position);
                this.notifyItemRemoved(position);
                // Rows after the removed one shift up, and each bound click listener keeps the
                // position it was bound with, so the rows from position onward are rebound to pick
                // up their new positions.
                this.notifyItemRangeChanged(position, this.files.size());
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView modifiedView;
        public TextView sizeView;
        public SimpleDraweeView iconView;
        public ImageView contextButton;

        public FileViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title);
            modifiedView = v.findViewById(R.id.modified);
            sizeView = v.findViewById(R.id.size);
            iconView = v.findViewById(R.id.icon);
            contextButton = v.findViewById(R.id.context);
        }
    }

    @Override
    public int getItemCount() {
        return this.files != null ? this.files.size() : 0;
    }

    /**
     * Receives clicks on a row's context button; while it is null those clicks do nothing.
     */
    public FileListAdapter.OnItemClickListener clickListener;

    public void setClickListener(FileListAdapter.OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates FileViewHolder instances.
        FileListAdapter.FileViewHolder viewHolder = (FileListAdapter.FileViewHolder) holder;
        // Any exception while binding is logged and swallowed, leaving the row with whatever was
        // set before the failure.
        try {
            viewHolder.contextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // position is the value captured when this row was bound, not looked up
                        // again at click time.
                        clickListener.onItemClick(position, v);
                    }
                }
            });
            File file = getItem(position);

            // Each text colour is set on every bind, in either branch, so a recycled row never
            // keeps the other theme's colours.
            if (context.themeManager.isDarkTheme()) {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                viewHolder.modifiedView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
                viewHolder.sizeView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
            } else {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                viewHolder.modifiedView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
                viewHolder.sizeView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
            }

            String titleText = "";
            if (file != null) {

                titleText = file.getName();
            }

            viewHolder.titleView.setText(titleText);

            // File.lastModified returns 0 for a missing or unreadable file, so such a file gets a
            // Date at epoch time zero.
            String modifiedText = DateUtils.formatDate(context,new Date(file.lastModified()),null);
            viewHolder.modifiedView.setText(modifiedText);

            // The pattern keeps at most one decimal and drops a trailing zero, so 2048 / 1024.0 =
            // 2.0 prints as 2.
            DecimalFormat df = new DecimalFormat("#.#");
            String sizeText;
            // Units switch only above each threshold: 1,048,576 bytes is not above 1024 * 1024, so
            // it shows as 1024 in kilobytes; 1,572,864 bytes shows as 1.5 in megabytes; 1024 bytes
            // stays as 1024 bytes.
            if (file.length() > 1024 * 1024) {
                sizeText = df.format(file.length() / 1024.0 / 1024.0) + " " + context.getResources().getString(R.string.megabyte_short);
            } else if (file.length() > 1024) {
                sizeText = df.format(file.length() / 1024.0) + " " + context.getResources().getString(R.string.kilobyte_short);
            } else {
                sizeText = df.format(file.length()) + " " + context.getResources().getString(R.string.bytes);
            }
            viewHolder.sizeView.setText(sizeText);


            // The MIME type is worked out from the path alone; a null result takes the generic
            // icon branch at the end.
            String mimeType = MimeTypeUtils.getMimeType(file.getPath());
            // The checks match substrings of the MIME type, so any type containing "audio",
            // "image" or "video" counts, not only top-level types. The tint of the fallback
            // branches is cleared first, so a recycled view that shows an audio icon or a
            // thumbnail drops it.
            viewHolder.iconView.clearColorFilter();
            if (mimeType != null) {
                if (mimeType.contains("audio")) {
                    viewHolder.iconView.setImageResource(R.drawable.ic_audio);
                } else if (mimeType.contains("image") || mimeType.contains("video")) {
                    // Loads the file itself from a file URI; unlike the other adapter's requests,
                    // no ResizeOptions are set here.
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file));
                    // With local thumbnail previews and progressive rendering off, only the
                    // finished decode is shown, and auto-play off keeps animated images still.
                    requestBuilder.setLocalThumbnailPreviewsEnabled(false);
                    requestBuilder.setProgressiveRenderingEnabled(false);
                    ImageRequest request = requestBuilder.build();
                    AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    // Handing over the view's current controller lets Fresco reuse it instead of
                    // building a fresh one for every bind.
                    builder.setOldController(viewHolder.iconView.getController());
                    builder.setImageRequest(request);
                    builder.setAutoPlayAnimations(false);
                    // Only onFinalImageSet calls through to the base listener; the other two
                    // overrides have empty bodies.
                    BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                        }
                    };
                    builder.setControllerListener(controllerListener);
                    AbstractDraweeController controller = builder.build();
                    viewHolder.iconView.setController(controller);
                } else {
                    // Files of other MIME types and files with no known type both get the generic
                    // file icon with the same fixed tint.
                    viewHolder.iconView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
                    viewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
                }

            } else {
                viewHolder.iconView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
                viewHolder.iconView.setColorFilter(Color.argb(200, 60, 178, 239));
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
