/*
 * Inflates every generated view binding and four data-binding layouts under the app theme, and
 * checks that each binding's fields point into its own layout. The test finds view-binding classes
 * by listing the directory that holds the compiled binding classes. It calls each class's static
 * `inflate` by reflection. `assertBound` walks every public instance field up to its root view to
 * check it. Data bindings are built from an already inflated root, and the test then checks how
 * they attach to that root and whether any bindings are still pending.
 */
package com.seldedex.ma2.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.seldedex.ma2.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    /**
     * The application context is wrapped in AppTheme so that theme attributes used by the layouts
     * can be resolved during inflation.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /** Every public view (or nested binding) field of a binding holds a view of its layout. */
    private fun assertBound(binding: Any, root: View) {
        // `fields` returns only public fields, including inherited ones. Static fields are
        // dropped, so only the per-instance view references are checked.
        val fields = binding.javaClass.fields.filter { !Modifier.isStatic(it.modifiers) }
        // A binding with no public instance fields passes only if it is a `ViewBinding`. Any other
        // binding class must expose at least one field.
        assertTrue(binding.javaClass.name, fields.isNotEmpty() || binding is ViewBinding)
        for (field in fields) {
            when (val value = field.get(binding)) {
                is View -> assertSame("${binding.javaClass.simpleName}.${field.name}", root, rootOf(value, root))
                is ViewBinding -> assertSame(root, rootOf(value.root, root))
                else -> assertNotNull("${binding.javaClass.simpleName}.${field.name}", value)
            }
        }
    }

    private fun rootOf(view: View, root: View): View {
        var v: View = view
        // Climbs parents until it reaches `root`. If a parent is null or is not a View, it returns
        // the topmost view it reached instead, so a view outside the layout fails the
        // `assertSame`.
        while (v !== root) v = v.parent as? View ?: return v
        return v
    }

    @Test
    fun viewBindingsInflateTheirLayouts() {
        // The directory is located from the class file of one known binding, so the scan sees
        // every binding generated in the same package.
        val dir = File(ItemEditHeaderBinding::class.java.getResource("ItemEditHeaderBinding.class")!!.toURI()).parentFile!!
        // Keeps plain view bindings only. Classes that are data bindings are left to
        // `dataBindingsMapTheirTaggedLayouts`.
        val classes = dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("com.seldedex.ma2.databinding." + it.removeSuffix(".class")) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) && !ViewDataBinding::class.java.isAssignableFrom(it) }
            // activity_detail hosts its navigation fragment, which inflates only in its activity (CouponDetailTest)
            .filter { it != ActivityDetailBinding::class.java }
            // layout_bottom_sheet hosts the point-card and senior-passport fragments, which inflate only in an activity (MobileTCardTest)
            .filter { it != LayoutBottomSheetBinding::class.java }
        // Guards against the directory scan silently finding too few classes, which would
        // otherwise let the loop pass with nothing checked.
        assertTrue(classes.size >= 30)
        for (type in classes) {
            val parent = FrameLayout(inflater.context)
            // Calls each class's static `inflate(LayoutInflater, ViewGroup, Boolean)` with attach
            // set to true, so the new root must end up as a child of `parent`.
            val binding = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                .invoke(null, inflater, parent, true) as ViewBinding
            assertSame(type.simpleName, parent, binding.root.parent)
            assertBound(binding, binding.root)
        }
    }

    @Test
    fun dataBindingsMapTheirTaggedLayouts() {
        // Maps each layout id to the generated Impl constructor, which takes a binding component
        // and the inflated root view.
        val layouts = mapOf<Int, (DataBindingComponent?, View) -> ViewDataBinding>(
            R.layout.fragment_top to ::FragmentTopBindingImpl,
            R.layout.fragment_id_link_update_success to ::FragmentIdLinkUpdateSuccessBindingImpl,
            R.layout.fragment_id_link_update_success_t_waon to ::FragmentIdLinkUpdateSuccessTWaonBindingImpl,
            R.layout.fragment_line_link_lp to ::FragmentLineLinkLpBindingImpl,
        )
        for ((layout, create) in layouts) {
            val root = inflater.inflate(layout, null)
            // Passes a null `DataBindingComponent`, so this works only for layouts that need no
            // custom binding adapters.
            val binding = create(null, root)
            assertBound(binding, root)
            // the layout/ and binding_ tags are consumed; the root then carries the binding
            assertNull(root.tag)
            assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(root))
            // Running the pending bindings must leave none behind; the `assertTrue` fails if
            // another update remains queued.
            binding.executePendingBindings()
            assertTrue(!binding.hasPendingBindings())
        }
    }
}
