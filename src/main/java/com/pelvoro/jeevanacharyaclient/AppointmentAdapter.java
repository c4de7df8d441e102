/*
 * Feeds a list of Appointment objects to a RecyclerView, with one card per item inflated from the
 * appointmentcardlist layout. onCreateViewHolder inflates a card, and its holder looks up the six
 * text views once. onBindViewHolder then copies the six display fields of the appointment at that
 * position into those views, so a recycled card is fully rewritten. The adapter keeps the list
 * reference it was given rather than a copy, so later changes to that list only appear after the
 * adapter is told of them.
 */
package com.pelvoro.jeevanacharyaclient;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.MyViewHolder> {

    private Context mContext;
    private List<Appointment> appointmentList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView eventname, eventlocation, uname, uemail, umob, ulocation;

        /**
         * The view lookups are done once per inflated card, not on every bind, and are kept in
         * public fields for onBindViewHolder.
         */
        public MyViewHolder(View v) {
            super(v);
            eventname = (TextView) v.findViewById(R.id.eventname);
            eventlocation = (TextView) v.findViewById(R.id.locations);
            uname = (TextView) v.findViewById(R.id.username);
            uemail = (TextView) v.findViewById(R.id.useremail);
            umob = (TextView) v.findViewById(R.id.usermobile);
            ulocation = (TextView) v.findViewById(R.id.usercountry);
        }
    }


    public AppointmentAdapter(Context mContext, List<Appointment> appointmentList) {
        this.mContext = mContext;
        this.appointmentList = appointmentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // parent is still passed so the layout's size parameters are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointmentcardlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Appointment plist = appointmentList.get(position);
        holder.eventname.setText(plist.getEventname());
        holder.eventlocation.setText(plist.getEventlocation());
        holder.uname.setText(plist.getName());
        holder.uemail.setText(plist.getEmail());
        holder.umob.setText(plist.getPhno());
        holder.ulocation.setText(plist.getLocation());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor; an empty list shows no
        // cards.
        return appointmentList.size();
    }
}
