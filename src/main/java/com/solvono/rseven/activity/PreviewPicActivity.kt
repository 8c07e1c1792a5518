/*
 * Shows one image file, whose path comes in the "PATH" extra, by loading it with Glide and showing
 * two banner ads. If the path is blank or the file doesn't exist, it shows an error toast and
 * closes.
 */
package com.solvono.rseven.activity

import android.widget.Toast

import com.bumptech.glide.Glide
import com.solvono.rseven.R
import com.solvono.rseven.ad.AdActivity

import java.io.File

import kotlinx.android.synthetic.main.activity_preview_pic.*

class PreviewPicActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_preview_pic
    }

    override fun init() {
        ib_back.setOnClickListener { finish() }
        val path = intent.getStringExtra("PATH")
        if (!path.isNullOrEmpty() && File(path).exists()) {
            Glide.with(this).load(path).into(photo_view)
            //展示横幅广告
            showSecondPageAd_TwoBanner(bannerView, bannerView2)
        } else {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
            finish()
        }

    }
}
