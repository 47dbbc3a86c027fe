/*
 * Stand-in for the fragment destination builder of androidx.navigation:navigation-fragment-ktx
 * (not served by the registry), written from MAApplication's calls: NavGraphBuilder.fragment<F>(id) {}
 * adds a FragmentNavigator destination for fragment class F (navigation-fragment and
 * navigation-common-ktx, which are served, do the work).
 */
package androidx.navigation.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.get
import kotlin.reflect.KClass

class FragmentNavigatorDestinationBuilder(
    navigator: FragmentNavigator,
    @IdRes id: Int,
    private val fragmentClass: KClass<out Fragment>
) : NavDestinationBuilder<FragmentNavigator.Destination>(navigator, id) {
    override fun build(): FragmentNavigator.Destination =
        super.build().also { it.className = fragmentClass.java.name }
}

/**
 * Only the form with a builder block exists here, unlike navigation-fragment-ktx, which also
 * offers fragment<F>(id) without one.
 */
inline fun <reified F : Fragment> NavGraphBuilder.fragment(
    @IdRes id: Int,
    builder: FragmentNavigatorDestinationBuilder.() -> Unit
) = destination(FragmentNavigatorDestinationBuilder(provider[FragmentNavigator::class], id, F::class).apply(builder))
