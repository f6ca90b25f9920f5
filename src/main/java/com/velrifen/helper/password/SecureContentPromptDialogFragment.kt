package com.velrifen.helper.password

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.velrifen.helper.R
import com.velrifen.helper.databinding.DialogFragmentSecureContentPromptBinding

/**
 * The password prompt of SecureContentPromptHelper: hands the typed password, or null when
 * cancelled, to onResult once.
 */
class SecureContentPromptDialogFragment : DialogFragment() {

    var onResult: ((String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A prompt restored with a recreated activity has lost the request that showed it, so it
        // closes, and the user asks again.
        if (onResult == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogFragmentSecureContentPromptBinding.inflate(layoutInflater)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.secure_content_prompt_title)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish(binding.etPassword.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> finish(null) }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        finish(null)
    }

    private fun finish(password: String?) {
        onResult?.invoke(password)
        onResult = null
    }
}
