/*
 * Tests the third tab's list of entries and the pages they lead to: the grid over the app's
 * picture folder, the single-picture preview and the feedback form. Tests write PNGs into
 * App.getImgPath() before opening a page. Rows are looked up by adapter position once the
 * RecyclerView has bound them, then clicked, and the next started intent is checked. Results shown
 * to the user are read from the latest toast, and the personal-ads switch is checked through
 * TTAdManagerHolder's stored notice state.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvono.rseven.activity.FeedbackActivity;
import com.solvono.rseven.activity.MyFileActivity;
import com.solvono.rseven.activity.PreviewPicActivity;
import com.solvono.rseven.activity.PrivacyActivity;
import com.solvono.rseven.ad.TTAdManagerHolder;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The "我的" tab and the pages it opens: My files, preview, feedback. */
public class MineTest extends AppTest {

    @Test
    public void entriesOpenTheirPagesAndTheSwitchStoresTheAdsChoice() throws Exception {
        MainActivity page = start(MainActivity.class);
        ((QMUITabSegment) page.findViewById(R.id.tabs)).selectTab(2);
        // The tab's list only exists after the looper has run the tab switch, hence the wait for
        // rv_mine.
        waitUntil(() -> page.findViewById(R.id.rv_mine) != null);
        RecyclerView entries = page.findViewById(R.id.rv_mine);
        // Position 3 being bound means the first four rows exist, which are all the loop below
        // clicks.
        waitUntil(() -> entries.findViewHolderForAdapterPosition(3) != null);
        // Targets listed by row; the last two rows open the same page and differ only by the
        // "type" extra.
        String[] opens = {MyFileActivity.class.getName(), FeedbackActivity.class.getName(),
                PrivacyActivity.class.getName(), PrivacyActivity.class.getName()};
        for (int i = 0; i < opens.length; i++) {
            entries.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent opened = nextStarted();
            assertEquals(opens[i], opened.getComponent().getClassName());
            if (i >= 2) {
                // For rows 2 and 3 the extra is i - 2, so row 2 opens type 0 and row 3 opens type
                // 1.
                assertEquals(i - 2, opened.getIntExtra("type", -1));
            }
        }
        SwitchCompat personalAds = page.findViewById(R.id.sw_personal_ads);
        assertTrue(personalAds.isChecked());
        personalAds.performClick();
        // The switch starts checked, and one click must turn the stored notice state off.
        assertFalse(TTAdManagerHolder.getNoticeState());
    }

    /**
     * Grants the page's storage request at once; answerPermissions reads the last request, so the
     * page must have asked during setup.
     */
    private MyFileActivity myFiles() {
        MyFileActivity page = start(MyFileActivity.class);
        answerPermissions(page, true);
        return page;
    }

    @Test
    public void myFilesListsThePicturesAndOpensOne() throws Exception {
        // Both pictures are written before the page starts, so they are present when it lists the
        // folder.
        File first = picture(new File(App.getContext().getImgPath(), "a.png"), Color.RED);
        picture(new File(App.getContext().getImgPath(), "b.png"), Color.GREEN);
        MyFileActivity page = myFiles();
        RecyclerView grid = page.findViewById(R.id.recycler_my_file);
        assertEquals(2, grid.getAdapter().getItemCount());
        // With two pictures the grid has two items and the empty-text view is gone.
        assertEquals(View.GONE, page.findViewById(R.id.tv_my_file_empty).getVisibility());
        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewPicActivity.class.getName(), preview.getComponent().getClassName());
        // Only the folder is compared, so either picture may sit first in the grid.
        assertTrue(new File(preview.getStringExtra("PATH")).getParent().equals(first.getParent()));
    }

    @Test
    public void myFilesWithoutPicturesShowsTheEmptyView() {
        // With no picture written the empty-text view shows; this relies on the picture folder
        // starting empty in each test.
        assertEquals(View.VISIBLE, myFiles().findViewById(R.id.tv_my_file_empty).getVisibility());
    }

    @Test
    public void previewShowsThePictureOrClosesWhenItIsGone() throws Exception {
        File file = picture(new File(App.getContext().getImgPath(), "a.png"), Color.RED);
        PreviewPicActivity page = start(PreviewPicActivity.class, new Intent(App.getContext(), PreviewPicActivity.class).putExtra("PATH", file.getPath()));
        ImageView photo = page.findViewById(R.id.photo_view);
        // The drawable appears only once the picture has been decoded, so the test waits for it.
        waitUntil(() -> photo.getDrawable() != null);
        assertFalse(page.isFinishing());

        file.delete();
        page = start(PreviewPicActivity.class, new Intent(App.getContext(), PreviewPicActivity.class).putExtra("PATH", file.getPath()));
        // After the file is deleted, the same start must toast "图片错误！" (picture error) and close.
        assertEquals("图片错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackNeedsTextThenSubmits() {
        FeedbackActivity page = start(FeedbackActivity.class);
        page.findViewById(R.id.btnSubmit).performClick();
        // Submitting an empty form toasts "未输入内容" (nothing entered) and keeps the page open.
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife takes one click at a time
        ((EditText) page.findViewById(R.id.etContent)).setText("滤镜太少");
        page.findViewById(R.id.btnSubmit).performClick();
        // With text entered, submitting toasts "提交成功" (submitted) and closes the page.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
