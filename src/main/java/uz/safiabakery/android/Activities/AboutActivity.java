/*
 * Shows the about text in the shared text layout, under a toolbar titled with the about string,
 * through BaseActivity's two-argument setContentView.
 */
package uz.safiabakery.android.Activities;

import android.os.Bundle;
import android.widget.TextView;

import uz.safiabakery.android.R;

/**
 * A short text about the app.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text, R.string.about);
        ((TextView) findViewById(R.id.text)).setText(getResources().getString(R.string.aboutText));
    }
}
