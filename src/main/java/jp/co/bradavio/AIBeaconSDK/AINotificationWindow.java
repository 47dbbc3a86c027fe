/*
 * Builds its layout in code from the intent extras title, message and url, each turned into an
 * empty string when absent. createIntent packs a Bundle into an intent that can be started from
 * any context. When url is non-empty the layout gains an open button, and the close button's label
 * switches from OK to Cancel.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Window with a push notification's contents: title, message, and a button that opens its url
 * (when there is one) beside the close button.
 */
public class AINotificationWindow extends Activity {

    static Intent createIntent(Context context, Bundle data) {
        Intent intent = new Intent(context, AINotificationWindow.class);
        // started from the application context too
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data != null) {
            intent.putExtras(data);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AILog.d("invoke");

        // A launch without extras behaves as if every field were missing, so the view shows empty
        // text and no open button.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = AIUtils.objectToNonNullString(extras.get("title"));
        String message = AIUtils.objectToNonNullString(extras.get("message"));
        String url = AIUtils.objectToNonNullString(extras.get("url"));

        // 16 dp in pixels, truncated: at density 2.0 this is 32, at 1.5 it is 24.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        setTitle(title);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        layout.addView(titleView);

        TextView messageView = new TextView(this);
        messageView.setText(message);
        layout.addView(messageView);

        if (!url.isEmpty()) {
            Button openButton = new Button(this);
            openButton.setText(android.R.string.ok);
            openButton.setOnClickListener(v -> {
                try {
                    // Uri.parse does not validate, so a url that no app can handle ends in
                    // ActivityNotFoundException, which is logged; the window closes either way.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    AILog.d("ActivityNotFoundException: message = " + e.getMessage());
                }
                finish();
            });
            layout.addView(openButton);
        }

        Button closeButton = new Button(this);
        // With an open button present, this one dismisses and reads Cancel; alone, it reads OK.
        closeButton.setText(url.isEmpty() ? android.R.string.ok : android.R.string.cancel);
        closeButton.setOnClickListener(v -> finish());
        layout.addView(closeButton);

        setContentView(layout);
    }
}
