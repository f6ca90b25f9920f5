/*
 * Shows a list of content files handed in through the fragment's arguments and sends item clicks
 * up to the enclosing product container. The view is inflated in onCreateView, which builds the
 * presenter around an adapter and binds it to the layout before giving it the list. onViewCreated
 * then starts listening for an interface-language broadcast that rebinds the presenter.
 * onDestroyView undoes both the presenter and the listener.
 */
package com.velrifen.helper.products.contentfile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velrifen.helper.databinding.FragmentContentFileListBinding
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.products.container.ProductContainerFragment

class ContentFileListFragment : Fragment() {
    private lateinit var binding: FragmentContentFileListBinding
    private lateinit var presenter: ContentFileListFragmentPresenter

    companion object {
        fun newInstance(contentFiles: List<ContentFile>): ContentFileListFragment {
            val fragment = ContentFileListFragment()
            val args = Bundle()

            // The list is copied into an ArrayList under KEY_CONTENT_FILES so onCreateView can
            // read it back, which requires each ContentFile to be Parcelable.
            args.putParcelableArrayList(KEY_CONTENT_FILES, arrayListOf(*contentFiles.toTypedArray()))
            fragment.arguments = args

            return fragment
        }

        private const val KEY_CONTENT_FILES = "content_files"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContentFileListBinding.inflate(inflater, container, false)

        // A fragment built without newInstance has no such entry and fails here with
        // IllegalStateException.
        val contentFiles: List<ContentFile> = arguments?.getParcelableArrayList(
            KEY_CONTENT_FILES
        ) ?: throw IllegalStateException("Required value was null.")

        // A click throws unless this fragment's parent fragment is a ProductContainerFragment.
        presenter = ContentFileListFragmentPresenter(
            this,
            ContentFileListAdapter(requireContext()) { item ->
                (requireParentFragment() as ProductContainerFragment).contentFileClicked(item)
            }
        )

        binding.presenter = presenter

        presenter.setNewContentFiles(contentFiles)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateView, so binding and presenter already exist when the receiver
        // can fire. The receiver is removed again in onDestroyView.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            mMessageReceiver, IntentFilter("InterfaceLanguageChanged"))
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("LanguageCode")

            // Rebind the presenter so the list refreshes after a language change
            binding.presenter = presenter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.destroy()

        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(
            mMessageReceiver
        )
    }
}
