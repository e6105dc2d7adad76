/*
 * Supplies spinner rows: drop-down entries pair each label with an optional icon, and the closed
 * spinner shows the ArrayAdapter text view with fixed styling. Labels and images are parallel
 * arrays indexed by the same position.
 */
package com.mobile.shopping.muhubpay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.R;

public class SpinnerImageAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] labels;
    public Integer[] images;
    LayoutInflater inflater;
    private Typeface typeface;


    public SpinnerImageAdapter(Context context, int textViewResourceId, String[] labels, Integer[] images) {
        super(context, textViewResourceId, labels);
        this.context = context;
        this.labels = labels;
        this.images = images;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    /**
     * Inflates a new row on every call and does not reuse convertView. images must be at least as
     * long as labels and hold no null, since each Integer is unboxed for the compare; 0 means no
     * icon, and INVISIBLE keeps the icon's space so labels stay aligned.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.spinnerimage, parent, false);

        String label = this.labels[position];
        Integer image = this.images[position];

        TextView l = (TextView) row.findViewById(R.id.spinnerTarget1);
        ImageView im = (ImageView) row.findViewById(R.id.imageView11);

        l.setText(label);

        if (image != 0) {
            im.setImageResource(image);
        } else {
            im.setVisibility(View.INVISIBLE);
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the textViewResourceId layout to have a TextView as its root; the width
        // and padding values here are in pixels.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(typeface);
        v.setMaxWidth(110);
        v.setPadding(0, 5, 0, 5);
        v.setTextColor(Color.parseColor("#000000"));
        return v;
    }
}
