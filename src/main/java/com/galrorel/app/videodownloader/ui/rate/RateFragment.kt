/*
 * Shows a dialog where the user rates the app on a rating bar whose starting value comes from
 * RateViewModel. A rating above 4 stores the "isShowRateToUser" flag in the disk cache and opens
 * the store page for this app's own package. A lower rating, like the cancel button, rewrites the
 * cached "minTotalSuccess" value and then offers to send a feedback email.
 */
package com.galrorel.app.videodownloader.ui.rate

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.CacheDiskUtils
import com.galrorel.app.videodownloader.databinding.FragmentRateBinding
import com.galrorel.app.videodownloader.ext.runWithTryCatch
import com.galrorel.app.videodownloader.util.StoreUtils
import com.galrorel.tube.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RateFragment : Hilt_RateFragment() {

    /**
     * Bound from the fragment's view, so it is usable only while that view exists, between
     * onViewCreated and view destruction.
     */
    private val binding: FragmentRateBinding by viewBinding(FragmentRateBinding::bind)

    private val viewModel: RateViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Hides the title bar; a window feature has to be requested before content is set on the
        // window, so it is done right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each emitted value overwrites the bar, so a later emission can replace what the user
        // picked; tying it to viewLifecycleOwner stops updates once the view is gone.
        viewModel.rate.observe(viewLifecycleOwner) { rate ->
            binding.ratingBar.rating = rate
        }

        // Called after the observer is attached, so a value it posts reaches the bar.
        viewModel.guideRate()
        binding.apply {
            btnOk.setOnClickListener {
                // Strictly above 4: 4.5 or 5 goes to the store, while 4.0 takes the feedback path.
                if (ratingBar.rating > 4) {
                    dismiss()
                    CacheDiskUtils.getInstance().put("isShowRateToUser", "1")
                    StoreUtils.openStoreWithPackage(requireContext(), requireContext().packageName)
                } else {
                    // A missing or non-numeric cached value falls back to 1. Stored "1" becomes
                    // "5", and any other number, such as "5" or "10", becomes "10".
                    val minTotal =
                        CacheDiskUtils.getInstance().getString("minTotalSuccess", "1")
                            .toIntOrNull() ?: 1
                    val value = if (minTotal == 1) {
                        "5"
                    } else {
                        "10"
                    }
                    CacheDiskUtils.getInstance().put(
                        "minTotalSuccess",
                        value
                    )
                    val alertDialogBuilder = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.feedback)
                        setMessage(R.string.msg_feedback)
                        setNegativeButton(android.R.string.cancel) { _, _ ->
                            dismiss()
                        }
                        // Both buttons also close the rating dialog; only OK builds and sends the
                        // email intent.
                        setPositiveButton(android.R.string.ok) { _, _ ->
                            dismiss()
                            val deviceInfo =
                                "Device: " + Build.MODEL
                            val subject =
                                "[" + getString(R.string.feedback) + "] " + getString(R.string.app_name)
                            val body =
                                "App: 1.6 / 6\n" + deviceInfo + "\n---\n\n" +
                                        "[" + getString(R.string.feedback) + "]" + "\n"

                            //open mail app
                            val emailIntent = Intent(Intent.ACTION_SENDTO)
                            emailIntent.data = Uri.parse("mailto:")
                            emailIntent.putExtra(
                                Intent.EXTRA_EMAIL,
                                arrayOf("support@mail.example")
                            )
                            emailIntent.putExtra(
                                Intent.EXTRA_SUBJECT,
                                subject
                            )
                            emailIntent.putExtra(
                                Intent.EXTRA_TEXT, body
                            )
                            // When no app handles mailto the intent is skipped silently, and
                            // runWithTryCatch wraps the launch itself.
                            if (emailIntent.resolveActivity(requireContext().packageManager) != null) {
                                runWithTryCatch {
                                    startActivity(emailIntent)
                                }
                            }
                        }
                    }
                    alertDialogBuilder.show()
                }
            }
            // Applies the same threshold change as a low rating, but closes without offering
            // feedback.
            btnCancel.setOnClickListener {
                val minTotal =
                    CacheDiskUtils.getInstance().getString("minTotalSuccess", "1")
                        .toIntOrNull() ?: 1
                val value = if (minTotal == 1) {
                    "5"
                } else {
                    "10"
                }
                CacheDiskUtils.getInstance().put(
                    "minTotalSuccess",
                    value
                )
                dismiss()
            }
        }
    }
}
