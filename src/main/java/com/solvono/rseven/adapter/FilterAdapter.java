/*
 * Shows each MagicFilterType as a thumbnail plus name, marking the row at checkPosition by setting
 * its text view selected. updateCheckPosition moves that mark by rebinding just the previous and
 * new rows.
 */
package com.solvono.rseven.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvono.rseven.R;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<MagicFilterType, BaseViewHolder> {

    private int checkPosition;

    public FilterAdapter(List<MagicFilterType> data, int checkPosition) {
        super(R.layout.item_filter, data);
        this.checkPosition = checkPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.iv_item, FilterTypeHelper.FilterType2Thumb(item));
        TextView tv = helper.getView(R.id.tv_item);
        tv.setText(FilterTypeHelper.FilterType2Name(item));
        tv.setSelected(getItemPosition(item) == checkPosition);
    }

    public void updateCheckPosition(int checkPosition) {
        // An unchanged position returns early. Otherwise both rows are rebound so one loses and
        // the other gains the selected state, e.g. moving from 2 to 5 refreshes rows 2 and 5.
        if (checkPosition == this.checkPosition)
            return;
        int oldCheckPosition = this.checkPosition;
        this.checkPosition = checkPosition;
        notifyItemChanged(oldCheckPosition);
        notifyItemChanged(this.checkPosition);
    }
}
