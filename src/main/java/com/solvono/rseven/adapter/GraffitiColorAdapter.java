/*
 * Lists color swatch drawables and shows a check overlay on the chosen one. updateCheck rebinds
 * the previous and new positions so the overlay moves.
 */
package com.solvono.rseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvono.rseven.R;

import java.util.List;

public class GraffitiColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 1, the first position allowed to show the check.
     */
    private int checkPosition = 1;

    public GraffitiColorAdapter(List<Integer> data) {
        super(R.layout.item_graffiti_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item1, item);
        int position = getItemPosition(item);
        // The overlay iv_item2 is visible only when the position equals checkPosition and is not
        // 0. Position 0 therefore never shows a check, even when chosen.
        helper.setGone(R.id.iv_item2, !(position != 0 && position == checkPosition));
    }

    public void updateCheck(int checkPosition) {
        int oldCheckPosition = this.checkPosition;
        this.checkPosition = checkPosition;
        notifyItemChanged(oldCheckPosition);
        notifyItemChanged(this.checkPosition);
    }

}
