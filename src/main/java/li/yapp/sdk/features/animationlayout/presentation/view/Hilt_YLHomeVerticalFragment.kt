package li.yapp.sdk.features.animationlayout.presentation.view

import li.yapp.sdk.fragment.YLBaseFragment

/** Stands where the injector's base would: the screen takes nothing from it. */
abstract class Hilt_YLHomeVerticalFragment : YLBaseFragment()
