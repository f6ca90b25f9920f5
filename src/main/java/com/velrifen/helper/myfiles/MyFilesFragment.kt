/*
 * Shows a "my files" panel that feeds a view model's live lists (bookmarks, two trending lists,
 * last accessed, personal files) into their adapters, slides the panels in when created and out
 * when dismissed, and then removes itself. onCreateView must build the navigation highlight before
 * colouring the section headers, because createNavHighlight is what loads the stored tint into
 * appColor. Opening a file from any adapter dismisses this fragment and passes the id to the file
 * viewer. A personal file is only removed through the view model after the user confirms a dialog.
 */
package com.velrifen.helper.myfiles

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.velrifen.helper.R
import com.velrifen.helper.databinding.FragmentMyFilesBinding
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions
import com.velrifen.helper.fileviewer.ContentFileViewer
import com.velrifen.helper.myfiles.accessed.MyFilesLastAccessedAdapter
import com.velrifen.helper.myfiles.bookmarks.MyFilesBookmarksAdapter
import com.velrifen.helper.myfiles.bookmarks.MyFilesViewModel
import com.velrifen.helper.myfiles.personal.MyFilesPersonalFilesAdapter
import com.velrifen.helper.myfiles.personal.PersonalFileDeleter
import com.velrifen.helper.myfiles.trending.TrendingContentFileAdapter
import com.velrifen.helper.utilities.AppStorageAgent
import com.velrifen.helper.utilities.HelperUtil

class MyFilesFragment : Fragment() {

    private lateinit var viewModel: MyFilesViewModel
    /**
     * Stays 0 until createNavHighlight parses the stored tint, so setAppColor reads a real colour
     * only when it runs after that method.
     */
    private var appColor: Int = 0
    private lateinit var binding: FragmentMyFilesBinding

    companion object {

        /**
         * Held in the companion, so one drawable is shared by every instance and replaced each
         * time a view is created; reading it before the first onCreateView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var navHighlight : LayerDrawable
        @JvmStatic
        fun newInstance() = MyFilesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentMyFilesBinding.inflate(inflater, container, false)
        // Must stay ahead of setAppColor: it sets appColor, and without it the headers would get
        // colour 0 (fully transparent).
        createNavHighlight()
        setAppColor()
        val database = ContentFileDatabaseActions.getInstance(requireContext().applicationContext)
        val personalFileDeleter = PersonalFileDeleter.getInstance(requireContext().applicationContext)

        val myFilesFactory = MyFilesViewModelFactory(database, personalFileDeleter)
        // The factory is used only when no MyFilesViewModel exists yet for this fragment, so the
        // same view model and its lists carry over when the view is rebuilt.
        viewModel = ViewModelProvider(this, myFilesFactory).get(MyFilesViewModel::class.java)

        val bookmarkAdapter = MyFilesBookmarksAdapter(requireActivity(), viewModel::removeBookmark, this::openContentFile)
        binding.lifecycleOwner = this

        val trendingForYouAdapter = TrendingContentFileAdapter(this::openContentFile)
        val appTrendingAdapter = TrendingContentFileAdapter(this::openContentFile)
        val lastAccessedAdapter = MyFilesLastAccessedAdapter(this::openContentFile)
        val personalFilesAdapter = MyFilesPersonalFilesAdapter(this::openContentFile, ::deletePersonalFile)
        val myFilesSyncData = viewModel.myFileSyncData
        // The presenter gets every adapter, the sync data, a lambda that starts a sync, and the
        // dismiss callback, so the layout's bindings can drive sync and closing.
        val presenter = MyFilesPresenter(binding, bookmarkAdapter, trendingForYouAdapter, appTrendingAdapter, lastAccessedAdapter, personalFilesAdapter, this, myFilesSyncData, { viewModel.startSync() },::dismissMyFilesFragment)
        binding.presenter = presenter

        // update recycler view
        viewModel.bookmarkedFiles.observe(viewLifecycleOwner,
                { list -> bookmarkAdapter.bindBookmarks(list) })

        viewModel.appTrendingFiles.observe(viewLifecycleOwner,
                { list -> appTrendingAdapter.bind(list) })

        viewModel.userTrendingFiles.observe(viewLifecycleOwner,
                { list -> trendingForYouAdapter.bind(list) })

        viewModel.personalFilesLiveData.observe(viewLifecycleOwner,
                { list ->
                    personalFilesAdapter.bind(list)
                    // The empty-state container is looked up in the activity, not in this binding;
                    // if the fragment is detached, activity is null and neither branch changes
                    // anything.
                    if(personalFilesAdapter.itemCount == 0) {
                        activity?.findViewById<ConstraintLayout>(R.id.no_results_container)?.visibility = View.VISIBLE
                    }else{
                        activity?.findViewById<ConstraintLayout>(R.id.no_results_container)?.visibility = View.GONE
                    }
                })
        viewModel.lastAccessedFiles.observe(viewLifecycleOwner,
                {list ->
                    lastAccessedAdapter.bind(list)
                })

        animateShow()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a missing view id throw at once; each icon copies whatever text its paired
        // TextView holds at the moment of the click.
        view.findViewById<ImageView>(R.id.copy_to_clipboard_imageView)!!.setOnClickListener {
            HelperUtil.copyTextToClipboard(requireContext(), view.findViewById<TextView>(R.id.tv_inbound_email)!!.text.toString())
        }
        view.findViewById<ImageView>(R.id.copy_email_icon)!!.setOnClickListener {
            HelperUtil.copyTextToClipboard(requireContext(), view.findViewById<TextView>(R.id.email_textView)!!.text.toString())
        }
    }


    private fun setAppColor() {

        binding.content.sectionsContent.root.findViewById<View>(R.id.my_files_header)!!.setBackgroundColor(appColor)
        binding.content.sectionsContent.root.findViewById<View>(R.id.bookmarks_header_container)!!.setBackgroundColor(appColor)
        binding.content.sectionsContent.root.findViewById<View>(R.id.last_accessed_header_container)!!.setBackgroundColor(appColor)
        binding.content.sectionsContent.root.findViewById<View>(R.id.personal_files_header_container)!!.setBackgroundColor(appColor)
        binding.content.sectionsContent.root.findViewById<View>(R.id.trending_header_container)!!.setBackgroundColor(appColor)

    }
    
    private fun createNavHighlight(){

        val backLayer = GradientDrawable()
        val topLayer = GradientDrawable()
        navHighlight = LayerDrawable(arrayOf())
        val sharedPreferences = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE)
        // Uses the tenant's "app_highlight_color" when stored, otherwise the app tint from
        // AppStorageAgent; the resulting string must be in a form Color.parseColor accepts, such
        // as "#3366FF", or parsing throws.
        appColor = Color.parseColor(sharedPreferences.getString("app_highlight_color", AppStorageAgent.getSharedStoredString("APPDATA_appTintColor",context)))
        backLayer.shape = GradientDrawable.RECTANGLE
        backLayer.setColor(Color.parseColor("#171717"))
        topLayer.shape = GradientDrawable.RECTANGLE
        topLayer.setColor(appColor)
        navHighlight.addLayer(backLayer)
        navHighlight.addLayer(topLayer)
        // Layer 0 is the dark back layer, 20 by 20 px and filling the bounds; layer 1 sits at the
        // start edge, 8 dp wide, so the result is a thin strip in the app colour along the left
        // (in LTR) over the dark fill.
        navHighlight.setLayerSize(0,20,20)
        navHighlight.setLayerGravity(0,Gravity.FILL)
        navHighlight.setLayerGravity(1,Gravity.START)
        navHighlight.setLayerWidth(1, HelperUtil.dpToPx(8))

        
    }

    fun animateShow() {

        val slideDownAnimation = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.slide_down_from_above
        )
        val slideUpAnimation = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.slide_up_from_bottom
        )
        // The backdrop fades in while the content slides up and the header slides down into place.
        val fadeOutAnimation = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.fade_in
        )
        binding.content.container.startAnimation(slideUpAnimation)
        binding.headerContainer.startAnimation(slideDownAnimation)
        binding.imgBackdrop.startAnimation(fadeOutAnimation)
    }

    fun dismissMyFilesFragment(){

        // This is the reverse of animateShow: the content slides down, the header slides up and
        // the backdrop fades out.
        val slideUpAnimation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_down
        )
        val slideDownAnimation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_up
        )
        val fadeOutAnimation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.fade_out
        )
        binding.content.container.startAnimation(slideUpAnimation)
        binding.headerContainer.startAnimation(slideDownAnimation)
        binding.imgBackdrop.startAnimation(fadeOutAnimation)
        // The 400 ms delay lets the exit animations play before removal; the isAdded check skips
        // removal if the fragment has already left its activity, where requireActivity would
        // throw.
        binding.root.postDelayed({ if (isAdded) removeFragment() },400)
    }

    private fun removeFragment(){
        (requireActivity() as AppCompatActivity).supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()

        // Reloads bookmarks each time the fragment resumes, so changes made while another screen
        // was in front show up.
        viewModel.updateBookmarks()
    }

    private fun deletePersonalFile(contentId: String) {

        AlertDialog.Builder(activity as Context, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.delete_file)
            .setMessage(R.string.delete_file_content)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.remove) { dialog, _ ->
                dialog.dismiss()
                // Runs only on the positive button; cancelling only closes the dialog and leaves
                // the file in place.
                viewModel.removePersonalFile(contentId)
            }
            .create().show()
    }
    
    private fun openContentFile(contentId: String){
        // The exit animation starts before the viewer opens; the fragment itself is removed about
        // 400 ms later, and only if it is still added.
        dismissMyFilesFragment()
        ContentFileViewer.openFile(requireContext(),contentId)
    }
}
