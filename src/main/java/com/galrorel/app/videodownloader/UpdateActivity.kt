/*
 * Shows the update screen, whose button opens Toolkit.updateUri in an app that handles
 * ACTION_VIEW. A failure to start that activity goes to crash logging and an error toast.
 */
package com.galrorel.app.videodownloader

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import by.kirich1409.viewbindingdelegate.viewBinding

import com.galrorel.app.videodownloader.databinding.ActivityUpdateBinding
import com.galrorel.app.videodownloader.firebase.AppCrashlytics
import com.galrorel.tube.app.videodownloader.R

class UpdateActivity : AppCompatActivity(R.layout.activity_update) {

    private val binding: ActivityUpdateBinding by viewBinding(ActivityUpdateBinding::bind)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.btnUpdate.setOnClickListener {
            // startActivity throws ActivityNotFoundException when no app can handle the intent,
            // which this catch covers.
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setData(Toolkit.updateUri)
                )
            } catch (e: Exception) {
                AppCrashlytics.logException(e)
                AppToast.showToast(R.string.error)

            }
        }
    }

}
