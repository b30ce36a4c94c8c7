/*
 * Sends the user's message to the feedback endpoint and closes the screen on success. send trims
 * the text, refuses an empty message with a toast, and otherwise posts it with the app token and
 * the user id kept in preferences. A body code of 200 thanks the user and finishes; any other
 * successful response shows the server's message; a transport failure shows the exception's
 * message. In every case but code 200 the screen stays open, so the text can be sent again.
 */
package uz.safiabakery.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.ResponseResult;
import uz.safiabakery.android.Network.RetrofitClient;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

/**
 * Feedback: a message sent to the API with the user's id; the screen thanks and closes.
 */
public class FeedbackActivity extends BaseActivity {
    private NetworkInterface networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);

    EditText textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback, R.string.feedback);

        textView = findViewById(R.id.text);
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Trimming makes input of only spaces count as empty.
        String text = textView.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.errorEnterFeedback), Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id is null when none is stored. The call is asynchronous, and Retrofit runs
        // these callbacks on the main thread, so the toasts and finish are called directly.
        networkInterface.sendFeedback(Application.TOKEN, AndroidUtilities.getPreference("id", null), text).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedbackThanks), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (response.isSuccessful()) {
                    Toast.makeText(FeedbackActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                Toast.makeText(FeedbackActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
