/*
 * Keeps the WebView of a fragment_pdf layout, looked up once at bind time. inflate inflates the
 * layout, attaches it only when asked, and then binds it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import li.yapp.sdk.R;

/** View binding of layout/fragment_pdf (written by hand: no binding compiler runs). */
public final class FragmentPdfBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final WebView webView;

  private FragmentPdfBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent still supplies the layout params and the add happens
    // only when asked for.
    View root = inflater.inflate(R.layout.fragment_pdf, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentPdfBinding bind(@NonNull View rootView) {
    WebView webView = rootView.findViewById(R.id.webView);
    // A layout without the webView id fails here, with the id named in the message.
    if (webView == null) throw new NullPointerException("Missing required view with ID: webView");
    // The cast requires the root to be a FrameLayout, so only the layout's root view can be bound.
    return new FragmentPdfBinding((FrameLayout) rootView, webView);
  }
}
