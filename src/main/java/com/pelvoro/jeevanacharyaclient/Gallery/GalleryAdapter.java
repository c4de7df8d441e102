/*
 * Feeds a RecyclerView with one card per gallery entry. Each card is inflated from the
 * photogallerycard layout. Its title shows the entry's name in the default bold typeface, and
 * Glide fills its image from the entry's thumbnail address, center-cropped. The view holder finds
 * its two child views once, when it is created, so binding only sets values. The adapter reads the
 * list given to its constructor directly, so the item count follows that list's current size.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvoro.jeevanacharyaclient.R;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
    Typeface robotoBoldTypeface;
    private Context mContext;
    private List<JeevanacharyaGllery> albumList;

    public GalleryAdapter(Context mContext, List<JeevanacharyaGllery> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        robotoBoldTypeface = Typeface.DEFAULT_BOLD;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the card itself while the
        // parent's layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photogallerycard, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JeevanacharyaGllery plist = albumList.get(position);
        holder.galleryname.setTypeface(robotoBoldTypeface);
        holder.galleryname.setText(plist.getName());
        Glide.with(mContext).load(plist.getThumbimage())
                .centerCrop()
                .into(holder.galleryimage);

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView galleryname;
        ImageView galleryimage;

        public MyViewHolder(View view) {
            super(view);
            galleryname = (TextView) view.findViewById(R.id.galleryname);
            galleryimage = (ImageView) view.findViewById(R.id.galleryimage);
        }
    }
}
