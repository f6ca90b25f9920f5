/*
 * Shows the content-update screen. onCreate binds the layout to a presenter that gets the progress
 * bar and a function that builds the diagram screen's intent. After a non-fresh install, each
 * onResume asks that presenter to open the diagram screen.
 */
package com.velrifen.storyslabandroid.activities.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.launcher.ActivityLauncherDelegateManager
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.storyslabandroid.R
import com.velrifen.storyslabandroid.databinding.ActivityUpdateBinding

class UpdateActivity : VelriFenBaseActivity() {
    private lateinit var binding: ActivityUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_update)

        // The constructor reference lets the presenter build the target intent from any Context;
        // the presenter adds the sync-download extra before starting it.
        binding.presenter = UpdateActivityPresenter(this, binding.progressbar, ActivityLauncherDelegateManager::getLaunchDiagramIntent)
    }

    override fun onResume() {
        super.onResume()

        //if fresh install return
        if (HelperUtil.isFreshInstallation())
            return

        // The safe call does nothing if the layout has no presenter bound.
        binding.presenter?.openDiagramActivity()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, UpdateActivity::class.java)
    }
}
