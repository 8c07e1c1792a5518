/*
 * Shows the images in the app's image directory as a three-column grid and opens a full-screen
 * preview when one is tapped. init builds the adapter and grid, then asks for read storage
 * permission. The list loads only when the permissionSuc hook fires, and each load updates the
 * empty-state text.
 */
package com.solvono.rseven.activity

import android.Manifest
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.solvono.rseven.App
import com.solvono.rseven.R
import com.solvono.rseven.ad.AdActivity
import com.solvono.rseven.adapter.MyFileAdapter

import java.io.File

import kotlinx.android.synthetic.main.activity_my_file.*

import org.jetbrains.anko.internals.AnkoInternals

class MyFileActivity : AdActivity() {
    private var turnSystemPermission: Boolean = false
    private lateinit var adapter: MyFileAdapter
    override fun getContentViewId(): Int {
        return R.layout.activity_my_file
    }

    override fun init() {
        topBar.setTitle("我的文件")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        adapter = MyFileAdapter(mutableListOf())
        // Sends the tapped item's full path under the "PATH" extra, which is the key
        // PreviewPicActivity reads.
        adapter.setOnItemClickListener { _, _, position ->
            AnkoInternals.internalStartActivity(
                this,
                PreviewPicActivity::class.java,
                arrayOf("PATH" to adapter.getItem(position))
            )
        }
        recycler_my_file.layoutManager = GridLayoutManager(this, 3)
        recycler_my_file.adapter = adapter

        //读权限
        getPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun permissionSuc() {
        super.permissionSuc()
        loadData()
    }

    private fun loadData() {
        // list() gives bare file names, or null when the path can't be listed as a directory; the
        // check below handles both cases.
        val list = File(App.getContext().imgPath).list()
        if (!list.isNullOrEmpty()) {
            val mutableList = mutableListOf<String>()
            list.forEach {
                // Joins the directory and the name, so "a.jpg" becomes "<imgPath>/a.jpg".
                mutableList.add("${App.getContext().imgPath}/$it")
            }
            // A null or empty listing skips this step, so the adapter keeps whatever items it had
            // before.
            adapter.setNewInstance(mutableList)
        }
        isEmpty()
    }

    private fun isEmpty() {
        //根据列表是否为空，决定空页面是否显示
        tv_my_file_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the reload, so each time it is set it causes exactly one
        // extra load on resume.
        if (turnSystemPermission) {
            turnSystemPermission = false
            loadData()
        }
    }
}
