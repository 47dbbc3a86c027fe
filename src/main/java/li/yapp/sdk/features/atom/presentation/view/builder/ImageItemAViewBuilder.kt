/*
 * Builds the clickable image card for an ImageItemAViewBlueprint by inflating
 * ViewAtomImageItemABinding and styling it from the blueprint. The root view carries the outer
 * box: layout params, margin, border-width padding, elevation, background and border, and the
 * click action. The inner elementsContainer carries the inner padding and a rounded clip. The
 * image view gets its appearance and then has its image loaded through ImageLoader. Backgrounds
 * are loaded in the fragment's view-lifecycle scope, so loading follows that lifecycle.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.lifecycle.LifecycleCoroutineScope
import java.security.InvalidParameterException
import javax.inject.Inject
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleScope
import li.yapp.sdk.core.presentation.extension.clipToRoundedCorner
import li.yapp.sdk.core.presentation.extension.setMargin
import li.yapp.sdk.core.presentation.extension.setPadding
import li.yapp.sdk.databinding.ViewAtomImageItemABinding
import li.yapp.sdk.features.atom.presentation.entity.ImageItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.extension.applyAppearance
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.ImageLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

internal class ImageItemAViewBuilder @Inject constructor(
    private val context: Context,
    @FragmentViewLifecycleScope private val viewLifecycleScope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
    private val imageLoader: ImageLoader
) : ViewBuilder {
    override fun build(
        blueprint: ViewBlueprint,
        layoutParamsHint: ViewGroup.LayoutParams,
        atom: AtomInterface
    ): View {
        // Any other blueprint type is rejected with InvalidParameterException, so this builder
        // must only be registered for ImageItemAViewBlueprint.
        return (blueprint as? ImageItemAViewBlueprint
            ?: throw InvalidParameterException("ImageViewBuilder only supports ImageViewBlueprint.")
        ).let { blueprint ->
            ViewAtomImageItemABinding.inflate(LayoutInflater.from(context)).apply {
                // The labeled root lets the click listener below reach the container's own context
                // rather than the binding's.
                root.apply itemContainer@{
                    this.layoutParams = layoutParamsHint
                    setMargin(blueprint.margin)
                    // Padding the root by the border widths keeps the inner content inside the
                    // border that loadBackground draws on this same view.
                    setPadding(blueprint.borderWidth)
                    this.elevation = blueprint.elevation.toPixel(resources)
                    // Background color or image, border color and width, and corner radius are all
                    // handed to BackgroundLoader together, in the view-lifecycle scope.
                    backgroundLoader.loadBackground(
                        this,
                        lifecycleScope = viewLifecycleScope,
                        backgroundColor = blueprint.backgroundColor,
                        backgroundImageUri = blueprint.backgroundImageUri,
                        borderColor = blueprint.borderColor,
                        borderWidth = blueprint.borderWidth,
                        cornerRadius = blueprint.cornerRadius
                    )
                    // With no action the card is disabled and any listener is cleared. With an
                    // action it is enabled and calls the action with the container's context on
                    // each tap.
                    blueprint.doAction.let { act ->
                        if (act == null) {
                            this.isEnabled = false
                            setOnClickListener(null)
                        } else {
                            this.isEnabled = true
                            setOnClickListener {
                                act(this@itemContainer.context)
                            }
                        }
                    }

                    //layoutParamsHintがMATCH_PARENTの時はelementsContainerの高さも合わせる。
                    if (layoutParamsHint.height == MATCH_PARENT) {
                        // The params are reassigned rather than only mutated, so the view sees the
                        // new height of MATCH_PARENT.
                        elementsContainer.layoutParams =
                            elementsContainer.layoutParams.apply {
                                height = MATCH_PARENT
                            }
                    }

                    elementsContainer.setPadding(blueprint.padding)
                    // The inner clip radius is the outer radius minus the thinnest border side.
                    // For example, a 12dp radius with a 2dp minimum border clips the content at
                    // 10dp. It is applied only when a border is set and the radius is above zero.
                    if (blueprint.borderWidth.isSet && blueprint.cornerRadius > 0.dp) (blueprint.cornerRadius - blueprint.borderWidth.min).let {
                        elementsContainer.clipToRoundedCorner(it.toPixel(elementsContainer.resources))
                    }

                    // The appearance is applied before loading. The normal aspect ratio passed is
                    // 1:1 when the appearance ratio is AUTO, and AUTO otherwise.
                    image
                        .apply {
                            applyAppearance(blueprint.imageAppearance)
                        }
                        .also { image ->
                            imageLoader.loadImage(
                                imageView = image,
                                imageUri = blueprint.imageUri,
                                noImageBackgroundColor = blueprint.imageAppearance.noImageBackgroundColor,
                                normalAspectRatio = if (blueprint.imageAppearance.aspectRatio == Ratio.AUTO) Ratio(
                                    1f,
                                    1f
                                ) else Ratio.AUTO
                            )
                        }
                }
            }.root
        }
    }
}
