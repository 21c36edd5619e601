/*
 * Shows RecommendEntity.ListBean results in cells built from layout_home_gridview, the same layout
 * HomeGridViewAdapter uses, loading each home_img with Glide into iv_img.
 */
package com.mellerex.oldphotos.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mellerex.corecommon.base.adapter.CustomBaseAdapter;
import com.mellerex.corecommon.base.adapter.ViewHolder;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.model.entity.RecommendEntity;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 查看结果
 */
public class ResultListAdapter extends CustomBaseAdapter<RecommendEntity.ListBean> {
    private Context context;

    public ResultListAdapter(Context context,List<RecommendEntity.ListBean> data) {
        super(context, R.layout.layout_home_gridview, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, RecommendEntity.ListBean item, int position) {
        if(item !=null){
            // Null items are skipped; the asynchronous Glide request is bound to the context
            // passed to the constructor.
            Glide.with(context).load(item.getHome_img()).into(((ImageView)holder.getView(R.id.iv_img)));
        }

    }
}
