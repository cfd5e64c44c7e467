package com.rennevex.parrotone.ui.wall.recent

import com.rennevex.parrotone.ui.wall.page.WallPageFragment

/**
 * The wall's first page: everyone's recent posts, shown as the timeline page shows its own.
 */
class WallRecentFragment : WallPageFragment() {

    /**
     * Each member points the shared wall page at the view model's recent data instead of the
     * timeline's.
     */
    override val wallResult get() = viewModel.recentResult
    override val wallSelection get() = viewModel.recentSelection
    override val screenName = "WallRecentFragment"
    override fun isWallLoading() = viewModel.isRecentLoading()
    override fun isWallLastPage() = viewModel.isRecentLastPage()
    /**
     * All three flags are passed through unchanged.
     */
    override fun refreshWall(checkCacheOnly: Boolean, forceRefresh: Boolean, clearCache: Boolean) =
        viewModel.refreshRecentWall(checkCacheOnly, forceRefresh, clearCache)

    companion object {
        fun newInstance() = WallRecentFragment()
    }
}
