/*
 * Shows a feedback screen with a top bar and one text field, whose submit button checks the input
 * and then closes the screen. The topBar and etContent fields and the route from the submit button
 * into onViewClick are filled in by FeedbackActivity_ViewBinding.
 */
package com.solvono.rseven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.solvono.rseven.R;
import com.solvono.rseven.ad.AdActivity;

public class FeedbackActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> FeedbackActivity.this.finish());
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            // Input made only of spaces counts as empty after trim, so the screen stays open and
            // shows a short warning toast.
            if (etContent.getText().toString().trim().isEmpty()) {
                Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
