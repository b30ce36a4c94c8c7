/*
 * Shows the signed-in user's name and phone, a list of settings entries that open other screens, a
 * logout button, and a language picker in the options menu. The name and phone come from stored
 * preferences. They are reread in onResume along with the list, so changes made in the screens it
 * opens appear on return. Tapping an entry matches on its key and starts an activity with a custom
 * animation. Logout replaces the container with the auth fragment. Picking a language saves it,
 * restarts MainActivity in a new task and ends the process.
 */
package uz.safiabakery.android.Fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uz.safiabakery.android.Activities.AboutActivity;
import uz.safiabakery.android.Activities.FeedbackActivity;
import uz.safiabakery.android.Activities.LanguageActivity;
import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.Activities.NotificationsActivity;
import uz.safiabakery.android.Activities.OrdersActivity;
import uz.safiabakery.android.Activities.PersonalActivity;
import uz.safiabakery.android.Activities.RestaurantsActivity;
import uz.safiabakery.android.Adapters.LanguageAdapter;
import uz.safiabakery.android.Adapters.ProfileAdapter;
import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Language;
import uz.safiabakery.android.Models.ProfileItem;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

public class ProfileFragment extends Fragment {

    /**
     * Created lazily and shared. Every getInstance call after the first returns the same fragment
     * object, so its list and adapter fields persist across transactions that reuse it.
     */
    private static ProfileFragment instance = null;

    public static ProfileFragment getInstance() {
        if (instance == null) {
            instance = new ProfileFragment();
        }
        return instance;
    }

    private Context mContext;
    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.phone) TextView phoneView;
    @BindView(R.id.exitBtn) ImageButton exitBtn;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    /**
     * Handed to the adapter once. setList clears and refills it in place rather than replacing it,
     * so the adapter keeps seeing the same list object.
     */
    private List<ProfileItem> list = new ArrayList<>();

    private ProfileAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity serves as the context for dialogs, adapters and intents. It is set
        // only here, so every method that uses it assumes onCreate has already run.
        mContext = getActivity();

        // Without this call the fragment's menu callbacks are not invoked, and the language action
        // never appears.
        setHasOptionsMenu(true);

        // The title is set only when a support action bar exists. The cast assumes the host is an
        // AppCompatActivity.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.profile));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        setView();

        // On first creation the list is still empty at this point. setList in onResume fills it
        // and notifies this adapter.
        adapter = new ProfileAdapter(mContext, list, new ProfileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProfileItem item) {
                // Dispatches on the item's value key, not its translated label, so the keys must
                // match the ones added in setList. A key with no case does nothing.
                switch (item.getValue()) {
                    case "personal":
                        goTo(PersonalActivity.class);
                        break;

                    case "orders":
                        goTo(OrdersActivity.class);
                        break;

                    case "restaurants":
                        goTo(RestaurantsActivity.class);
                        break;

                    case "language":
                        goTo(LanguageActivity.class);
                        break;

                    case "about":
                        goTo(AboutActivity.class);
                        break;

                    case "notification":
                        goTo(NotificationsActivity.class);
                        break;

                    case "feedback":
                        goTo(FeedbackActivity.class);
                        break;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is posted through the UI-thread helper rather than built
                // directly in the click handler.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlert();
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible, name, phone and entry labels are rebuilt from
        // current preferences and resources.
        setView();
        setList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.language, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the language action is handled here. Any other item goes to the default handling,
        // which returns its own result.
        if (item.getItemId() == R.id.action_language) {
            showLanguageAlert();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the stored name and phone. The phone is prefixed with a plus, so a stored 123456789012
     * displays as +123456789012.
     */
    private void setView() {
        String name = AndroidUtilities.getPreference("name", null);
        String phone = "+" + AndroidUtilities.getPreference("phone", null);

        nameView.setText(name);
        phoneView.setText(phone);
    }

    private void showAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(getResources().getString(R.string.exit));
        builder.setMessage(getResources().getString(R.string.sureExit));

        builder.setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Runs the logout helper first, then closes the dialog, then replaces the
                // container with the auth fragment.
                AndroidUtilities.logOut();
                dialog.cancel();
                showFragment(AuthFragment.getInstance());
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = builder.create();

        // Button colors are set in the show listener because the dialog creates its buttons only
        // when shown, and getButton returns null before that.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
            }
        });

        alertDialog.show();
    }

    /**
     * Replaces whatever is in R.id.container with the given fragment, on the UI thread.
     * commitAllowingStateLoss lets the commit go through even after the activity saved its state,
     * but the change can be lost if that state is restored.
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

    /**
     * Rebuilds the seven entries in display order, with translated labels and fixed keys.
     * onItemClick matches on these keys, so a new entry needs a key here and a matching case
     * there. The last constructor flag is false only for the about entry.
     */
    private void setList() {
        list.clear();
        list.add(new ProfileItem(getResources().getString(R.string.feedback), "feedback", true));
        list.add(new ProfileItem(getResources().getString(R.string.notification), "notification", true));
        list.add(new ProfileItem(getResources().getString(R.string.restaurants), "restaurants", true));
        list.add(new ProfileItem(getResources().getString(R.string.myOrders), "orders", true));
        list.add(new ProfileItem(getResources().getString(R.string.personalData), "personal", true));
        list.add(new ProfileItem(getResources().getString(R.string.language), "language", true));
        list.add(new ProfileItem(getResources().getString(R.string.about), "about", false));

        // The null check covers a call made before onCreateView has built the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Starts the given activity from mContext, with the R.anim.animation and R.anim.animation2
     * transitions passed as the options bundle.
     */
    private void goTo(final Class activityClass) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, activityClass);
                Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlAnimation);
            }
        });
    }

    /**
     * Builds a dialog around the language_alert layout with a fixed list of three languages, each
     * paired with its key. The local list and adapter shadow the fields of the same names and
     * leave the profile list untouched. Tapping a language does not dismiss the dialog, because
     * setNewLocale restarts the app.
     */
    public void showLanguageAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View mView = getLayoutInflater().inflate(R.layout.language_alert, null);

        TextView title = mView.findViewById(R.id.titleView);
        RecyclerView languageRecycler = mView.findViewById(R.id.recyclerView);

        List<Language> list = new ArrayList<>();
        list.add(new Language("uz", "O'zbekcha"));
        list.add(new Language("ru", "Русский"));
        list.add(new Language("en", "English"));

        LanguageAdapter adapter = new LanguageAdapter(mContext, list);
        adapter.setListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Language language) {
                setNewLocale(language.getKey(), true);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);

        languageRecycler.setLayoutManager(layoutManager);
        languageRecycler.setItemAnimator(new DefaultItemAnimator());
        languageRecycler.setAdapter(adapter);

        builder.setView(mView);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Saves the chosen locale key, then starts MainActivity as the root of a fresh task, since
     * NEW_TASK with CLEAR_TASK drops the existing back stack. The only caller passes true, so the
     * process ends with System.exit(0) right after the start request. With false, a toast would be
     * shown instead.
     */
    private void setNewLocale(String language, boolean restartProcess) {
        Application.localeManager.setNewLocale(mContext, language);
        Intent intent = new Intent(mContext, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        if (restartProcess)
            System.exit(0);
        else
            Toast.makeText(mContext, "Activity restarted", Toast.LENGTH_SHORT).show();
    }

}
