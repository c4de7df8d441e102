/*
 * Shows each image URL as a square grid thumbnail sized from the screen width and the column
 * count. Drawing is left to the thumbnail loader. A tap reports the holder's current position to
 * the optional click listener.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvoro.jeevanacharyaclient.R;

import java.util.List;

/**
 * Shows each image URL as a square thumbnail, loaded by the thumbnail loader, and reports a tap's
 * position to the click listener.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {

    private final List<String> images;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder. Every bind uses the width from the
     * most recent holder creation.
     */
    private int gridItemWidth;
    private OnImageClickListener onImageClickListener;
    private ImageThumbnailLoader imageThumbnailLoader;

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface ImageThumbnailLoader {
        void loadImageThumbnail(ImageView iv, String imageUrl, int dimension);
    }

    public ImageGalleryAdapter(List<String> images) {
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_thumbnail, viewGroup, false);
        // Four columns in landscape, three in portrait. For example, a 1080-pixel-wide portrait
        // screen gives 360-pixel cells.
        int columns = ImageGalleryUtils.isInLandscapeMode(viewGroup.getContext()) ? 4 : 3;
        gridItemWidth = viewGroup.getContext().getResources().getDisplayMetrics().widthPixels / columns;
        // The height is set to match the width, which makes each cell square. This relies on the
        // layout params that the inflate with a parent provides.
        v.getLayoutParams().height = gridItemWidth;
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        // The thumbnail loader is called without a null check, so it must be set before the first
        // bind.
        imageThumbnailLoader.loadImageThumbnail(holder.imageView, images.get(position), gridItemWidth);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not at bind time, because rows can move after
                // binding. NO_POSITION means the holder is on its way out.
                int adapterPos = holder.getAdapterPosition();
                if (adapterPos != RecyclerView.NO_POSITION && onImageClickListener != null) {
                    onImageClickListener.onImageClick(adapterPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setImageThumbnailLoader(ImageThumbnailLoader loader) {
        this.imageThumbnailLoader = loader;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The image view with id iv from the image_thumbnail layout.
         */
        final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
