/*
 * A search screen that binds a text field and a paged result list to SearchDetailViewModel, whose
 * uiState is rendered through a ScreenObserver. Typed text flows through SearchInputListener,
 * which mirrors every change into the view model and starts a search on the keyboard's search
 * action. Taps on the list go through AdapterListener: a row tap plays that video with the other
 * results as a queue via TubePlayer and the activity-scoped player view model, and a child tap
 * opens the quality screen for download. The observer and both listeners are created in onCreate
 * and must exist before onViewCreated wires them up.
 */
package com.galrorel.app.videodownloader.ui.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galrorel.app.videodownloader.UpdateActivity
import com.galrorel.app.videodownloader.adapter.SearchAdapter
import com.galrorel.app.videodownloader.databinding.FragmentSearchDetailBinding
import com.galrorel.app.videodownloader.ext.toPlayerItem
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.player.PlayerSharedViewModel
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.custom.TubeVerticalItemDecoration
import com.galrorel.app.videodownloader.ActivityNavDirections
import com.galrorel.app.videodownloader.ad.ScreenObserver
import com.galrorel.app.videodownloader.util.AppConfig
import com.galrorel.app.videodownloader.util.goByActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchDetailFragment : Hilt_SearchDetailFragment() {
    private val args: SearchDetailFragmentArgs by navArgs()
    val binding: FragmentSearchDetailBinding by viewBinding(FragmentSearchDetailBinding::bind)
    val viewModel: SearchDetailViewModel by viewModels()
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    private val playerSharedViewModel: PlayerSharedViewModel by activityViewModels()

    /**
     * Assigned in onCreate; reading these before then throws UninitializedPropertyAccessException.
     */
    lateinit var stateObserver: ScreenObserver<SearchDetailState>
    lateinit var adapterListener: AdapterListener
    lateinit var searchInputListener: SearchInputListener

    @Inject
    lateinit var searchAdapter: SearchAdapter

    @Inject
    lateinit var tubePlayer: TubePlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per fragment instance rather than per view, so the same observer is reused
        // when the view is recreated.
        stateObserver = ScreenObserver(this, 3)
        adapterListener = AdapterListener()
        searchInputListener = SearchInputListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val suggest = args.suggest
        // The suggested query is searched only once per view model
        if (!suggest.isNullOrEmpty() && !viewModel.isSuggestQueryProcessed) {
            binding.edtSearch.setText(args.suggest)
            binding.btnClear.visibility = View.VISIBLE
            viewModel.search(suggest)
            viewModel.isSuggestQueryProcessed = true
            viewModel.edtSearchSavedContent = suggest
        } else {
            // The keyboard opens when the saved text is empty or differs from the last searched
            // query. For example, saved "cat" against current query "cats" opens it. When they
            // match, the results already fit the text, so the keyboard stays hidden.
            if (viewModel.edtSearchSavedContent.isEmpty() || viewModel.edtSearchSavedContent != viewModel.currentQuery)
                KeyboardUtils.showSoftInput(binding.edtSearch)
        }

        binding.btnBack.setOnClickListener {
            KeyboardUtils.hideSoftInput(binding.edtSearch)
            findNavController().popBackStack()
        }

        binding.btnClear.setOnClickListener {
            KeyboardUtils.showSoftInput(binding.edtSearch)
            // Setting empty text fires onTextChanged, which hides the clear button and resets the
            // saved content to "".
            binding.edtSearch.setText("")
        }

        binding.edtSearch.addTextChangedListener(searchInputListener)
        binding.edtSearch.setOnEditorActionListener(searchInputListener)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = searchAdapter
            addItemDecoration(TubeVerticalItemDecoration())
        }

        // Scrolling near the end calls onLoadMore, which asks the view model for the next page.
        searchAdapter.loadMoreModule.apply {
            setOnLoadMoreListener(adapterListener)
            isEnableLoadMore = true
        }
            .also {
                searchAdapter.setOnItemClickListener(adapterListener)
                searchAdapter.setOnItemChildClickListener(adapterListener)
            }

        // Bound to viewLifecycleOwner, so the observer detaches when the view is destroyed even if
        // the fragment lives on.
        viewModel.uiState.observe(viewLifecycleOwner, stateObserver)
    }

    inner class AdapterListener : OnItemClickListener, OnItemChildClickListener, OnLoadMoreListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = adapter.getItem(position)
            if (item is Video) {
                val currentPlayingItem = item.toPlayerItem()
                // The queue is built only from the adapter's Video entries, not from headers or
                // other row types.
                val videos: List<ListItem> = searchAdapter.data.filterIsInstance<Video>()
                // DownloadAndVideo entries stay in the queue only when their download status
                // equals 3. Any other entry type maps to PlayerItem.EMPTY.
                val items: List<PlayerItem> = videos
                    .filter { it !is DownloadAndVideo || it.download.status == 3 }
                    .map {
                        when (it) {
                            is Video -> it.toPlayerItem()
                            is DownloadAndVideo -> it.toPlayerItem()
                            else -> PlayerItem.EMPTY
                        }
                    }

                // The tapped item starts playback, and the filtered list becomes the playback
                // queue.
                tubePlayer.play(currentPlayingItem, items)
                playerSharedViewModel.showPlayer()
            }
        }

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // While this check returns true, child clicks open UpdateActivity and return early, so
            // no download screen is reached.
            if (AppConfig.isRepublishPackageValid()) {
                requireActivity().startActivity(Intent(requireActivity(), UpdateActivity::class.java))

                return
            }

            val item = searchAdapter.getItem(position)
            if (item is Video) {
                // Opens the quality screen with the video and the "download" mode string.
                goByActivity(
                    this@SearchDetailFragment, ActivityNavDirections.actionGlobalToQuality(item, "download", null)
                )
            }
        }

        override fun onLoadMore() {
            viewModel.searchMore()
        }
    }

    inner class SearchInputListener : TextWatcher, OnEditorActionListener {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // INVISIBLE keeps the button's layout space, so the field does not shift. The saved
            // content follows every keystroke, and null text is stored as "".
            binding.btnClear.apply { visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE }.also { viewModel.edtSearchSavedContent = s?.toString() ?: "" }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable?) {}

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // The search action is always consumed, even for blank input, so the default editor
            // handling does not run. Other actions return false and fall through to the default.
            return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = binding.edtSearch.text.toString()
                // Whitespace-only input such as "   " is ignored, and the keyboard stays open.
                if (keyword.isNotBlank()) {
                    KeyboardUtils.hideSoftInput(binding.edtSearch)
                    viewModel.search(keyword)
                }
                true
            } else false
        }
    }
}
