package androidx.databinding;

/**
 * Written by hand: the data binding compiler generates this interface in each app (the runtime
 * AAR only references it). Empty: the app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
