package li.yapp.sdk.features.atom.presentation.view.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.f
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// プレビュー用のAtomContainerの中身
internal val atomContainerPreviewContent: @Composable BoxScope.() -> Unit = {
    Text(
        text = "Preview",
        modifier = Modifier
            .f()
    )
}
