package li.yapp.sdk.features.ar.presentation.view

import androidx.appcompat.app.AppCompatActivity

/** Stands where the injector's base would: the screen takes nothing from it. */
abstract class Hilt_YLARCoreActivity : AppCompatActivity()
