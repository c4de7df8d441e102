/*
 * Binds a list of Enquiry objects to rows of the enquiryform layout, one row per element. The
 * adapter keeps the caller's list rather than a copy, so the caller must notify it after changing
 * that list. Each row shows the text fields as they are and turns the elapsed value into a rounded
 * hour count.
 */
package com.pelvoro.jeevanacharyaclient;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.MyViewHolder> {

    private Context mContext;
    private List<Enquiry> enquiryList;

    public EnquiryAdapter(Context mContext, List<Enquiry> enquiryList) {
        this.mContext = mContext;
        // The caller's list is kept by reference, and getItemCount reads its current size.
        this.enquiryList = enquiryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.enquiryform, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Enquiry plist = enquiryList.get(position);
        holder.name.setText(plist.getName());
        holder.email.setText(plist.getEmail());
        holder.sdate.setText(plist.getSdate());
        holder.stime.setText(plist.getStime());
        holder.usercountry.setText(plist.getCountry());
        // Parses the elapsed value, divides it by 60 and rounds half up: "150" gives 2.5, which
        // becomes 3 and shows as "3Hrs ". Non-numeric text throws NumberFormatException, and null
        // throws NullPointerException.
        Double hrsago = Double.parseDouble(plist.getShrs()) / 60;
        int a = (int)Math.round(hrsago);
        String hoursgone = String.valueOf(a)+"Hrs ";
        holder.shrs.setText(hoursgone);
    }

    @Override
    public int getItemCount() {
        return enquiryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,email,sdate,stime,shrs,usercountry;

        /**
         * The views are looked up once per holder, so binding a reused row only sets text.
         */
        public MyViewHolder(View v) {
            super(v);
            name=(TextView)v.findViewById(R.id.username);
            email=(TextView)v.findViewById(R.id.useremail);
            sdate=(TextView)v.findViewById(R.id.submitteddate);
            stime=(TextView)v.findViewById(R.id.submittedtime);
            shrs=(TextView)v.findViewById(R.id.hrsago);
            usercountry=(TextView)v.findViewById(R.id.usercountry);
        }
    }
}
