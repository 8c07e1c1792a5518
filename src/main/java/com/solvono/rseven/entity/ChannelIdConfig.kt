/*
 * Maps the build's channel string resource to a numeric channel id, and getValue returns null when
 * the string matches no key.
 */
package com.solvono.rseven.entity

import com.solvono.rseven.App
import com.solvono.rseven.R

object ChannelIdConfig {
    private val values = hashMapOf("huawei" to 8,"vivo" to 9,"xiaomi" to 11,"oppo" to 12, "tecent" to 13, "wandoujia" to  14, "three" to 15, "baidu" to 16,"meizu" to 17)

    @JvmStatic
    fun getValue(): Int? {
        return values[App.getContext().getString(R.string.channel)]
    }
}
