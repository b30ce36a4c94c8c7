/*
 * Asks for a phone number and sends it to the server's send-code endpoint. On success it moves on
 * to the sign-in or the sign-up screen, depending on whether the server reports the number as
 * registered. sendCode checks connectivity and input and shows a blocking progress dialog, which
 * the Retrofit callback hides. The callback then passes the shortened number and authListener to
 * the next fragment before replacing this one in R.id.container.
 */
package uz.safiabakery.android.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.pinball83.maskededittext.MaskedEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.ResponseResult;
import uz.safiabakery.android.Network.RetrofitClient;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;
import uz.safiabakery.android.Utils.ConnectivityReceiver;

public class AuthFragment extends Fragment {
    public interface OnAuthListener {
        void onAuth();
    }

    @BindView(R.id.phone) MaskedEditText phoneEditText;
    @BindView(R.id.sendCodeBtn) Button sendCodeBtn;
    private Context mContext;
    /**
     * Single shared instance handed out by getInstance, so fields such as authListener stay on it
     * between uses.
     */
    private static AuthFragment instance;
    private ProgressDialog pd;
    private NetworkInterface networkInterface;
    /**
     * Set by the caller and forwarded to SigninFragment or SignupFragment; this fragment never
     * calls it itself.
     */
    public OnAuthListener authListener;

    public static AuthFragment getInstance() {
        if (instance == null) {
            instance = new AuthFragment();
        }
        return instance;
    }

    public AuthFragment() {
        // The Retrofit service is created once per fragment object, in the constructor, before any
        // lifecycle callback runs.
        networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        pd = new ProgressDialog(mContext);
        // Not cancelable, so the user cannot dismiss the dialog while the request is pending;
        // hideLoading closes it.
        pd.setCancelable(false);
        pd.setMessage(getResources().getString(R.string.loading));
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.enter));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);
        ButterKnife.bind(this, view);

        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        return view;
    }

    private void sendCode() {
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
            return;
        }
        // Strips all whitespace and every plus sign from the masked text. A result shorter than 12
        // characters is rejected before any request is made.
        String phone = phoneEditText.getText().toString().trim().replaceAll("[\\s+]","");
        if (phone.equals("") || phone.length() < 12) {
            Toast.makeText(mContext, getResources().getString(R.string.enterPhoneNumber), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        networkInterface.sendCode(Application.TOKEN, phone).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                hideLoading();
                hideKeyboard();
                // An unsuccessful HTTP status only closes the dialog and the keyboard; a body code
                // other than 200 shows the server's message.
                if (response.isSuccessful()) {
                    ResponseResult result = response.body();
                    if (result.getCode() == 200) {
                        // Drops the first three characters of the value sent to the server, so a
                        // 12-digit value becomes 9 digits for the next screen.
                        String phoneNumber = phoneEditText.getText().toString().trim().replaceAll("[\\s+]","").substring(3);
                        if (result.isRegistered()) {
                            SigninFragment fragment = SigninFragment.getInstance();
                            fragment.phoneNumber = phoneNumber;
                            fragment.authListener = authListener;
                            showFragment(fragment);
                        } else {
                            SignupFragment fragment = SignupFragment.getInstance();
                            fragment.phoneNumber = phoneNumber;
                            fragment.authListener = authListener;
                            showFragment(fragment);
                        }
                    } else {
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                hideLoading();
                // Network failures show the throwable's localized message; the keyboard is left as
                // it is.
                Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoading() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                pd.show();
            }
        });
    }
    private void hideLoading() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // cancel dismisses the dialog; both callbacks reach this.
                pd.cancel();
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(mContext);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void showFragment(final Fragment fragment) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss lets the replacement go ahead even if the activity has
                // already saved its state, which can happen when the reply arrives late.
                getActivity()
                        .getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .commitAllowingStateLoss();
            }
        });
    }
}
