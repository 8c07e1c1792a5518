/*
 * Entry screen that runs the privacy dialog check and then forwards to LauncherActivity. It
 * finishes itself on every path, so it never stays on the back stack.
 */
package com.solvono.rseven.activity

import com.solvono.rseven.R
import com.solvono.rseven.base.BaseActivity
import com.solvono.rseven.view.PrivacyDialog

import org.jetbrains.anko.internals.AnkoInternals

class StartActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    override fun init() {
        // Accepting opens LauncherActivity and finishes this screen; declining only finishes it,
        // so no next screen is opened.
        val showPrivacy =
            PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    AnkoInternals.internalStartActivity(
                        this@StartActivity,
                        LauncherActivity::class.java,
                        arrayOf()
                    )
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }
            })
        // A false result opens LauncherActivity right away instead of waiting for the listener.
        if (!showPrivacy) {
            AnkoInternals.internalStartActivity(this, LauncherActivity::class.java, arrayOf())
            finish()
        }
    }
}
