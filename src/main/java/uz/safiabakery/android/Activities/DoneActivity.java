/*
 * Shows the result of a placed order using the order id and payment link passed in the intent. The
 * order number line appears only when an id is present. The main button either opens the payment
 * link in an outside viewer or closes the screen, and its label tells which one it will do. The
 * other button opens the orders list and closes this screen. The back key is ignored, so the user
 * can only leave through the buttons.
 */
package uz.safiabakery.android.Activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.R;

public class DoneActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.number)
    TextView numberView;
    @BindView(R.id.detailBtn)
    Button detailBtn;
    @BindView(R.id.doneBtn)
    Button doneBtn;

    private Context mContext;
    /**
     * Both values come from the intent extras in onCreate; null or empty means the order had no
     * such value.
     */
    private String  id, paymentUrl;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Application.localeManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        ButterKnife.bind(this);

        mContext = this;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        paymentUrl = intent.getStringExtra("paymentUrl");

        toolbar.setTitle(getResources().getString(R.string.done));
        setSupportActionBar(toolbar);

        // Without an id the number view keeps its layout visibility and no number text is set.
        if (id != null && !id.equals("")) {
            String textNumber = getResources().getString(R.string.orderNumber) + "\n" + id;
            numberView.setText(textNumber);
            numberView.setVisibility(View.VISIBLE);
        }

        // The label is chosen with the same test the click handler uses below, so the text always
        // matches what the button does.
        if (paymentUrl != null && !paymentUrl.equals(""))
            doneBtn.setText(getResources().getString(R.string.goToPayment));
        else
            doneBtn.setText(getResources().getString(R.string.thanx));

        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start removes this screen from the stack, so back from the
                // orders list does not return here.
                goTo(OrdersActivity.class);
                finish();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the link leaves this screen in place, so the user can come back and open
                // the payment link again.
                if (paymentUrl != null && !paymentUrl.equals("")) {
                    Uri link = Uri.parse(paymentUrl);

                    Intent paymentIntent = new Intent(Intent.ACTION_VIEW, link);

                    startActivity(paymentIntent);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Starts the given activity with the same enter animation used elsewhere in the app.
     */
    private void goTo(Class activity) {
        startActivity(
                new Intent(mContext, activity),
                ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2)
                        .toBundle());
    }

    /**
     * The empty body skips super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
