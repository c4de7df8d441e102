/*
 * Inflates a tourcard view per row and copies a Tour's trip name, start and end dates and
 * destinations into its four text views.
 */
package com.pelvoro.jeevanacharyaclient;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Binds Tour items to cards built from the tourcard layout.
 */
public class TourAdapter extends RecyclerView.Adapter<TourAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so the caller's later changes to the list appear once the adapter is
     * notified.
     */
    private List<Tour> tourList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tripname, startdate, enddate, destinations;

        public MyViewHolder(View v) {
            super(v);
            tripname = (TextView) v.findViewById(R.id.tripname);
            startdate = (TextView) v.findViewById(R.id.startdate);
            enddate = (TextView) v.findViewById(R.id.enddate);
            destinations = (TextView) v.findViewById(R.id.destinations);
        }
    }

    public TourAdapter(Context mContext, List<Tour> tourList) {
        this.mContext = mContext;
        this.tourList = tourList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tourcard, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is always below getItemCount, so get() stays within the list.
        Tour tour = tourList.get(position);
        holder.tripname.setText(tour.getTripname());
        holder.startdate.setText(tour.getStartdate());
        holder.enddate.setText(tour.getEnddate());
        holder.destinations.setText(tour.getDestinations());
    }

    @Override
    public int getItemCount() {
        return tourList.size();
    }
}
