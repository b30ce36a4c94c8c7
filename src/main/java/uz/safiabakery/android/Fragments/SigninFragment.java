/*
 * Signs the user in with a phone number and an SMS code. The phone field is prefilled from the
 * public phoneNumber field, and the button runs auth. auth checks connectivity and input lengths,
 * gathers device, OS and app version details, and sends them with the code through the Retrofit
 * interface while a blocking progress dialog is shown. On a successful reply, the user data in the
 * response is written to preferences. Control then passes either to authListener, when one is set,
 * or to a swap of the container to ProfileFragment.
 */
package uz.safiabakery.android.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.pinball83.maskededittext.MaskedEditText;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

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

public class SigninFragment extends Fragment {

    /**
     * Created lazily and reused, so a phoneNumber or authListener set on it stays in place for
     * later callers until overwritten.
     */
    private static SigninFragment instance = null;

    public static SigninFragment getInstance() {
        if (instance == null) {
            instance = new SigninFragment();
        }
        return instance;
    }

    private Context mContext;
    @BindView(R.id.phone) MaskedEditText phoneEditText;
    @BindView(R.id.code) EditText codeEditText;
    @BindView(R.id.authBtn) Button authBtn;

    private ProgressDialog pd;

    /**
     * Built once per instance, in the constructor, from the shared Retrofit client.
     */
    private NetworkInterface networkInterface;

    /**
     * Set by the caller before the view is created. onCreateView copies it into the masked phone
     * field.
     */
    public String phoneNumber;

    /**
     * When null, a successful sign-in replaces the container with ProfileFragment. Otherwise
     * onAuth is called, and this fragment does no navigation itself.
     */
    public AuthFragment.OnAuthListener authListener;

    public SigninFragment() {
        this.networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        // Made non-cancelable so the user cannot dismiss it while a request is pending. Both
        // network callbacks hide it.
        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage("Загрузка");

        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.auth));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        ButterKnife.bind(this, view);

        phoneEditText.setMaskedText(phoneNumber);

        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });

        // Focus goes to the code field, since the phone is normally prefilled, and the keyboard is
        // forced open for it.
        codeEditText.requestFocus();
        showKeyboard();

        return view;
    }

    private void auth() {
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneNumber = phoneEditText.getText().toString().trim();
        String smsCode = codeEditText.getText().toString().trim();

        // Strips whitespace and plus signs, so "+12 345 678 9012" becomes "123456789012", 12
        // characters, the minimum accepted below. Only those characters are removed, so any other
        // mask characters still count toward the length.
        String phone = phoneNumber.replaceAll("[\\s+]", "");

        if (phone.equals("") || phone.length() < 12) {
            Toast.makeText(mContext, getResources().getString(R.string.enterPhoneNumber), Toast.LENGTH_SHORT).show();
            return;
        }

        // The SMS code must be at least six characters after trimming. Longer codes pass.
        if (smsCode.equals("") || smsCode.length() < 6) {
            Toast.makeText(mContext, getResources().getString(R.string.enterCode), Toast.LENGTH_SHORT).show();
            return;
        }

        String udid = Application.getInstance().udId;
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        String release = Build.VERSION.RELEASE;

        int version = Build.VERSION.SDK_INT;
        // Takes the name of the VERSION_CODES constant whose value is SDK_INT as the OS version name.
        String versionName = "";
        // If no constant matches, versionName stays empty. If several match, the last one returned
        // by getFields wins.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class && field.getInt(null) == version) versionName = field.getName();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Sent as the app version if the package lookup below fails.
        String appVersion = "1.0";

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the request is enqueued, and each callback hides it first.
        showLoading();

        this.networkInterface.auth(Application.TOKEN, phone, smsCode, udid, Application.SYSTEM, release, versionName, appVersion, model).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                hideLoading();
                hideKeyboard();

                // A non-2xx response shows its HTTP status message.
                if (response.isSuccessful()) {
                    ResponseResult result = response.body();

                    // Success is decided by the code field in the body, separately from the HTTP
                    // status. Any other code shows the server's message.
                    if (result.getCode() == 200) {
                        Map<String, String> data = result.getData();

                        // ProfileFragment.setView later reads the name and phone stored here. The
                        // authorized flag is stored as the string "true".
                        AndroidUtilities.setPreference("id", data.get("id"));
                        AndroidUtilities.setPreference("name", data.get("name"));
                        AndroidUtilities.setPreference("birthday", data.get("birthday"));
                        AndroidUtilities.setPreference("phone", data.get("phone"));
                        AndroidUtilities.setPreference("date", data.get("date"));
                        AndroidUtilities.setPreference("lang", data.get("lang"));
                        AndroidUtilities.setPreference("accessToken", data.get("accessToken"));
                        AndroidUtilities.setPreference("authorized", "true");

                        if (authListener == null) {
                            AndroidUtilities.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFragment(ProfileFragment.getInstance());
                                }
                            });
                        } else {
                            authListener.onAuth();
                        }
                    } else {
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                // On a transport failure the keyboard is left as it is, and the exception's
                // localized message is shown.
                hideLoading();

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
                pd.cancel();
            }
        });
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard does
        // once a response arrives.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(mContext);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Replaces the container's contents on the UI thread, allowing the commit even after the
     * activity has saved its state.
     */
    private void showFragment(final Fragment fragment) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .commitAllowingStateLoss();
            }
        });
    }
}
