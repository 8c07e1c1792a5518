/*
 * Shows saved images. Each String item is a path or URI that Glide loads into the rounded
 * QMUIRadiusImageView of an item_my_file row.
 */
package com.solvono.rseven.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.solvono.rseven.R;

import java.util.List;

public class MyFileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public MyFileAdapter(List<String> data) {
        super(R.layout.item_my_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        QMUIRadiusImageView imageView = helper.getView(R.id.aiv_item);
        // Glide is tied to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(getContext()).load(item).into(imageView);
    }

}
