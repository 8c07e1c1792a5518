/*
 * Holds a response with a code, a message and a nested policy object, and toString prints all
 * three.
 */
package com.solvono.rseven.entity

class PolicyInfoModel {

    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
