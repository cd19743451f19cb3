/*
 * Shows the user's downloads in a list and lets them play, cancel, delete or re-download entries,
 * asking for notification and media-read permissions along the way. onViewCreated connects the
 * RecyclerView to the injected DownloadAdapter. It observes DownloadViewModel.uiState to switch
 * between an empty view and content, and may add one in-house promotion row picked from remote
 * config and cached in InHouseAd.cachedAdMap. It then requests downloads and starts a database
 * restore through RestoreDatabaseViewModel when an installed restore package is not yet marked
 * restored. AdapterListener handles row and button taps, sending playback to TubePlayer and
 * showing the player through PlayerSharedViewModel.
 */
package com.galrorel.app.videodownloader.ui.download

import android.app.RecoverableSecurityException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import com.galrorel.app.videodownloader.ActivityNavDirections
import com.galrorel.app.videodownloader.RestoreDatabaseViewModel
import com.galrorel.app.videodownloader.TubeApp
import com.galrorel.app.videodownloader.UpdateActivity
import com.galrorel.app.videodownloader.ad.unit.InHouseAd
import com.galrorel.app.videodownloader.adapter.DownloadAdapter
import com.galrorel.app.videodownloader.databinding.FragmentDownloadBinding
import com.galrorel.app.videodownloader.ext.downloadManager
import com.galrorel.app.videodownloader.ext.toPlayerItem
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.InHouseAdItem
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.player.PlayerSharedViewModel
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.custom.TubeVerticalItemDecoration
import com.galrorel.app.videodownloader.util.AppConfig
import com.galrorel.app.videodownloader.util.ErrorUtils
import com.galrorel.app.videodownloader.util.goByActivity
import com.galrorel.tube.app.videodownloader.R

import javax.inject.Inject

class DownloadFragment : Hilt_DownloadFragment() {

  private val binding by viewBinding(FragmentDownloadBinding::bind)
  private val viewModel by viewModels<DownloadViewModel>()
  private val playerSharedViewModel by activityViewModels<PlayerSharedViewModel>()
  private val restoreDatabaseViewModel by activityViewModels<RestoreDatabaseViewModel>()

  @Inject
  lateinit var downloadAdapter: DownloadAdapter

  @Inject
  lateinit var tubePlayer: TubePlayer

  @Inject
  lateinit var inHouseAd: InHouseAd

  /**
   * Launches the system delete confirmation; the result callback is empty, so nothing runs after
   * the user answers.
   */
  private val deleteLauncher =
    registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}

  /**
   * The grant result is ignored; a denial changes nothing else in this fragment.
   */
  private val requestNotificationPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

  /**
   * A restore starts only when the user grants the media-read permission requested at the end of
   * onViewCreated; a denial does nothing.
   */
  private val requestPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
      if (granted) {
        restoreDatabaseViewModel.restoreContent()
      }
    }

  /**
   * One instance serves both the row-click and child-click callbacks of downloadAdapter.
   */
  val adapterListener = AdapterListener()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.recyclerView.run {
      layoutManager = LinearLayoutManager(requireContext())
      // Tells RecyclerView that its own size does not depend on the adapter's contents, so content
      // changes skip a full relayout.
      setHasFixedSize(true)
      addItemDecoration(TubeVerticalItemDecoration())
      adapter = this@DownloadFragment.downloadAdapter
    }
    downloadAdapter.run {
      setOnItemClickListener(adapterListener)
      setOnItemChildClickListener(adapterListener)
    }

    // From Android 13 posting notifications needs a runtime grant. The prompt appears only when
    // the permission is missing and no rationale is advised, so after a denial that calls for a
    // rationale the user is not asked again here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
      && !PermissionUtils.isGranted(android.Manifest.permission.POST_NOTIFICATIONS)
      && !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)
    ) {
      requestNotificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    // Tied to viewLifecycleOwner so updates stop when the view is destroyed; states other than
    // EmptyState and ContentState are ignored.
    viewModel.uiState.observe(viewLifecycleOwner) {
      if (it == EmptyState) {
        downloadAdapter.setEmptyView(ErrorUtils.getView(layoutInflater, R.drawable.ic_error_empty))
        // Clearing the data lets the adapter show the empty view set just above.
        downloadAdapter.setNewInstance(null)
      } else if (it is ContentState) {
        downloadAdapter.setNewInstance(it.data.toMutableList())
        downloadAdapter.removeEmptyView()
        // The integer resource is read as dp and converted to pixels for the bottom padding; for
        // example, 64 at density 2 gives 128 px.
        val playerPeekHeight = SizeUtils.dp2px(resources.getInteger(R.integer.playing_peek_height).toFloat())
        // True when the list holds no InHouseAdItem yet; once an ad row is in the list, the top
        // padding and the ad lookup below are skipped.
        val hasNoInHouseAd = it.data.none { listItem -> listItem is InHouseAdItem }
        if (hasNoInHouseAd) {
          binding.recyclerView.setPadding(0, SizeUtils.dp2px(16f), 0, playerPeekHeight)
        } else {
          binding.recyclerView.setPadding(0, 0, 0, playerPeekHeight)
        }
        if (hasNoInHouseAd) {
          // True when the remote config lists at least one app that is not installed
          val hasUninstalledInHouseAd = try {
            // A parse failure or a missing appPackage field makes the whole check false, so no ad
            // is looked up. Example: two entries, one of them installed, gives a count of 1 and
            // true.
            JsonParser.parseString(Firebase.remoteConfig.getString("in_house")).asJsonArray
              .map { element -> element.asJsonObject }
              .count { ad -> !AppUtils.isAppInstalled(ad.get("appPackage").asString) } > 0
          } catch (e: Exception) {
            false
          }
          if (hasUninstalledInHouseAd) {
            // The cache keeps the same ad across uiState emissions, so the promoted app stays the
            // same until it gets installed.
            val cachedAdMap = inHouseAd.cachedAdMap
            val inHouseAdItem = run {
              if (cachedAdMap.containsKey("DownloadViewModel")) {
                if (!AppUtils.isAppInstalled(cachedAdMap["DownloadViewModel"]?.appPackage)) {
                  return@run cachedAdMap["DownloadViewModel"]
                }
                // The cached app is now installed, so its entry is dropped and a new ad is chosen
                // below.
                cachedAdMap.remove("DownloadViewModel")
              }
              val ads = ArrayList<InHouseAdItem>()
              // Each entry needs appPackage, icon, title and desc; an exception stops the loop,
              // keeping only the ads added before it.
              try {
                JsonParser.parseString(Firebase.remoteConfig.getString("in_house")).asJsonArray
                  .map { element -> element.asJsonObject }
                  .forEach { ad ->
                    val appPackage = ad.get("appPackage").asString
                    val icon = ad.get("icon").asString
                    val title = ad.get("title").asString
                    val desc = ad.get("desc").asString
                    if (!AppUtils.isAppInstalled(appPackage)) {
                      ads.add(InHouseAdItem(appPackage, icon, title, desc))
                    }
                  }
              } catch (e: Exception) {
              }
              if (ads.isNotEmpty()) {
                // Picks a random uninstalled app and caches it for later emissions; with none
                // left, no row is added.
                ads.random().also { ad -> cachedAdMap["DownloadViewModel"] = ad }
              } else {
                null
              }
            }
            if (inHouseAdItem != null) {
              viewModel.appendInHouseAd(it.data, inHouseAdItem)
            }
          }
        }
      }
    }
    // Runs on every view creation, including a return from the back stack.
    viewModel.getDownloads()

    // True if any restore package is installed and its cached_<package> disk flag is not true. A
    // missing or unreadable flag counts as not restored, and uninstalled packages are skipped.
    val hasNotRestoredPackage =
      restoreDatabaseViewModel.restorePackages.any {
        if (AppUtils.isAppInstalled(it)) {
          val isRestored = try {
            CacheDiskStaticUtils.getSerializable("cached_$it", false) as Boolean
          } catch (e: Exception) {
            false
          }
          !isRestored
        } else {
          false
        }
      }
    if (hasNotRestoredPackage) {
      // Android 13 replaced the broad storage read permission with per-media permissions, so video
      // access is requested there.
      val permission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          android.Manifest.permission.READ_MEDIA_VIDEO
        } else {
          android.Manifest.permission.READ_EXTERNAL_STORAGE
        }
      if (PermissionUtils.isGranted(permission)) {
        restoreDatabaseViewModel.restoreContent()
      } else if (shouldShowRequestPermissionRationale(permission)) {
        AlertDialog.Builder(requireContext()).run {
          setTitle(R.string.permission)
          setMessage(R.string.message_permission)
          setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
          setPositiveButton(android.R.string.ok) { dialog, _ ->
            requestPermissionLauncher.launch(permission)
            dialog.dismiss()
          }
          show()
        }
      } else {
        // On a first request the system prompts. If the user chose not to be asked again, the
        // result comes back denied without a prompt.
        requestPermissionLauncher.launch(permission)
      }
    }
  }

  inner class AdapterListener : OnItemClickListener, OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
      // Rows that are not DownloadAndVideo, such as the ad row, are ignored.
      val downloadAndVideo =
        downloadAdapter.getItem(position) as? DownloadAndVideo ?: return
      when (view.id) {
        R.id.btn_redownload -> redownload(downloadAndVideo.video)
        R.id.btn_download_options -> {
          // Downloads in states 1 and 2 are cancelled instead of deleted
          if (downloadAndVideo.download.status == 1
            || downloadAndVideo.download.status == 2
          ) {
            // With a DownloadManager id the system download is removed. Otherwise the app's own
            // download service is told to stop it, and nothing happens if the service is not
            // bound.
            downloadAndVideo.download.run {
              if (download_id != null) {
                context?.downloadManager()?.remove(download_id)
              } else {
                TubeApp.downloadServiceBinder?.downloadService?.stopDownload(this)
              }
            }
            return
          }
          AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(resources.getString(R.string.message_delete, downloadAndVideo.video.title))
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
              viewModel.deleteDownload(downloadAndVideo.download)

              val context = context ?: return@setPositiveButton
              val uri = downloadAndVideo.download.file_uri ?: return@setPositiveButton

              // From Android 11 the system delete request asks the user to confirm removal of the
              // media file.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent =
                  MediaStore.createDeleteRequest(context.contentResolver, listOf(uri))
                deleteLauncher.launch(
                  IntentSenderRequest.Builder(intent).build()
                )
              } else {
                // Before Android 11 a direct delete is tried. On Android 10 a
                // RecoverableSecurityException carries a user action that is launched instead, and
                // any other failure is swallowed.
                try {
                  context.contentResolver.delete(uri, null, null)
                } catch (securityException: Exception) {
                  val intentSender =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                      when (securityException) {
                        is RecoverableSecurityException ->
                          securityException.userAction?.actionIntent?.intentSender

                        else -> null
                      }
                    } else {
                      null
                    }

                  if (intentSender != null) {
                    deleteLauncher.launch(
                      IntentSenderRequest.Builder(intentSender).build()
                    )
                  }
                }
              }
              dialog.dismiss()
            }
            .show()
        }
      }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
      // Uses the adapter passed to the callback; the ad row and other types return early.
      val downloadAndVideo = adapter.getItem(position) as? DownloadAndVideo ?: return
      // 3: play the finished download, 4: download it again
      when (downloadAndVideo.download.status) {
        3 -> {
          val currentItem = downloadAndVideo.toPlayerItem()
          // The queue holds every row with status 3 in list order, and the tapped row is given as
          // the starting item.
          val playerItems = downloadAdapter.data
            .filterIsInstance<DownloadAndVideo>()
            .filterNot { it.download.status != 3 }
            .map<ListItem, PlayerItem> {
              when (it) {
                is Video -> it.toPlayerItem()
                is DownloadAndVideo -> it.toPlayerItem()
                else -> PlayerItem.EMPTY
              }
            }
          tubePlayer.play(currentItem, playerItems)
          playerSharedViewModel.showPlayer()
        }

        4 -> {
          redownload(downloadAndVideo.video)
        }

        else -> {}
      }
    }

    /**
     * When AppConfig reports the republish package as valid, the user goes to UpdateActivity
     * instead of the quality screen. Otherwise the video is passed to the quality screen with
     * "download" as the second argument.
     */
    fun redownload(video: Video) {
      if (AppConfig.isRepublishPackageValid()) {
        val activity = requireActivity()
        activity.startActivity(Intent(activity, UpdateActivity::class.java))
      } else {
        this@DownloadFragment.goByActivity(ActivityNavDirections.actionGlobalToQuality(video, "download", null))
      }
    }
  }
}
