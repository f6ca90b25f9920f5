/*
 * Backs the My Files screen with LiveData for bookmarks, personal files, user and app trending
 * files, last-accessed files and sync status. The trending and last-accessed lists are built by
 * liveData builders on the IO dispatcher once they are observed. Bookmarks and personal files are
 * loaded in viewModelScope on IO, posted, and reloaded after a removal. The init block loads
 * personal files and registers a forever observer on the sync work, which maps each update to a
 * MyFileSyncStatus and reloads personal files after a successful sync. It then loads bookmarks,
 * and onCleared unregisters the observer. Dates are formatted with Joda as "MMM dd" plus a
 * separate year string.
 */
package com.velrifen.helper.myfiles.bookmarks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import com.velrifen.helper.accessed.LastAccessedActions
import com.velrifen.helper.myfiles.accessed.LastAccessedFileItem
import com.velrifen.helper.myfiles.personal.MyPersonalFileData
import com.velrifen.helper.myfiles.personal.MyPersonalFilesDatabaseActions
import com.velrifen.helper.myfiles.personal.PersonalFileDeleter
import com.velrifen.helper.myfiles.trending.TrendingItemData
import com.velrifen.helper.sync.VelriFenSyncHelper
import com.velrifen.helper.sync.sync.VelriFenSyncState
import com.velrifen.helper.trends.TrendingFilesActions
import com.velrifen.helper.utilities.HelperUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.myfiles.accessed.PopularityType

class MyFilesViewModel(private val bookmarkActions: ContentFileBookmarkActions,
                       internal val trendsActions: TrendingFilesActions,
                       internal val lastAccessedActions: LastAccessedActions,
                       private val personalFilesActions: MyPersonalFilesDatabaseActions,
                       private val fileDeleter: PersonalFileDeleter) : ViewModel() {

    private val bookmarkedFilesBus = MutableLiveData<List<MyFilesBookmarkData>>()
    val bookmarkedFiles: LiveData<List<MyFilesBookmarkData>> = bookmarkedFilesBus
    val personalFilesLiveData = MutableLiveData<List<MyPersonalFileData>>()

    //Sync information
    private val myFilesSyncStatusData = MutableLiveData<MyFileSyncStatus>()
    /**
     * Observed with observeForever in init, so no lifecycle owner detaches it; only onCleared
     * removes the observer.
     */
    private val syncLiveData: LiveData<Pair<WorkInfo?, VelriFenSyncHelper.SyncUpdate>> = VelriFenSyncHelper.listenForDownloadUpdates(HelperUtil.appContext)
    val myFileSyncData: LiveData<MyFileSyncStatus> = myFilesSyncStatusData

    val userTrendingFiles = liveData {
        withContext(Dispatchers.IO) {
            val list = mutableListOf<TrendingItemData>()
            val trendingFiles = trendsActions.getUsersTrendingContentFiles().filterNotNull()
            // First get the highest trend count
            val maxTrendCount = trendingFiles.maxByOrNull { it.userTrendCount ?: 0 }?.userTrendCount ?: 0
            for (file in trendingFiles) {
                // Ratings are relative to the top file: with a maximum of 20, a count of 16
                // exceeds 15 and gets TRIPLE_STAR.
                val trendItem = file.toTrendingItemData(maxTrendCount.toFloat()) { it.userTrendCount }
                list.add(trendItem)
            }
            emit(list.toList())
        }
    }

    //App Trending Files
    val appTrendingFiles = liveData {
        withContext(Dispatchers.IO) {
            val list = mutableListOf<TrendingItemData>()
            val trendingFiles = trendsActions.getAppTrendingContentFiles().filterNotNull()
            // First get the highest trend count
            val maxTrendCount = trendingFiles.maxByOrNull { it.applicationTrendCount ?: 0 }?.applicationTrendCount ?: 0
            for (file in trendingFiles) {
                val trendItem = file.toTrendingItemData(maxTrendCount.toFloat()) { it.applicationTrendCount }
                list.add(trendItem)
            }
            emit(list.toList())
        }
    }

    val lastAccessedFiles = liveData {
        withContext(Dispatchers.IO) {
            val mappedFiles: List<LastAccessedFileItem> = lastAccessedActions.getLastAccessedContentFiles().map {
                val lastAccessed = it.lastAccessed
                // Only null falls back to the current time; any other value, including 0, is taken
                // as epoch milliseconds.
                val dateTime: DateTime = if (lastAccessed != null) DateTime(lastAccessed) else DateTime.now()
                val id = it.id
                val name = it.readableName ?: ""
                // Prefers the file name, uses the link path when the name is null or empty, and
                // uses "" when both are missing.
                val mPath = if (it.fileName.isNullOrEmpty()) it.linkPath else it.fileName
                val path = mPath ?: ""
                val date = dateTime.toString("MMM dd") ?: ""
                val year = dateTime.toString("YYYY") ?: ""
                LastAccessedFileItem(id, name, path, date, year)
            }.toList()
            emit(mappedFiles)
        }
    }

    /**
     * While the work is RUNNING, sync states IDLE and SYNC show CHECKING_UPDATES and any other
     * state shows SYNC. Any non-running or null WorkInfo shows IDLE. The observer runs on the main
     * thread, so it sets value directly.
     */
    val observer = Observer <Pair<WorkInfo?, VelriFenSyncHelper.SyncUpdate>>{
        val workInfo = it.first
        val updateState = it.second
        this.myFilesSyncStatusData.value = if(workInfo?.state == WorkInfo.State.RUNNING) {
            // A sync is happening now
            // An idle or sync update state means updates are being checked
            if (updateState.state == VelriFenSyncState.IDLE)
                MyFileSyncStatus.CHECKING_UPDATES
            else if (updateState.state == VelriFenSyncState.SYNC)
                MyFileSyncStatus.CHECKING_UPDATES
            else
                MyFileSyncStatus.SYNC
        } else
            MyFileSyncStatus.IDLE
        // after a sync, refetch the personal files from the database
        if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
            // Runs on every SUCCEEDED emission, so repeated emissions of a finished work cause
            // repeated reloads.
            fetchPersonalFiles()
        }
    }

    override fun onCleared() {
        super.onCleared()
        this.syncLiveData.removeObserver(this.observer)
    }

    /**
     * Properties and init blocks run in declaration order, so this block must stay after
     * syncLiveData and observer; above them, both would still be null here.
     */
    init {
        fetchPersonalFiles()
        this.syncLiveData.observeForever(this.observer)
        // initiate bookmark updating
        updateBookmarks()
    }

    fun startSync() {
        // Only schedules the work; its progress reaches the screen through the sync observer.
        VelriFenSyncHelper.scheduleSingleSync(HelperUtil.appContext)
    }

    private fun fetchPersonalFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = personalFilesActions.getPersonalFiles()
            // sort newest first, then map to display data and post
            val personalFiles = list.sortedByDescending { it.dateCreated }.map {
                // dateCreated is in seconds, while Joda expects milliseconds: 1,700 s becomes
                // 1,700,000 ms.
                val dateTime = DateTime(TimeUnit.SECONDS.toMillis(it.dateCreated))
                val name = it.readableName ?: ""
                val mPath = if (it.fileName.isNullOrEmpty()) it.linkPath else it.fileName
                val filePath = mPath ?: ""
                val date = dateTime.toString("MMM dd") ?: ""
                val year = dateTime.toString("YYYY") ?: ""
                val id = it.id
                MyPersonalFileData(name, filePath, date, year, id)
            }
            // postValue is required because this runs on an IO thread.
            personalFilesLiveData.postValue(personalFiles)
        }
    }

    fun updateBookmarks() {
        viewModelScope.launch(Dispatchers.IO) {
            val bookmarkedContentFiles = bookmarkActions.getBookmarkedContentFiles()
            val bookmarks = bookmarkedContentFiles.map {
                val lastAccessed = it.lastAccessed
                // A never-opened file is stored with 0, not null.
                val dateTime: DateTime = if (lastAccessed != null && lastAccessed > 0) DateTime(lastAccessed) else DateTime.now()
                val name = it.readableName ?: ""
                val mPath = if (it.fileName.isNullOrEmpty()) it.linkPath else it.fileName
                val path = mPath ?: ""
                val date = dateTime.toString("MMM dd") ?: ""
                val year = dateTime.toString("YYYY") ?: ""
                val id = it.id
                MyFilesBookmarkData(name, path, date, year, id)
            }
            bookmarkedFilesBus.postValue(bookmarks)
        }
    }

    fun removePersonalFile(contentId: String) {
        // The callback refetches the list, so the removed file disappears once the deleter reports
        // completion.
        fileDeleter.deletePersonalFile(contentId) {
            // refetch personal files after deleting a file
            fetchPersonalFiles()
        }
    }

    fun removeBookmark(contentId: String) {
        // The toggle's write runs as a child of this job, so the reload waits for it.
        viewModelScope.launch {
            // invokeOnCompletion also fires on failure or cancellation, so the bookmarks reload
            // even when the toggle fails.
            bookmarkActions.toggleBookmark(this, contentId, isBookmarked = false)
        }.invokeOnCompletion { updateBookmarks() }
    }
}

/**
 * Rates a file against the most popular count, using strict "greater than" thresholds. With a
 * maximum of 8, counts of 7, 5 and 3 give three, two and one stars, and 2 gives none. A null count
 * becomes -1, which never exceeds a non-negative threshold.
 */
fun ContentFile.toTrendingItemData(
    mostPopularCount: Float,
    appCountDelegate: (ContentFile) -> Int?): TrendingItemData {
    val appCount = (appCountDelegate(this) ?: -1).toFloat()
    val id = this.id
    val readableName = this.readableName ?: ""
    val fileNameIsEmpty = this.fileName.isNullOrEmpty()
    // Links have no file name, so fall back to the link path
    val fileName = (if (fileNameIsEmpty) this.linkPath else this.fileName) ?: ""
    return TrendingItemData(
        id, readableName, fileName, when {
            appCount > 0.75f * mostPopularCount -> PopularityType.TRIPLE_STAR
            appCount > 0.5f * mostPopularCount -> PopularityType.DOUBLE_STAR
            appCount > 0.25f * mostPopularCount -> PopularityType.SINGLE_STAR
            else -> PopularityType.NO_STAR
        }
    )
}
