/*
 * Turns each change of the form view model's screen state into a child fragment transaction in the
 * form's container, or into leaving the form. It remembers the previous screen and ignores updates
 * of the same screen subclass, so fragments are swapped only when moving between list, input,
 * confirm, complete and exit. Input opened with a non-null from is put on the back stack, so going
 * to list or confirm later pops back to the page beneath. Exit pops the nearest back stack or
 * finishes a non-main activity, then may pass a next URL on.
 */
package li.yapp.sdk.features.form2.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.transition.Fade
import androidx.transition.Slide
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.FragmentForm2Binding
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.fragment.YLRootFragment

class ScreenObserver(
    private val fragment: Form2Fragment,
    private val binding: FragmentForm2Binding
) : Observer<Form2ViewModel.Screen> {

    /**
     * Seeded with the current value, so a first delivery of that same screen kind does nothing.
     */
    private var previousScreen: Form2ViewModel.Screen? = fragment.viewModel.screen.value

    override fun onChanged(value: Form2ViewModel.Screen) {
        // Sets the entering animation on the page and returns an uncommitted replace transaction,
        // so a caller can add a back stack entry before committing.
        val beginTransaction = { page: Fragment, animator: Any ->
            page.enterTransition = animator
            fragment.childFragmentManager
                .beginTransaction()
                .replace(binding.fragmentContainer.id, page)
        }
        // Only react when the kind of screen changes
        if (previousScreen?.let { it::class } == value::class) {
            return
        }
        if (previousScreen is Form2ViewModel.Screen.Input) {
            // Drops focus left in an input field before its page is replaced.
            fragment.view?.findFocus()?.clearFocus()
        }
        when (value) {
            is Form2ViewModel.Screen.List -> {
                // With an entry present, popping reveals the existing page instead of creating a
                // new list page.
                if (fragment.childFragmentManager.backStackEntryCount > 0) {
                    fragment.childFragmentManager.popBackStack()
                } else {
                    beginTransaction(
                        Form2ListFragment.newInstance(Form2ListFragment.Mode.List, value.appearance),
                        Fade()
                    ).commit()
                }
            }

            is Form2ViewModel.Screen.Input -> {
                beginTransaction(
                    Form2InputPagerFragment.newInstance(value.appearance),
                    Fade()
                ).also { transaction ->
                    if (value.from != null) {
                        transaction.addToBackStack(null)
                    }
                }.commit()
            }

            is Form2ViewModel.Screen.Confirm -> {
                if (fragment.childFragmentManager.backStackEntryCount >= 1) {
                    fragment.childFragmentManager.popBackStack()
                } else {
                    beginTransaction(
                        Form2ListFragment.newInstance(Form2ListFragment.Mode.Confirm, value.appearance),
                        Fade()
                    ).commit()
                }
            }

            is Form2ViewModel.Screen.Complete -> {
                beginTransaction(
                    Form2CompleteFragment.newInstance(value.page, value.appearance),
                    Slide()
                ).commit()
            }

            is Form2ViewModel.Screen.Exit -> {
                var popped = false
                val parent = fragment.parentFragment
                // The root parent's manager is tried first, and the form's own manager only when
                // nothing was popped there.
                if (parent is YLRootFragment && parent.parentFragmentManager.backStackEntryCount > 0) {
                    parent.parentFragmentManager.popBackStack()
                    popped = true
                }
                if (!popped) {
                    if (fragment.parentFragmentManager.backStackEntryCount > 0) {
                        fragment.parentFragmentManager.popBackStack()
                    } else if (fragment.activity !is YLMainActivity) {
                        fragment.activity?.finish()
                    }
                }
                // An empty URL means there is no follow-up action.
                if (value.nextScreenUrl.isNotEmpty()) {
                    YLApplication.getApplication()?.runOnMainActivity(ExitAction(value))
                }
            }
        }
        // Stored only after a switch, since same-kind updates return before this line.
        previousScreen = value
    }
}
