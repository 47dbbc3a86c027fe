/*
 * Builds a LinearLayout from a LinearLayoutBlueprint and fills it with child views made by the
 * other builders. The builder for each child is looked up in the injected map by the child
 * blueprint's class. When a border width is set, the LinearLayout is wrapped in a FrameLayout. The
 * outer view then takes the layout params, margin, border padding, elevation, background and click
 * handling, while the LinearLayout takes orientation, gravity, inner padding and a rounded clip.
 * Every child is built with WRAP_CONTENT params. Only the child whose index equals
 * indexOfViewUsingExtraSpace gets weight 1, so with three children and index 1 the middle one
 * takes the leftover space. If no index matches, every weight is 0.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import java.security.InvalidParameterException
import javax.inject.Inject
import javax.inject.Provider
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleScope
import li.yapp.sdk.core.presentation.extension.clipToRoundedCorner
import li.yapp.sdk.core.presentation.extension.enableRippleEffect
import li.yapp.sdk.core.presentation.extension.setMargin
import li.yapp.sdk.core.presentation.extension.setPadding
import li.yapp.sdk.features.atom.presentation.entity.LinearLayoutBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

internal class LinearLayoutBuilder @Inject constructor(
    private val context: Context,
    private val builders: Map<Class<out @JvmSuppressWildcards ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>,
    @FragmentViewLifecycleScope private val viewLifecycleScope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
) : ViewBuilder {
    override fun build(
        blueprint: ViewBlueprint,
        layoutParamsHint: ViewGroup.LayoutParams,
        atom: AtomInterface
    ): View {
        // Created before the type check so the same instance can be either returned directly or
        // wrapped, and then configured afterwards in both cases.
        val lin = LinearLayout(context)
        return (blueprint as? LinearLayoutBlueprint
            ?: throw InvalidParameterException("FrameLayoutBuilder only supports FrameLayoutBlueprint.")).let { blueprint ->
            //角丸処理のためにFrameLayoutに包む
            (if (blueprint.borderWidth.isSet) {
                // The wrapper holds only the LinearLayout and takes the border styling, so the
                // rounded clip can be applied to the inner layout.
                FrameLayout(context).apply {
                    // Disabling clipping on the wrapper lets the inner layout's content and
                    // shadows draw past its own bounds and padding.
                    clipChildren = false
                    clipToPadding = false
                    (blueprint.cornerRadius - blueprint.borderWidth.min).let {
                        // In this branch the clip is applied whatever the corner radius is, with
                        // the outer radius reduced by the thinnest border side.
                        lin.clipToRoundedCorner(it.toPixel(resources))
                    }
                    addView(lin)
                }
            } else {
                lin
            }).apply frameContainer@{
                // "this" is the wrapper when a border is set and the LinearLayout otherwise, so
                // these outer styles land on whichever view is returned.
                this.layoutParams = layoutParamsHint
                this.setMargin(blueprint.margin)
                this.setPadding(blueprint.borderWidth)
                this.elevation = blueprint.elevation.toPixel(resources)
                backgroundLoader.loadBackground(
                    this,
                    lifecycleScope = viewLifecycleScope,
                    backgroundColor = blueprint.backgroundColor,
                    backgroundImageUri = blueprint.backgroundImageUri,
                    borderColor = blueprint.borderColor,
                    borderWidth = blueprint.borderWidth,
                    cornerRadius = blueprint.cornerRadius
                )
                // Only a blueprint with an action gets a click listener. The listener passes the
                // outer view's context to the action.
                blueprint.doAction.let { action ->
                    if (action == null) {
                        //リンクなし
                    } else {
                        //リンクあり
                        setOnClickListener {
                            action(this@frameContainer.context)
                        }
                        // The ripple is enabled only for clickable containers, as feedback for the
                        // tap.
                        this.enableRippleEffect()
                    }
                }
            }
                .also { view ->

                    lin.apply {
                        clipChildren = false
                        clipToPadding = false
                        gravity = Gravity.CENTER
                        // Maps the blueprint's own orientation enum onto LinearLayout's constants.
                        // The when covers both values, so there is no default branch.
                        orientation = when (blueprint.orientation) {
                            LinearLayoutBlueprint.Orientation.Vertical -> LinearLayout.VERTICAL
                            LinearLayoutBlueprint.Orientation.Horizontal -> LinearLayout.HORIZONTAL
                        }
                        setPadding(blueprint.padding)
                        //角丸処理
                        if (blueprint.borderWidth.isSet && blueprint.cornerRadius > 0.dp) (blueprint.cornerRadius - blueprint.borderWidth.min).let {
                            // This repeats the inner-radius clip on the LinearLayout, but only
                            // when a border is set and the radius is above zero.
                            clipToRoundedCorner(it.toPixel(resources))
                        }
                    }.also { lin ->
                        blueprint.children
                            .foldIndexed(
                                initial = listOf(),
                            ) { childViewIndex, acc: List<View?>, it ->
                                acc + (builders[it::class.java]?.get()?.build(
                                    blueprint = it,
                                    layoutParamsHint = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        if (childViewIndex == blueprint.indexOfViewUsingExtraSpace) 1f else 0f
                                    ),
                                    atom = atom
                                ))
                            }
                            .forEach { child ->
                                lin.addView(child)
                            }
                    }
                }
        }
    }
}
