/*
 * Collects a security question and answer, then opens PinLockActivity with type "newpassword" and
 * closes itself. onCreate first shows the native ad container and loads an ad only when a network
 * is connected. It then jumps straight to the PIN screen if the question-set flag is already true;
 * otherwise it binds the views, fills the spinner and routes the OK button to submitAnswer.
 * Choosing a question saves it at once, so submitAnswer only checks the stored question and a
 * non-empty answer before saving the answer and the flag.
 */
package com.android.gallery.lock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gallery.AdHelper;
import com.android.gallery.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.sevenstar.gallary2017.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends AppCompatActivity {


    Spinner questionSpinner;
    Button okButton;
    TextView titleText;
    EditText answerInput;
    ProgressDialog progressDialog;
    String selectedQuestion;
    /**
     * Set in onCreate before the OK listener is attached, so submitAnswer always sees it assigned.
     */
    private Context context;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout adContainer;


    /**
     * Registers callbacks and starts a load, but the UI is built only in onAdLoaded. The other
     * three callbacks are empty, so a failed load leaves the visible container empty. adContainer
     * must be assigned before this runs, as onCreate does.
     */
    private void loadNativeAd() {

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Create native UI using the ad metadata.
                LayoutInflater inflater = LayoutInflater.from(SecurityActivity.this.getApplicationContext());
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added by hand on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(adView);
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and setting the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The AdChoices holder above is looked up in the activity layout rather than in
                // adView, so activity_security must contain ad_choices_container or the addView
                // call fails.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                java.util.List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole adContainer is registered, but only the title and the call-to-action
                // button respond to clicks.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Must follow setContentView, since each findViewById here reads the activity_security layout.
     * It must also precede setupSpinner and the OK listener, which use the fields it assigns.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        questionSpinner = (Spinner) findViewById(R.id.spinner1);
        titleText = (TextView) findViewById(R.id.txt_security_title);
        answerInput = (EditText) findViewById(R.id.edt_answer);
        answerInput.setHint("Enter your answer");
        okButton = (Button) findViewById(R.id.btnOk);


        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection, including any the spinner reports on its own, is trimmed and
                // saved under securityquestion right away, overwriting the previous choice.
                // submitAnswer reads it back from preferences rather than from selectedQuestion.
                selectedQuestion = adapterView.getItemAtPosition(i).toString().trim();
                PrefUtils.put(SecurityActivity.this, "securityquestion", selectedQuestion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Depends on initViews having assigned questionSpinner. The closed spinner and its drop-down
     * use separate row layouts, both filled from array_question.
     */
    public void setupSpinner() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_textview, getResources().getStringArray(R.array.array_question));
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        questionSpinner.setAdapter(adapter);

    }


    /**
     * There are three outcomes. With no saved question, a prompt is shown. An answer of at least
     * one character, spaces included, is saved untrimmed along with the question-set flag before
     * moving to PinLockActivity. An empty field shows a second prompt. For example, entering one
     * space passes the length check and is stored as " ".
     */
    public void submitAnswer() {
        if (PrefUtils.get(context, String.class, "securityquestion", null) == null) {
            Toast.makeText(getApplicationContext(), "Select security question", Toast.LENGTH_SHORT).show();
        } else if (answerInput.getText().length() > 0) {
            PrefUtils.put(context, "securityanswer", answerInput.getText().toString());
            PrefUtils.put(getApplicationContext(), AppUtils.securityQuestionSetKey, true);
            Intent intent = new Intent(getApplicationContext(), PinLockActivity.class);
            intent.putExtra("type", "newpassword");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Enter security answer", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ab_logo);
        getSupportActionBar().setTitle("  " + getResources().getString(R.string.app_name));
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);


        // Ads are attempted only with a connection; otherwise the container is removed from the
        // layout entirely.
        if (AdHelper.isNetworkConnected(getApplicationContext())) {
            adContainer.setVisibility(View.VISIBLE);
            loadNativeAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        context = this;

        // The stored Boolean is unboxed, and its false default keeps a first visit on this screen.
        // finish() does not end onCreate, so the view setup below still runs even when the PIN
        // screen has been started.
        if ((boolean) PrefUtils.get(context, Boolean.class, AppUtils.securityQuestionSetKey, false)) {
            Intent intent = new Intent(getApplicationContext(), PinLockActivity.class);
            intent.putExtra("type", "newpassword");
            startActivity(intent);
            finish();
        }
        initViews();
        setupSpinner();


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer();
            }
        });

    }


}
