/*
 * RecyclerView holder that keeps its root view, cast to ImageView, in a public field for banner
 * binding code.
 */
package com.mellerex.oldphotos.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class MyBannerImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public MyBannerImageHolder(View view) {
        super(view);
        this.imageView = (ImageView) view;
    }

}
