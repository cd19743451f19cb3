/*
 * Shows a string resource as a short toast through ToastUtils.
 */
package com.galrorel.app.videodownloader

import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils

object AppToast {

    fun showToast(@StringRes resId: Int) {
        ToastUtils.showShort(resId)
    }
}
