/*
 * Reads PATH and TYPE from the launching intent, decodes the picture and hands it to PicEditView,
 * then fills the horizontal tool strip with the adapter for that type. Crop and any other type get
 * no strip. Each tool tap only forwards a choice to the view (a line colour, a sticker bitmap or a
 * filter), and the view keeps all edit state. Save asks the view for result() and finishes only
 * when FileUtils reports success, so a failed write keeps the page open for another try.
 */
package com.solvono.rseven.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.solvono.rseven.R;
import com.solvono.rseven.adapter.FilterAdapter;
import com.solvono.rseven.adapter.GraffitiColorAdapter;
import com.solvono.rseven.adapter.StickersAdapter;
import com.solvono.rseven.base.BaseActivity;
import com.solvono.rseven.util.FileUtils;
import com.solvono.rseven.view.PicEditView;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Edits the picture at PATH by TYPE (1 graffiti, 2 stickers, 3 filter, 5 crop). Save writes the
 * result as a new image in App.getImgPath(); back leaves without saving.
 */
public class PicEditorActivity extends BaseActivity {
    /** Position 0 clears the lines; the others pick the line colour. */
    private static final Integer[] GRAFFITI_ITEMS = {R.drawable.graffiti_clear, R.drawable.graffiti_red,
            R.drawable.graffiti_yellow, R.drawable.graffiti_green, R.drawable.graffiti_blue,
            R.drawable.graffiti_black, R.drawable.graffiti_white};
    /**
     * Indexed by the same positions as GRAFFITI_ITEMS, so both arrays must keep the same length
     * and order. Entry 0 is never used as a colour, because tapping position 0 clears instead.
     */
    private static final int[] GRAFFITI_COLORS = {0, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5,
            0xFF212121, 0xFFFAFAFA};
    /**
     * Tap positions index this array directly, so it must match the list handed to
     * StickersAdapter.
     */
    private static final Integer[] STICKERS = {R.drawable.sticker_circle, R.drawable.sticker_square,
            R.drawable.sticker_triangle, R.drawable.sticker_star};

    /**
     * Set in init. Every tool callback writes into it, and save reads the edited result back from
     * it.
     */
    private PicEditView editView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pic_editor;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", View.generateViewId()).setOnClickListener(v -> save());
        editView = findViewById(R.id.pic_edit_view);
        RecyclerView tools = findViewById(R.id.rv_edit_tools);
        tools.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // decodeFile gives null when PATH is absent or unreadable. Returning right after finish
        // keeps setPicture from copying a null bitmap.
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("PATH"));
        if (picture == null) {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // With no TYPE extra the page opens in graffiti mode.
        int type = getIntent().getIntExtra("TYPE", PicEditView.TYPE_GRAFFITI);
        editView.setPicture(picture, type);
        if (type == PicEditView.TYPE_GRAFFITI) {
            topBar.setTitle("涂鸦");
            GraffitiColorAdapter adapter = new GraffitiColorAdapter(new ArrayList<>(Arrays.asList(GRAFFITI_ITEMS)));
            // Preselects the colour at position 1, so lines drawn before any tap already have a
            // colour.
            editView.setLineColor(GRAFFITI_COLORS[1]);
            adapter.setOnItemClickListener((a, v, position) -> {
                // Clearing leaves the check mark where it was, so the current colour stays
                // selected and the next line keeps it.
                if (position == 0) {
                    editView.clearLines();
                } else {
                    adapter.updateCheck(position);
                    editView.setLineColor(GRAFFITI_COLORS[position]);
                }
            });
            tools.setAdapter(adapter);
        } else if (type == PicEditView.TYPE_STICKERS) {
            topBar.setTitle("贴纸");
            StickersAdapter adapter = new StickersAdapter(new ArrayList<>(Arrays.asList(STICKERS)));
            // Each tap decodes the drawable again, and setSticker recentres it, replacing any
            // sticker placed earlier.
            adapter.setOnItemClickListener((a, v, position) ->
                    editView.setSticker(BitmapFactory.decodeResource(getResources(), STICKERS[position])));
            tools.setAdapter(adapter);
        } else if (type == PicEditView.TYPE_FILTER) {
            topBar.setTitle("滤镜");
            // The adapter lists the enum in values() order, and the tap handler looks up
            // values()[position] in that same order. A tap at index n therefore applies the filter
            // shown at row n.
            FilterAdapter adapter = new FilterAdapter(new ArrayList<>(Arrays.asList(MagicFilterType.values())), 0);
            adapter.setOnItemClickListener((a, v, position) -> {
                adapter.updateCheckPosition(position);
                editView.setFilter(MagicFilterType.values()[position]);
            });
            tools.setAdapter(adapter);
        } else {
            topBar.setTitle("裁剪");
            // Crop is done by dragging on the view itself, so the strip is hidden rather than left
            // empty.
            tools.setVisibility(View.GONE);
        }
    }

    private void save() {
        // saveImage shows its own toast for both success and failure, so nothing more is shown
        // here.
        if (FileUtils.saveImage(this, editView.result())) {
            finish();
        }
    }
}
