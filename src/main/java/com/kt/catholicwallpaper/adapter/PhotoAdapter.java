/*
 * Each grid item is inflated once per holder, and its ImageView is looked up at that time. Binding
 * loads the photo by file name through Glide and attaches a click handler that forwards the tap
 * only when a listener has been set after construction.
 */
package com.kt.catholicwallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.listener.PhotoClickListener;
import com.kt.catholicwallpaper.model.PhotoItem;

import java.util.ArrayList;

/**
 * Grid of photo thumbnails from the image host; a tap reports the position to the listener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private Context context;
    /**
     * Held by reference, not copied: a caller that changes this list must notify the adapter, and
     * it must not be null, since getItemCount reads its size.
     */
    private ArrayList<PhotoItem> photos;
    private PhotoClickListener listener;

    public PhotoAdapter(Context context, ArrayList<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the item take the parent's layout params while leaving the attaching
        // to RecyclerView.
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        // The image name is appended as is to a fixed photo folder address, with no escaping.
        Glide.with(context)
                .load("https://wallpaper-host.example/catholicwallpaper/backend/web/images/photo/" + photos.get(position).getImage())
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at tap time, since the item may have moved after this
                    // bind.
                    listener.onPhotoClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PhotoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgPhoto);
        }
    }
}
