/*
 * Tests the picture editor end to end on a 200 x 160 picture filled with one known blue. open
 * writes the picture and starts the editor with a TYPE, pick clicks a row of the tool list, and
 * drag sends a down, move and up gesture mapped from picture to view coordinates. save presses the
 * "保存" text, requires the page to close and exactly one file to appear, and decodes it. page and
 * editView are set by open and read by pick, drag and save, so open runs first in every test that
 * uses them. Colours are compared with assertColor's tolerance, so small shifts still pass.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvono.rseven.activity.PicEditorActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PicEditorActivityTest extends AppTest {
    /**
     * The fill of every input picture; a pixel that still matches it was left untouched by the
     * edit.
     */
    private static final int BLUE = Color.rgb(40, 120, 200);
    /**
     * Set by open, or directly by the unreadable-picture test; the helpers read it.
     */
    private PicEditorActivity page;
    private View editView;

    private void open(int type) throws Exception {
        // Every test writes its input to the same in.png in the cache folder.
        File in = picture(new File(App.getContext().getCacheDir(), "in.png"), BLUE);
        page = start(PicEditorActivity.class, new Intent(App.getContext(), PicEditorActivity.class)
                .putExtra("PATH", in.getPath()).putExtra("TYPE", type));
        editView = page.findViewById(R.id.pic_edit_view);
    }

    private void pick(int position) {
        RecyclerView tools = page.findViewById(R.id.rv_edit_tools);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the row
        // must already be laid out.
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Drags a finger over the edit view between two points of the 200 x 160 picture. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        // Fits the picture inside the view at its aspect ratio and centres it; a 400 x 400 view
        // gives scale min(2, 2.5) = 2, left 0 and top (400 - 320) / 2 = 40.
        float scale = Math.min(editView.getWidth() / 200f, editView.getHeight() / 160f);
        float left = (editView.getWidth() - 200 * scale) / 2;
        float top = (editView.getHeight() - 160 * scale) / 2;
        // All three events share one timestamp, and the move jumps from the start point to the end
        // point in a single step.
        long now = SystemClock.uptimeMillis();
        editView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + fromX * scale, top + fromY * scale, 0));
        editView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, left + toX * scale, top + toY * scale, 0));
        editView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left + toX * scale, top + toY * scale, 0));
    }

    /** Saves through the top bar and reads back the one new picture in the app's folder. */
    private Bitmap save() {
        assertTrue(clickText(page.getWindow().getDecorView(), "保存"));
        assertTrue(page.isFinishing());
        // Exactly one file means the save wrote one picture into a folder that began empty.
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    private static void assertColor(int expected, int actual) {
        // Distance is the sum of absolute red, green and blue differences, with alpha ignored; for
        // example (40, 120, 200) against (45, 118, 190) gives 5 + 2 + 10 = 17, which passes
        // because it is under 30.
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), distance < 30);
    }

    @Test
    public void graffitiDrawsInThePickedColour() throws Exception {
        open(1);
        // Tool row 3 sets the stroke colour that is asserted below as 0xFF43A047.
        pick(3);
        drag(20, 80, 180, 80);
        Bitmap result = save();
        assertColor(0xFF43A047, result.getPixel(100, 80));
        // The stroke's middle (100, 80) takes the picked colour, while (100, 20), off the line,
        // stays BLUE.
        assertColor(BLUE, result.getPixel(100, 20));
    }

    @Test
    public void clearingDropsTheLines() throws Exception {
        open(1);
        drag(20, 80, 180, 80);
        // Row 0, picked after drawing, must remove the stroke, so its middle is BLUE again.
        pick(0);
        assertColor(BLUE, save().getPixel(100, 80));
    }

    @Test
    public void stickerIsPlacedAndDragged() throws Exception {
        open(2);
        pick(0);
        // Drags from the picture's centre (100, 80), where the sticker row placed the sticker, to
        // (150, 80).
        drag(100, 80, 150, 80);
        Bitmap result = save();
        assertColor(0xFFFF7043, result.getPixel(150, 80));
        // The sticker's colour must appear at the drag's end, and (75, 80), 25 px left of the
        // start, must be BLUE, so the sticker no longer covers it.
        assertColor(BLUE, result.getPixel(100 - 25, 80));
    }

    @Test
    public void filterIsShownAsPickedAndApplied() throws Exception {
        open(3);
        pick(1);
        RecyclerView tools = page.findViewById(R.id.rv_edit_tools);
        // The looper runs so that the list has rebound the rows before the selected state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tools.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item).isSelected());
        int pixel = save().getPixel(100, 80);
        // R, G and B must lie within 5 of each other, i.e. grey; BLUE's red differs from its blue
        // by 160 and from its green by 80, so the filter must have changed it.
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 6 && Math.abs(Color.red(pixel) - Color.green(pixel)) < 6);
    }

    @Test
    public void cropKeepsTheDraggedRegion() throws Exception {
        open(5);
        // In picture coordinates the box runs from (20, 20) to (120, 100), so the result is 120 -
        // 20 = 100 wide and 100 - 20 = 80 high.
        drag(20, 20, 120, 100);
        Bitmap result = save();
        assertEquals(100, result.getWidth());
        assertEquals(80, result.getHeight());
    }

    @Test
    public void thinCropAtTheRightEdgeStaysInsideThePicture() throws Exception {
        open(5);
        // The box starts at x 199.8, just inside the 200 px edge, and ends at 210, past it.
        drag(199.8f, 20, 210, 100);
        Bitmap result = save();
        // Only one pixel of width lies inside the picture, so the result must be 1 x 80.
        assertEquals(1, result.getWidth());
        assertEquals(80, result.getHeight());
    }

    @Test
    public void unreadablePictureClosesWithAToast() {
        // No TYPE extra and a path that does not exist: the editor must toast the picture-error
        // text and close.
        page = start(PicEditorActivity.class, new Intent(App.getContext(), PicEditorActivity.class).putExtra("PATH", "/nowhere.png"));
        assertEquals("图片错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
