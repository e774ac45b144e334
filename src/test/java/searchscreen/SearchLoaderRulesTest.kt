/*
 * Tests the live search's loading rules with plain inputs. PrioritizationPolicy picks which offer
 * ids load next and how seen offers are ordered. OfferStatusSession merges a loaded batch into its
 * fixed id order. AlternativeSearchFeed holds each feed result until its web-service answer
 * arrives. Web services are JDK dynamic proxies: one fails on any call, the other hands out a
 * pending SingleSubject per call, so the test decides when and in which order answers come.
 */
package searchscreen

import app.loading.LoadState
import app.loading.OfferBatch
import app.loading.OfferEntry
import app.search.core.SearchExecutors
import app.search.live.PrioritizationPolicy
import app.search3.OfferStatusSession
import app.webservices.SearchWebService
import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.LoaderPrioritization
import com.teldevo.shared.common.model.LoaderPrioritizationOptions
import com.teldevo.shared.common.model.LoaderVisitor
import com.teldevo.shared.common.model.LoaderVisitorIndex
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.SearchResult
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.OfferPreview
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import search.feed2.AlternativeSearchFeed

/** The rules the live search's loading rests on: which offers load next (paging), their order, merging a loaded page. */
class SearchLoaderRulesTest {
    /**
     * Builds ids o-1..o-count whose first `loaded` offers are LOADED and the rest NOT_LOADED;
     * offers(25, loaded = 10) gives o-1..o-10 loaded and o-11..o-25 not.
     */
    private fun offers(count: Int, loaded: Int = 0) = (1..count).map {
        LoaderOffer("o-$it", OfferPreview("o-$it"), null, if (it <= loaded) OfferStatus.LOADED else OfferStatus.NOT_LOADED)
    }

    /** A web service the rule under test never calls. */
    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SearchWebService::class.java)) { _, _, _ -> error("not called") } as SearchWebService

    /**
     * Casts to offerIds, so a prioritization of any other kind throws ClassCastException and every
     * assertion through ids also checks the kind.
     */
    private fun ids(prioritization: LoaderPrioritization) = (prioritization as LoaderPrioritization.offerIds).value

    @Test
    fun offersLoadAPageAtATimeUpToAPagePastTheLastSeen() {
        val policy = PrioritizationPolicy(LoaderPrioritizationOptions(0))
        // The first page, then nothing more until the user sees its end.
        assertEquals((1..10).map { "o-$it" }, ids(policy.prioritize(offers(25), emptySet(), false)))
        assertEquals(emptyList<String>(), ids(policy.prioritize(offers(25, loaded = 10), emptySet(), false)))
        // With o-10 seen, the expected ids are o-11..o-20. Of those, o-11 and o-12 are passed as
        // already asked for, which leaves the eight ids o-13..o-20.
        policy.update(LoaderVisitor.Visiting(LoaderVisitorIndex(null, "o-10")))
        // Ids already asked for are left out.
        assertEquals((13..20).map { "o-$it" }, ids(policy.prioritize(offers(25, loaded = 10), setOf("o-11", "o-12"), false)))
        // Everything loaded: more only while the live search may still find ids.
        assertEquals(emptyList<String>(), ids(policy.prioritize(offers(5, loaded = 5), emptySet(), false)))
        // With every offer loaded, the third argument true yields allLoaded rather than an empty
        // id list.
        assertTrue(policy.prioritize(offers(5, loaded = 5), emptySet(), true) is LoaderPrioritization.allLoaded)
    }

    @Test
    fun seenOffersKeepTheirPlaceOrStayAsTheOptionsSay() {
        val locked = PrioritizationPolicy(LoaderPrioritizationOptions.lockedVisitedOffers)
        // Old order a,b,c and new order c,a,b, with b seen: b keeps index 1 and the others fill
        // around it in the new order, giving c,b,a.
        assertEquals(listOf("c", "b", "a"), locked.order(listOf("a", "b", "c"), listOf("c", "a", "b"), setOf("b")))
        val kept = PrioritizationPolicy(LoaderPrioritizationOptions.unremovableVisitedOffers)
        // b was seen and is missing from the new list, yet it stays after c; with options from 0
        // it is dropped, as the next line expects.
        assertEquals(listOf("c", "b"), kept.order(listOf("a", "b"), listOf("c"), setOf("b")))
        assertEquals(listOf("c"), PrioritizationPolicy(LoaderPrioritizationOptions(0)).order(listOf("a", "b"), listOf("c"), setOf("b")))
    }

    @Test
    fun aLoadedPageReplacesItsOffersInTheSessionsOrder() {
        val session = OfferStatusSession(SearchParams(), listOf("a", "b", "c"), unused)
        // test() subscribes before the update, so the batch emitted by updateOffers is recorded
        // and last() is the newest.
        val batches = session.offersObservable.test()
        // x is not among the session's ids and is not added, while b takes NOT_AVAILABLE; the
        // emitted order stays a, b, c.
        session.updateOffers(OfferBatch(listOf(OfferEntry("x", null, LoadState.LOADED), OfferEntry("b", null, LoadState.NOT_AVAILABLE))))
        val last = batches.values().last().entries
        assertEquals(listOf("a", "b", "c"), last.map { it.offerId })
        assertEquals(listOf(LoadState.NOT_LOADED, LoadState.NOT_AVAILABLE, LoadState.NOT_LOADED), last.map { it.state })
    }

    @Test
    fun aResultWaitingForItsAlternativesCantReplaceALaterOne() {
        // Until the server has told the alternative searches, each result waits for its own answer.
        val answers = mutableListOf<SingleSubject<SearchResult>>()
        // Each call returns a new pending SingleSubject, appended in call order, so answers[0]
        // belongs to the first result pushed.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SearchWebService::class.java)) { _, _, _ ->
            SingleSubject.create<SearchResult>().also { answers += it }
        } as SearchWebService
        val results = PublishSubject.create<SearchFeedResult>()
        val source = object : SearchFeed {
            override val result: Observable<SearchFeedResult> = results
            override val errors: Observable<Throwable> = Observable.never()
            override val feedback: Observable<SearchFeedFeedback> = Observable.never()
            override fun visit(index: SearchFeedIndex) {}
            override fun leave(index: SearchFeedIndex) {}
            override fun retry() {}
        }
        // Subscribing before any result is pushed lets the observer record every emission.
        val shown = AlternativeSearchFeed(source, service).result.test()
        // One section of seven offers, the first `loaded` of them LOADED.
        fun result(loaded: Int) = SearchFeedResult(listOf(SearchFeedSection("s", SearchFeedSectionStatus.LOAD_STARTED, offers(7, loaded), SearchFeedDescriptor())))
        // The feed runs on the search-core thread.
        SearchExecutors.getExecutor().submit {
            results.onNext(result(loaded = 0))
            // This result has all seven loaded, so counting LOADED offers in what is shown tells
            // which result got through.
            results.onNext(result(loaded = 7))
            // The later result's answer comes first: the earlier result stays out.
            answers[1].onSuccess(SearchResult())
            answers[0].onSuccess(SearchResult())
        }.get()
        // Only [7] is expected: the first result, answered after the second, is never shown.
        assertEquals(listOf(7), shown.values().map { it.sections.single().offers.count { it.status == OfferStatus.LOADED } })
    }
}
