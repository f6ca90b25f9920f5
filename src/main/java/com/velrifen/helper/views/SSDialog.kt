/*
 * Fills the velrifen_dialog binding once in init, wires each row's click, and wraps the root view
 * in an AppCompatDialog that show() opens. A companion WeakReference remembers the last dialog
 * shown by any instance, so a plain tap cannot stack a second one. refreshAppversion can be called
 * again after construction to update the version row.
 */
package com.velrifen.helper.views

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import com.velrifen.helper.R
import com.velrifen.helper.databinding.VelrifenDialogBinding
import com.velrifen.helper.languages.ApplicationLanguageSelectionDialog
import com.velrifen.helper.launcher.ActivityLauncherDelegateManager
import com.velrifen.helper.models.User
import com.velrifen.helper.sync.VelriFenSyncHelper
import com.velrifen.helper.sync.appupdate.AppUpdateSyncHelper
import com.velrifen.helper.views.sync.SyncDialogPresenter
import java.lang.ref.WeakReference

/**
 * The app dialog that the app bar's logo opens (velrifen_dialog): the signed-in user, the app version
 * (marked when the heartbeat found an update), the content sync state (a tap lists the recently updated
 * files), "sync now", the recently updated files through the listener, the interface language and log
 * out. The context is the activity that shows it.
 */
class SSDialog(private val context: Context) {

    fun interface SSDialogListener {
        fun onRecentlyUpdatedClicked()
    }

    /**
     * Throws ClassCastException unless the context is an AppCompatActivity, whose fragment manager
     * and startActivity the rows use.
     */
    private val activity = context as AppCompatActivity
    private val binding = VelrifenDialogBinding.inflate(LayoutInflater.from(context))
    private val dialog = AppCompatDialog(context)
    private var listener: SSDialogListener? = null

    init {
        binding.syncContainer.presenter = SyncDialogPresenter(activity)
        binding.textviewCurrentUser.text = context.getString(R.string.signed_in_as, User.getLiveUser().displayName)
        // Null-checked lookups: if the layout lacks the sync-now or recently-updated view, that
        // row is simply not wired.
        binding.root.findViewById<View>(R.id.textview_sync_now)?.setOnClickListener {
            VelriFenSyncHelper.scheduleSingleSync(context)
        }
        binding.root.findViewById<View>(R.id.textview_recently_updated)?.setOnClickListener {
            dialog.dismiss()
            // The listener is read at tap time, so one set after construction is used; with none,
            // the tap only dismisses.
            listener?.onRecentlyUpdatedClicked()
        }
        binding.languageSelectionContainer.setOnClickListener {
            dialog.dismiss()
            ApplicationLanguageSelectionDialog.newInstance().show(activity.supportFragmentManager, "interface")
        }
        binding.textviewLogout.setOnClickListener {
            dialog.dismiss()
            User.eraseLiveUser()
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back from the login
            // screen cannot return to a signed-in screen.
            activity.startActivity(ActivityLauncherDelegateManager.getLoginIntent(activity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        refreshAppversion()
        dialog.setContentView(binding.root)
    }

    fun setSsDialogListener(listener: SSDialogListener) {
        this.listener = listener
    }

    /** Opens the dialog; without forceOpen (a plain tap) not while another app dialog is still open. */
    fun show(forceOpen: Boolean) {
        // A dismissed or collected dialog gives false here, so only a dialog still on screen
        // blocks a plain tap.
        if (!forceOpen && openDialog?.get()?.isShowing == true) return
        openDialog = WeakReference(dialog)
        dialog.show()
    }

    fun refreshAppversion() {
        binding.textviewAppversionBody.text = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.relativeIconAlertAppVersion.visibility =
                if (AppUpdateSyncHelper.isAppUpdateAvailable(context)) View.VISIBLE else View.GONE
    }

    private companion object {
        /**
         * Weak, so a dismissed dialog and the activity it holds can still be collected.
         */
        var openDialog: WeakReference<Dialog>? = null
    }
}
