/*
 * Home tab offering four image-edit modes beside a feed ad. A button click stores the mode in
 * type, then opens the image picker if storage access is granted, or shows a dialog that can
 * request it. After the permission hook a video ad plays, and its close hook opens the picker. A
 * picked image starts PicEditorActivity with its path and the stored mode.
 */
package com.solvono.rseven.fragment

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.solvono.rseven.R
import com.solvono.rseven.activity.PicEditorActivity
import com.solvono.rseven.ad.AdFragment
import com.solvono.rseven.view.PicEditView
import org.jetbrains.anko.internals.AnkoInternals

class Main1Fragment : AdFragment(), View.OnClickListener {
    private var pickerMeida: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * -1 means no button has been clicked yet, and fragmentAdClose checks for it before opening
     * the picker.
     */
    private var type = -1

    override fun getLayoutId(): Int = R.layout.fragment_main1

    override fun initKotlinWidget() {
        showFeedAd(requireView().findViewById<FrameLayout>(R.id.fl_feed))
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_graffiti).setOnClickListener(this)
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_stickers).setOnClickListener(this)
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_filter).setOnClickListener(this)
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_crop).setOnClickListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // 选择图片
        pickerMeida = registerForActivityResult(PickerMediaContract()) {
            if (it.isPicker) {
                // Passes only the first picked item's path, and type is read when the result
                // arrives, so it holds the last clicked mode.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    PicEditorActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "PATH" to it.resultData[0].path,
                        "TYPE" to type
                    )
                )
            }
        }
    }

    override fun onClick(v: View) {
        // Views are matched against each button, and any other view yields 0, not -1, so a later
        // ad close would still open the picker.
        type = when (v) {
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_graffiti) -> PicEditView.TYPE_GRAFFITI
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_stickers) -> PicEditView.TYPE_STICKERS
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_filter) -> PicEditView.TYPE_FILTER
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_crop) -> PicEditView.TYPE_CROP
            else -> 0
        }
        val builder = QMUIDialog.MessageDialogBuilder(activity)

        if (XXPermissions.isGranted(
                mContext, Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            pickerMeida?.launch(
                PickerMediaParameter()
                    .picture()
                    .requestCode(type)
            )
            builder.show().dismiss()
        } else {

            builder.setTitle("提示：")
                .setMessage("未授予储存权限，无法获取本地资源，本地资源用于滤镜，涂鸦，贴纸，裁剪")
                .addAction(
                    "取消"
                ) { dialog, _ ->
                    dialog.dismiss()
                }.addAction(
                    "确定"
                ) { dialog, _ ->
                    getPermission(Permission.MANAGE_EXTERNAL_STORAGE)
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun permissionSuc() {
        super.permissionSuc()
        // A video ad is shown here, and the picker launch waits for that ad's close hook.
        showVideoAd()
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Relaunches the picker with the stored mode as both request code and the type later
        // passed to the editor.
        if (type != -1) {
            pickerMeida?.launch(
                PickerMediaParameter()
                    .picture()
                    .requestCode(type)
            )
        }
    }
}
