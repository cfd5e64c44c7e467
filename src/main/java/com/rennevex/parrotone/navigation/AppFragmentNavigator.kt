package com.rennevex.parrotone.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Takes the place of the "fragment" navigator in the main screen's graph. Each tab's fragment is
 * created once and then detached and attached again, so a tab keeps its state while another one
 * is shown; the shown fragment is the primary navigation fragment.
 */
@Navigator.Name("fragment")
class AppFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        // The destination id is the tag, so each destination has at most one fragment.
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()
        navOptions?.let {
            transaction.setCustomAnimations(
                animOrNone(it.enterAnim), animOrNone(it.exitAnim),
                animOrNone(it.popEnterAnim), animOrNone(it.popExitAnim)
            )
        }
        val current = manager.primaryNavigationFragment
        var fragment = manager.findFragmentByTag(tag)
        // Re-selecting the shown destination neither detaches nor re-adds it. It is only attached
        // again.
        if (current != null && current != fragment) {
            transaction.detach(current)
        }
        if (fragment == null) {
            // Args apply only when the fragment is first created. Later visits keep the first
            // arguments.
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.attach(fragment)
        }
        // The next navigate call reads the primary fragment to know which one to detach.
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // Committed synchronously, so the next call finds this tag and the new primary fragment.
        transaction.commitNow()
        return destination
    }

    /**
     * NavOptions uses -1 for an unset animation, and the transaction takes 0 as none.
     */
    private fun animOrNone(anim: Int) = if (anim != -1) anim else 0
}
