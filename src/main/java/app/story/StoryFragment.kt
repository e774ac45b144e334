/*
 * Shows one story in a plain RecyclerView. Dependencies are injected on attach, and the view gets
 * a FeedAdapter whose delegates come from StoryAdapterFactory. The elements load in a coroutine
 * tied to the view and are then placed in the adapter. Link clicks and call-to-action clicks both
 * go through openDeepLink, which posts a deep-link action to ActivityActionStore. A failed load is
 * logged, and the list stays empty.
 */
package app.story

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityActionStore
import app.errors.logging.logException
import app.navigation4.ActivityActionFactory
import app.story.adapter.StoryAdapterFactory
import com.teldevo.feature.story.api.StoryType
import com.teldevo.logging.AppErrorCategory
import feed.FeedAdapter
import impressions.NestedRecyclerImpressionsTracker
import injection.Injector
import kotlinx.coroutines.launch
import story.StoryElementsInteractorFactory
import tracking.Tracker
import javax.inject.Inject

/**
 * A story on its own, opened by its link: its elements, loaded as the front door loads its single
 * story, drawn by [StoryAdapterFactory]; their links and buttons open as the front door's do. A
 * story the server doesn't know has no elements, and the screen stays empty.
 */
class StoryFragment : Fragment() {

    @Inject
    lateinit var storyElementsInteractorFactory: StoryElementsInteractorFactory

    @Inject
    lateinit var activityActionStore: ActivityActionStore

    @Inject
    lateinit var resolveDeepLinkActivityActionFactory: ActivityActionFactory

    @Inject
    lateinit var tracker: Tracker

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach sets every lateinit field before onCreateView reads
        // them; reading an unset one throws UninitializedPropertyAccessException.
        Injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = FeedAdapter()
        StoryAdapterFactory.registerDelegates(
            adapter, NestedRecyclerImpressionsTracker(tracker), StoryAdapterFactory.StoryTheme.STANDARD,
            linkClickCallback = { _, url -> openDeepLink(url) },
            ctaButtonClickCallback = { _, url -> openDeepLink(url) },
        )
        // requireArguments throws when there are no arguments, and requireNotNull throws when the
        // bundle holds no SearchParams, so the fragment needs the argument StoryRoute stores.
        val params = requireNotNull(StoryRoute.fromBundle(requireArguments()))
        // The viewLifecycleOwner scope cancels the load when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { storyElementsInteractorFactory.create(StoryType.SINGLE).load(params) }
                .onSuccess { adapter.items = it; adapter.notifyDataSetChanged() }
                .onFailure { logException(it, AppErrorCategory.frontDoor) }
        }
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    private fun openDeepLink(url: String) {
        // Builds the action from the parsed URL; errors the action reports are logged under the
        // frontDoor category, like load failures.
        activityActionStore.postActivityAction(
            resolveDeepLinkActivityActionFactory.create(Uri.parse(url), false) { logException(it, AppErrorCategory.frontDoor) },
        )
    }
}
