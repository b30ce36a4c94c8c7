/*
 * Builds three lines from stored preferences, each a label and its value, with any missing value
 * shown as empty, and shows them in the text layout.
 */
package uz.safiabakery.android.Activities;

import android.os.Bundle;
import android.widget.TextView;

import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

/**
 * Personal data: the name, phone and birthday stored at sign-in.
 */
public class PersonalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text, R.string.personalData);

        // A plus sign is put before the stored phone, so a stored 998901234567 shows as
        // +998901234567.
        String text = getResources().getString(R.string.nameTitle) + ": " + AndroidUtilities.getPreference("name", "")
                + "\n" + getResources().getString(R.string.phoneTitle) + ": +" + AndroidUtilities.getPreference("phone", "")
                + "\n" + getResources().getString(R.string.birthday) + ": " + AndroidUtilities.getPreference("birthday", "");
        ((TextView) findViewById(R.id.text)).setText(text);
    }
}
