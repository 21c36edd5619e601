/*
 * Base adapter for a banner whose pages are bare ImageViews: it creates each page view and its
 * MyBannerImageHolder, leaving data binding to subclasses.
 */
package com.mellerex.oldphotos.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class MyBannerImageAdapter<T> extends BannerAdapter<T, MyBannerImageHolder> {

    public MyBannerImageAdapter(List<T> mData) {
        super(mData);
    }

    @Override
    public MyBannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder casts its view to ImageView, so the view created here must stay an ImageView.
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new MyBannerImageHolder(imageView);
    }

}
