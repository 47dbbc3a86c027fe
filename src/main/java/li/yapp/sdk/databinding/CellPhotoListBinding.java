/*
 * Looks up the icon and text views of a cell_photo_list layout once and keeps them as fields, so a
 * cell can be reused without further lookups. inflate builds the layout and then calls bind, and
 * bind fails at once when a required view is missing.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import li.yapp.sdk.R;

/** View binding of layout/cell_photo_list (written by hand: no binding compiler runs). */
public final class CellPhotoListBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView icon;
  @NonNull public final TextView text;

  private CellPhotoListBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPhotoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout params come from parent while the add happens only
    // when asked for.
    View root = inflater.inflate(R.layout.cell_photo_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static CellPhotoListBinding bind(@NonNull View rootView) {
    ImageView icon = rootView.findViewById(R.id.icon);
    TextView text = rootView.findViewById(R.id.text);
    // Throws as soon as either id is missing instead of returning a binding with null fields.
    if (icon == null || text == null) throw new NullPointerException("Missing required view in cell_photo_list");
    // The root is cast to LinearLayout, so bind has to be given the layout's root view.
    return new CellPhotoListBinding((LinearLayout) rootView, icon, text);
  }
}
