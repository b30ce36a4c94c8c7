/*
 * Shows the signed-in user's cashback balance and a barcode image, or an invitation to sign in
 * when no user is authenticated. onCreateView first draws the balance and barcode cached in
 * preferences. getBalance then fetches fresh values, stores them back under the same preference
 * keys and redraws. updateBalance and updateBarCode both read the fields balance and barCode and
 * do nothing while they are null. Signed-out users get a button that switches MainActivity's
 * bottom navigation to the profile tab.
 */
package uz.safiabakery.android.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.Application;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.ResponseResult;
import uz.safiabakery.android.Network.RetrofitClient;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;
import uz.safiabakery.android.Utils.ConnectivityReceiver;

public class CashbackFragment extends Fragment {

    @BindView(R.id.cardBlock) RelativeLayout cardBlock;
    @BindView(R.id.balance) TextView balanceTextView;
    @BindView(R.id.barCodeView) ImageView barCodeView;
    @BindView(R.id.infoBlock) RelativeLayout infoBlock;
    @BindView(R.id.enterBtn) Button enterBtn;

    private Context mContext;
    /**
     * Shared instance from getInstance; the same object is returned on every call.
     */
    private static CashbackFragment instance;
    private ProgressDialog pd;
    private NetworkInterface networkInterface;
    /**
     * Balance kept as the string form of a number, as stored in preferences; updateBalance parses
     * it back.
     */
    private String balance;
    private String barCode;

    public static CashbackFragment getInstance() {
        if (instance == null) {
            instance = new CashbackFragment();
        }
        return instance;
    }

    public CashbackFragment() {
        networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.cashBack));
        }
        pd = new ProgressDialog(mContext);
        // Unlike the dialog on the phone entry screen, this one keeps the default cancelable
        // setting.
        pd.setMessage(getResources().getString(R.string.loading));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashback, container, false);
        ButterKnife.bind(this, view);

        // Values cached by an earlier fetch let the card show something before the network reply
        // arrives, or without it.
        barCode = AndroidUtilities.getPreference("barcode", null);
        balance = AndroidUtilities.getPreference("balance", null);
        if (AndroidUtilities.isAuth()) {
            cardBlock.setVisibility(View.VISIBLE);
            infoBlock.setVisibility(View.GONE);

            updateBalance();
            updateBarCode();

            // Always refreshes when authenticated; if offline it only shows a toast, and the
            // cached values stay on screen.
            getBalance();

        } else {
            cardBlock.setVisibility(View.GONE);
            infoBlock.setVisibility(View.VISIBLE);

            enterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
                }
            });
        }
        return view;
    }

    private void getBalance() {
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored user id is sent with the token and Application.SYSTEM; it is null if no id
        // was ever saved.
        String id = AndroidUtilities.getPreference("id", null);
        showLoading();

        networkInterface.getBalance(Application.TOKEN, Application.SYSTEM, id).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    ResponseResult result = response.body();
                    if (result.getCode() == 200) {
                        // Saving first means the next onCreateView starts from these values even
                        // if a later fetch fails.
                        AndroidUtilities.setPreference("balance", String.valueOf(result.getBalance()));
                        AndroidUtilities.setPreference("barcode", result.getImage());

                        barCode = result.getImage();
                        balance = String.valueOf(result.getBalance());
                        updateBarCode();
                        updateBalance();
                    } else {
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                hideLoading();
                Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void updateBarCode() {
        if (barCode == null) {
            return;
        }
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The barcode arrives as a Base64-encoded image. Invalid Base64 throws
                // IllegalArgumentException.
                byte[] decodedBytes = Base64.decode(barCode, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not a supported image, which
                // leaves the view empty.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                barCodeView.setImageBitmap(bitmap);
            }
        });
    }
    private void updateBalance() {
        if (balance == null) {
            return;
        }
        // The string is parsed back to a double for formatting; text that is not a number throws
        // NumberFormatException.
        String formatted = AndroidUtilities.getFormattedPrice(Double.parseDouble(balance));
        // The reply can arrive after the fragment is detached, when getActivity is null; the label
        // is then left unchanged.
        if (getActivity() != null) {
            balanceTextView.setText(getActivity().getResources().getString(R.string.yourBalance) + " " + formatted);
        }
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
                // Called from both callbacks, so the dialog closes whether the request succeeds or
                // fails.
                pd.cancel();
            }
        });
    }

}
