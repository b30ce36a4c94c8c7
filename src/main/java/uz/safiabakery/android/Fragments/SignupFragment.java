/*
 * Collects phone, SMS code and name, checks them locally, and posts them with the device's udId to
 * the register call. On a 200 answer it stores every PROFILE_KEYS value from the returned data,
 * plus authorized="true", which is what AndroidUtilities.isAuth reads. It then either replaces the
 * container with the profile fragment or tells the caller's authListener. The phone field is
 * prefilled from phoneNumber, so callers set that before the view is created; one shared instance
 * is reused through getInstance.
 */
package uz.safiabakery.android.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.pinball83.maskededittext.MaskedEditText;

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

/**
 * SMS-code sign-up step for a phone the API doesn't know: phone, code and name are registered and
 * the returned profile is stored as sign-in stores it.
 */
public class SignupFragment extends Fragment {

    /**
     * A single process-wide fragment. phoneNumber and authListener set on it persist across reuse
     * until they are overwritten.
     */
    private static SignupFragment instance = null;

    public static SignupFragment getInstance() {
        if (instance == null) {
            instance = new SignupFragment();
        }
        return instance;
    }

    /**
     * The activity captured in onCreate; the toasts and the progress dialog are built on it.
     */
    private Context mContext;
    @BindView(R.id.phone) MaskedEditText phoneEditText;
    @BindView(R.id.code) EditText codeEditText;
    @BindView(R.id.name) EditText nameEditText;
    @BindView(R.id.signupBtn) Button signupBtn;

    /**
     * Not cancellable by the user. Both onResponse and onFailure close it first thing, whatever
     * the outcome.
     */
    private ProgressDialog pd;

    private NetworkInterface networkInterface;

    public String phoneNumber;

    /**
     * When null, a successful sign-up swaps to the profile screen.
     */
    public AuthFragment.OnAuthListener authListener;

    /**
     * The API interface is created once per fragment object, from the shared Retrofit instance.
     */
    public SignupFragment() {
        this.networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage(getResources().getString(R.string.loading));

        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.registration));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        ButterKnife.bind(this, view);

        // Prefills the number from the earlier step; phoneNumber has to be set before onCreateView
        // runs.
        phoneEditText.setMaskedText(phoneNumber);

        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }

    private void register() {
        // Checked first, so nothing is validated or sent while offline.
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
            return;
        }

        // The character class holds both whitespace and '+', so "+998 90 123 45 67" becomes
        // "998901234567", twelve characters, which the length check below needs.
        String phone = phoneEditText.getText().toString().trim().replaceAll("[\\s+]", "");
        String smsCode = codeEditText.getText().toString().trim();
        String name = nameEditText.getText().toString().trim();

        // Twelve is the full length with the country code. A shorter value, such as an unfinished
        // mask, is refused; longer input passes.
        if (phone.equals("") || phone.length() < 12) {
            Toast.makeText(mContext, getResources().getString(R.string.enterPhoneNumber), Toast.LENGTH_SHORT).show();
            return;
        }
        // Codes shorter than six characters are refused. Length is the only test here.
        if (smsCode.equals("") || smsCode.length() < 6) {
            Toast.makeText(mContext, getResources().getString(R.string.enterCode), Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.equals("")) {
            Toast.makeText(mContext, getResources().getString(R.string.errorEnterName), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after every check passes, so no early return leaves it open.
        pd.show();
        networkInterface.register(Application.TOKEN, phone, smsCode, name, Application.getInstance().udId, Application.SYSTEM).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                pd.cancel();
                // An HTTP error shows nothing. A body with code 200 counts as success, and any
                // other code shows the server's message.
                if (response.isSuccessful()) {
                    ResponseResult result = response.body();
                    if (result.getCode() == 200) {
                        Map<String, String> data = result.getData();
                        // Stores each key sign-in stores. A key missing from data is written as
                        // null, which SharedPreferences treats as removing it.
                        for (String key : AndroidUtilities.PROFILE_KEYS) AndroidUtilities.setPreference(key, data.get(key));
                        // Written after the profile keys, so isAuth turns true only once they are
                        // in place.
                        AndroidUtilities.setPreference("authorized", "true");

                        // Without a listener the fragment swaps itself for the profile in
                        // R.id.container. commitAllowingStateLoss lets this run even after the
                        // activity has saved its state, with the change possibly lost on restore.
                        if (authListener == null) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, ProfileFragment.getInstance())
                                    .commitAllowingStateLoss();
                        } else {
                            authListener.onAuth();
                        }
                    } else {
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                pd.cancel();
                Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
