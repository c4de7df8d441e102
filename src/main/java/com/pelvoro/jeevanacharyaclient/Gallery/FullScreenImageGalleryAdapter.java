/*
 * Builds one pager page per image URL by inflating the fullscreen_image layout. The page's image
 * view, its enclosing layout and the screen width are passed to the loader, which draws the image.
 * Each page view is also the key object the pager tracks.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvoro.jeevanacharyaclient.R;

import java.util.List;

/**
 * One full-screen page per image URL; the loader fills the image and may tint the page behind it.
 */
public class FullScreenImageGalleryAdapter extends PagerAdapter {

    private final List<String> images;
    private FullScreenImageLoader fullScreenImageLoader;

    public interface FullScreenImageLoader {
        /**
         * width is the screen width in pixels. bglinearLayout is the layout that holds the image,
         * and the loader may style it.
         */
        void loadFullScreenImage(ImageView iv, String imageUrl, int width, LinearLayout bglinearLayout);
    }

    public FullScreenImageGalleryAdapter(List<String> images) {
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added by hand below, so the view returned is exactly
        // the one placed in the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fullscreen_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll);
        // Uses the whole display width, not the container's measured width.
        int width = container.getContext().getResources().getDisplayMetrics().widthPixels;
        // The loader is called without a null check, so it must be set before the pager creates
        // its first page.
        fullScreenImageLoader.loadFullScreenImage(imageView, images.get(position), width, linearLayout);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compared by identity, because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that the pager no longer keeps, undoing the addView in
        // instantiateItem.
        container.removeView((View) object);
    }

    public void setFullScreenImageLoader(FullScreenImageLoader loader) {
        this.fullScreenImageLoader = loader;
    }
}
