/*
 * Builds the classic Android view for a VerticalItemE blueprint by inflating its binding and
 * styling three nested levels from the blueprint's values. The root view gets the outer margin,
 * the elevation, the background and border (drawn by the BackgroundLoader), and the click action.
 * The elements container gets the inner padding and optional rounded clipping. The three text
 * views get their own appearance, margin and text. Root padding equals the border width, and the
 * clip radius is reduced by that width, so the content stays inside the border line.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import java.security.InvalidParameterException
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleScope
import li.yapp.sdk.core.presentation.extension.clipToRoundedCorner
import li.yapp.sdk.core.presentation.extension.setMargin
import li.yapp.sdk.core.presentation.extension.setPadding
import li.yapp.sdk.databinding.ViewAtomVerticalItemEBinding
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemEViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.extension.applyAppearance
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

/**
 * VerticalItemEのViewを生成するクラス
 */

class VerticalItemEViewBuilder(
    private val context: Context,
    @FragmentViewLifecycleScope private val viewLifecycleScope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader
) : ViewBuilder {

    override fun build(
        blueprint: ViewBlueprint,
        layoutParamsHint: ViewGroup.LayoutParams,
        atom: AtomInterface
    ): View {

        // Any other blueprint type fails fast with InvalidParameterException instead of building a
        // partly styled view.
        val source = blueprint as? VerticalItemEViewBlueprint
            ?: throw InvalidParameterException("VerticalItemEViewBuilder only supports VerticalItemEViewBlueprint.")
        val binding = ViewAtomVerticalItemEBinding.inflate(LayoutInflater.from(context))

        binding.root.apply {
            layoutParams = layoutParamsHint
            setMargin(source.margin)
            setPadding(source.borderWidth)//境界線の幅の分だけRootの内側に余白を取る
            elevation = source.elevation.toPixel(resources)
            // The loader receives the fragment's view lifecycle scope along with every colour,
            // image, border and corner value, so the root's background and border are all drawn
            // there.
            backgroundLoader.loadBackground(
                this,
                lifecycleScope = viewLifecycleScope,
                backgroundColor = source.backgroundColor,
                backgroundImageUri = source.backgroundImageUri,
                borderColor = source.borderColor,
                borderWidth = source.borderWidth,
                cornerRadius = source.cornerRadius
            )

            // With no action, the view is disabled and any earlier listener is cleared. Otherwise
            // the action is run with the builder's context on each click.
            source.doAction?.let { action ->
                isEnabled = true
                setOnClickListener { action(context) }
            } ?: run {
                isEnabled = false
                setOnClickListener(null)
            }
        }

        binding.elementsContainer.apply {
            // The container stretches only when the caller asked for a MATCH_PARENT height. Any
            // other hint keeps the height from the inflated layout.
            if (layoutParamsHint.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            setPadding(source.padding)

            // Borderが設定され、CornerRadiusが0より大きいときのみ角丸でクリップする
            if (source.borderWidth.isSet && source.cornerRadius > 0.dp) {
                // The clip radius is the outer corner radius minus the border's min width, so the
                // inner corners follow the border's inner edge. For example, 12dp corners with a
                // 2dp border clip at 10dp.
                clipToRoundedCorner(
                    (source.cornerRadius - source.borderWidth.min).toPixel(resources)
                )
            }
        }

        binding.text1.apply {
            applyAppearance(source.text1Appearance)
            setMargin(source.textView1Margin)
            text = source.text1
            // Only text1 is centred vertically. This is set after applyAppearance, so it overrides
            // any gravity the appearance applied.
            gravity =Gravity.CENTER_VERTICAL
        }
        binding.text2.apply {
            applyAppearance(source.text2Appearance)
            setMargin(source.textView2Margin)
            text = source.text2
        }
        binding.text3.apply {
            applyAppearance(source.text3Appearance)
            setMargin(source.textView3Margin)
            text = source.text3
        }

        return binding.root
    }
}
