/*
 * Builds the ad SDK's dislike dialog in code: a white vertical list with one tappable row per
 * filter word from DislikeInfo, plus a row for the personalisation prompt when the SDK provides
 * one. Rows report through listeners that callers set after construction. Because the row lambdas
 * read the fields only when tapped, setting a listener at any time before the tap works. A
 * filter-word row calls its listener and then dismisses, while the prompt row leaves the dialog
 * open.
 */
package com.solvono.rseven.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

/**
 * Lists why the user wants an ad gone. Tapping a reason reports it and closes; the last entry leads
 * to the personalisation setting.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Receives the filter word whose row was tapped, just before the dialog dismisses.
     */
    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    /**
     * Receives the prompt when its last row is tapped. The dialog stays open.
     */
    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    private OnDislikeItemClick onDislikeItemClick;
    private OnPersonalizationPromptClick onPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Rows appear in the order the SDK lists the words, and each lambda captures its own word.
        for (FilterWord word : dislikeInfo.getFilterWords()) {
            list.addView(item(context, word.getName(), () -> {
                if (onDislikeItemClick != null) {
                    onDislikeItemClick.onItemClick(word);
                }
                // Dismisses even when no listener has been set.
                dismiss();
            }));
        }
        PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            // No dismiss here, so the dialog stays up while the personalisation setting is
            // handled.
            list.addView(item(context, prompt.getName(), () -> {
                if (onPersonalizationPromptClick != null) {
                    onPersonalizationPromptClick.onClick(prompt);
                }
            }));
        }
        setContentView(list);
    }

    private static TextView item(Context context, String text, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 14 dp to pixels. At density 2 this gives 28 px of vertical padding and 56 px of
        // horizontal padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        this.onPersonalizationPromptClick = onPersonalizationPromptClick;
    }
}
