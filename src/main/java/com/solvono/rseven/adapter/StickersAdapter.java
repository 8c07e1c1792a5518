/*
 * Binds each Integer in the list as a drawable resource ID to the iv_item image of an
 * item_stickers row, with no selection state.
 */
package com.solvono.rseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvono.rseven.R;

import java.util.List;

public class StickersAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickersAdapter(List<Integer> data) {
        super(R.layout.item_stickers, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }

}
