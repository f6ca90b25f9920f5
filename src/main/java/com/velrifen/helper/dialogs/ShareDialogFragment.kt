/*
 * The selection is the companion's static list, so addFile, removeFile and containsFile work
 * whether or not a dialog exists, and they compare files by id. While the dialog is started it
 * listens for FILES_CHANGED and refreshes its list, its empty text and its share button. Sharing
 * turns every selected file into a stream or a text line in one intent, then clears the selection,
 * broadcasts the change and dismisses.
 */
package com.velrifen.helper.dialogs

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent

/**
 * Share+: collects content files from the lists and viewers while it is open, lets the user
 * reorder and remove them, and sends them together in one share intent. The selection outlives
 * the dialog; every add or remove is announced with the local broadcast FILES_CHANGED. The
 * dialog does not block the screen behind it, so files can be added from the lists meanwhile.
 */
class ShareDialogFragment : DialogFragment() {

    /**
     * Created in onCreateView; refresh and startDragging use it, so neither may run before the
     * view exists.
     */
    private lateinit var adapter: ShareFileListRVAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Refreshes only while a view exists, because FILES_CHANGED may arrive after the view is gone.
     */
    private val filesChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            view?.let { refresh(it) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the screen behind, and
            // clearing FLAG_DIM_BEHIND keeps that screen undimmed.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setGravity(Gravity.END or Gravity.BOTTOM)
        }
        // Outside taps must not close the dialog, since those taps go to the lists beneath it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_share, container, false)
        adapter = ShareFileListRVAdapter(files, requireContext(), this)
        adapter.setShowDelete(true)
        adapter.setShowReorder(true)
        // A delete in a row goes through removeFile, which changes the shared selection and sends
        // FILES_CHANGED, and that broadcast refreshes this dialog.
        adapter.setShareFileListRVAdapterListener { item -> removeFile(requireContext(), item) }

        val recyclerView = view.findViewById<RecyclerView>(R.id.share_recycler_view)!!
        recyclerView.adapter = adapter
        // Only vertical drags are allowed and the swipe directions are 0, so onSwiped never fires.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Example: dragging row 0 below row 1 gives from 0 and to 1, and moveItem and
                // notifyItemMoved both get that same pair.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                adapter.moveItem(from, to)
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Drags start from the order button only (startDragging).
            override fun isLongPressDragEnabled() = false
        })
        itemTouchHelper.attachToRecyclerView(recyclerView)

        view.findViewById<View>(R.id.share_button)!!.setOnClickListener { shareFiles() }
        view.findViewById<View>(R.id.share_close_button)!!.setOnClickListener { dismiss() }
        // The first refresh sets the empty text and the button state before the view is shown.
        refresh(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // open turns true on every start and false only on dismiss, so a dialog that is stopped
        // but not dismissed still reports open.
        open = true
        // Registered only while started; changes made while stopped are picked up by the refresh
        // that follows.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(filesChangedReceiver, IntentFilter(FILES_CHANGED))
        view?.let { refresh(it) }
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(filesChangedReceiver)
        super.onStop()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        open = false
    }

    fun startDragging(viewHolder: RecyclerView.ViewHolder) {
        // Drags begin only here, because long-press dragging is off.
        itemTouchHelper.startDrag(viewHolder)
    }

    private fun refresh(view: View) {
        adapter.notifyDataSetChanged()
        // Empty selection: the empty text shows and sharing is disabled.
        view.findViewById<TextView>(R.id.share_empty_textview)!!.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.share_button)!!.isEnabled = files.isNotEmpty()
    }

    /** Downloaded files go as streams through the app's FileProvider, links as text. */
    private fun shareFiles() {
        val context = requireContext()
        val uris = ArrayList<Uri>()
        val links = StringBuilder()
        for (file in files) {
            HomebrewAnalyticsAgent.reportContentShare(file.id)
            // A local copy wins over a link. A file with neither is still reported to analytics
            // but left out of the intent.
            val localFile = file.getLocaFile(context)
            if (localFile != null) {
                // The authority is the package name plus .fileProvider; FileProvider.getUriForFile
                // throws IllegalArgumentException if no provider is configured with that authority
                // and a path covering the file.
                uris.add(FileProvider.getUriForFile(context, context.packageName + ".fileProvider", localFile))
            } else if (file.hasLinkPath()) {
                // Each link is one line: the readable name, a colon and a space, the path, then a
                // newline.
                links.append(file.readableName).append(": ").append(file.linkPath).append('\n')
            }
        }
        // Both the stream list and the text are always attached, even when empty; the read grant
        // lets the chosen app open the stream uris.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .putExtra(Intent.EXTRA_TEXT, links.toString())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.share_plus)))

        // The selection is cleared as soon as the chooser starts, whatever the user then picks.
        files.clear()
        filesChanged(context)
        dismiss()
    }

    companion object {
        /**
         * Action of the local broadcast sent after every change to the selection.
         */
        const val FILES_CHANGED = "multi_file_share_files_changed"

        /**
         * Process-wide: it outlives every dialog, and it is read and changed without any locking.
         */
        private val files = mutableListOf<ContentFile>()
        private var open = false

        fun isOpen(): Boolean = open

        @JvmStatic
        fun fileCount(): Int = files.size

        /**
         * The context is not used; files are matched by id only, so two objects with the same id
         * count as one.
         */
        @JvmStatic
        fun containsFile(context: Context, contentFile: ContentFile): Boolean = files.any { it.id == contentFile.id }

        @JvmStatic
        fun addFile(context: Context, contentFile: ContentFile) {
            // A file already selected under the same id is ignored, and no broadcast is sent.
            if (containsFile(context, contentFile)) return
            files.add(contentFile)
            filesChanged(context)
        }

        @JvmStatic
        fun removeFile(context: Context, contentFile: ContentFile) {
            // removeAll drops every entry with that id, and the broadcast goes out only if
            // something was removed.
            if (files.removeAll { it.id == contentFile.id }) filesChanged(context)
        }

        /** Opens Share+ with the given file (the one on screen, if any) added to the selection. */
        @JvmStatic
        fun newInstance(contentFile: ContentFile?): ShareDialogFragment {
            // HelperUtil.appContext is used because there is no fragment context yet; a null file
            // leaves the current selection as it is.
            if (contentFile != null) addFile(HelperUtil.appContext, contentFile)
            return ShareDialogFragment()
        }

        private fun filesChanged(context: Context) {
            // The broadcast stays inside the app process, and every started ShareDialogFragment
            // refreshes when it arrives.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(FILES_CHANGED))
        }
    }
}
