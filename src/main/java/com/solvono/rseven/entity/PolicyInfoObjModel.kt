/*
 * Holds the policy fields, all defaulting to zero or empty strings, and toString shows only
 * pageUrl.
 */
package com.solvono.rseven.entity

class PolicyInfoObjModel {
    var id = 0
    var privUid = ""
    var privContent = ""
    var channelId = ""
    var channelName = ""
    var channelType = ""
    var pageUrl = ""
    var createDate = ""
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
