package com.solvono.rseven.entity

class AdConfigModel {

    var code: Int = 0
    var msg: String = ""
    /**
     * Ad ids and switches by name (appName, huawei, vivo, status, adMode, adDelay, zol, ...).
     */
    var obj: Map<String, String>? = null
    var closeAd: Int = 0
    var vacation: Int = 0

    override fun toString(): String {
        return "AdConfigModel(code=$code, msg='$msg', closeAd=$closeAd, vacation=$vacation, obj=$obj)"
    }
}
