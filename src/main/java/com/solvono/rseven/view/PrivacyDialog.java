/*
 * Stores consent as one boolean in a private preferences file and returns at once when it is set.
 * Otherwise it builds a message with two clickable spans that open the policy and agreement pages,
 * and shows a dialog that the back key cannot dismiss. The flag is written only on agree, before
 * the listener is called. Disagree calls onNegtiveClick without storing anything, so the dialog
 * comes back on the next call.
 */
package com.solvono.rseven.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvono.rseven.R;
import com.solvono.rseven.activity.PrivacyActivity;

/**
 * The consent dialog shown before first use. Agreeing is remembered, so it shows only until then.
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private static final String PREFS = "privacy";
    private static final String AGREED = "agreed";

    /**
     * Returns true when the dialog is shown, false when the user has agreed before.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(AGREED, false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + context.getString(R.string.app_name) + "！使用前请您阅读并同意");
        appendLink(text, "《隐私政策》", context, PrivacyActivity.ShowPolicy);
        text.append("和");
        appendLink(text, "《用户协议》", context, PrivacyActivity.ShowUserAgreement);
        text.append("。相机和存储权限仅用于拍照、编辑和保存图片。");
        // Not cancelable, so the only way out is one of the two buttons, and the listener always
        // hears the choice.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("隐私政策和用户协议")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // apply writes asynchronously, but the new value is visible to getBoolean in
                    // this process at once.
                    prefs.edit().putBoolean(AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    private static void appendLink(SpannableStringBuilder text, String label, Context context, int type) {
        // Recording the length before appending makes the span cover exactly the label.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(context, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
