/*
 * Runs the settings screen: it picks a theme color, turns the app lock on or off, leads to
 * changing the PIN, opens a store search, and shows an ad area. onCreate paints the toolbar and
 * status bar in AppColors.themeColor and chooses what fills the ad area from network state and the
 * static AppColors.showExpressAd flag, which it flips on each visit. It then wires the listeners.
 * The lock state lives in PrefUtils under onOffKey. onResume copies it onto the switch, and the
 * switch's listener passes each change to setLock.
 */
package com.android.gallery.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gallery.AdHelper;
import com.android.gallery.AppColors;
import com.android.gallery.lock.PinLockActivity;
import com.android.gallery.lock.PrefUtils;
import com.android.gallery.lock.SecurityActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.sevenstar.gallary2017.R;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingsActivity extends AppCompatActivity {

    ImageView settingsIcon;
    SwitchCompat lockSwitch;
    TextView themeLabel, pinLabel, moreLabel;
    Toolbar toolbar;

    /**
     * Holds the inflated native ad. onCreate shows it only on visits that use the native ad.
     */
    private LinearLayout adContainer;

    NativeExpressAdView adView;
    private LinearLayout nativeAdView;

    /**
     * Last lock state read from preferences in onResume.
     */
    private boolean lockEnabled;

    /**
     * Kept in a field so the load callback can read the title, body, icon and call-to-action from
     * the same ad object.
     */
    private NativeAd nativeAd;

    /**
     * The request only starts loading here, and the UI is built later in onAdLoaded. onError does
     * nothing, so nothing is added to adContainer when loading fails.
     */
    private void loadNativeAd() {
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Create native UI using the ad metadata.
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                // Passing adContainer as the parent with attachToRoot false gives the view its
                // layout params, and the next line then attaches it explicitly.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(nativeAdView);

                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);

                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);


                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the container with the title and button as its clickable views.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container becomes the ad's view, but only the title and the
                // call-to-action button respond to taps.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Enabling stores true first and then opens SecurityActivity if the security answer is
     * missing, or if an answer exists but no password. For example, with an answer saved and
     * PASSWORD null, SecurityActivity starts. Disabling only stores false and leaves the saved
     * password and answer in place.
     */
    private void setLock(boolean lockEnabled) {
        if (lockEnabled) {
            PrefUtils.putBoolean(this, PrefUtils.onOffKey, true);
            final String securityanswer = (String) PrefUtils.get(this, String.class, "securityanswer", null);
            if (securityanswer == null) {
                startActivity(new Intent(getApplicationContext(), SecurityActivity.class));
            } else {
                final String password = (String) PrefUtils.get(this, String.class, "PASSWORD", null);
                if (password == null) {
                    startActivity(new Intent(getApplicationContext(), SecurityActivity.class));
                }
            }
        } else {
            PrefUtils.putBoolean(this, PrefUtils.onOffKey, false);
        }
    }

    private CompoundButton.OnCheckedChangeListener createLockListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the lock switch id is handled, and any other button passed in is ignored.
                switch (buttonView.getId()) {
                    case R.id.sw_lock:
                        setLock(isChecked);
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setIcon(R.drawable.ab_logo);
        // The two leading spaces put a gap between the logo and the title text.
        getSupportActionBar().setTitle("  " + getResources().getString(R.string.settings));

        toolbar.setBackgroundColor(AppColors.themeColor);
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppColors.themeColor);
        }

        settingsIcon = (ImageView) findViewById(R.id.iv_setting);

        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        adView = (NativeExpressAdView) findViewById(R.id.adView);
        // Online, the placeholder icon is hidden and one ad kind is shown. Because showExpressAd
        // is static and flipped each time, a true value shows the express ad and sets it to false,
        // so the next visit loads the native ad.
        if (AdHelper.isNetworkConnected(getApplicationContext())) {
            settingsIcon.setVisibility(View.GONE);
            // Alternate between the express ad and the native ad on each visit
            if (AppColors.showExpressAd) {
                adContainer.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
                AppColors.showExpressAd = false;
                adView = (NativeExpressAdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);


            } else {
                adContainer.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                AppColors.showExpressAd = true;
                loadNativeAd();

            }
        } else {
            // Offline, both ad areas are hidden and the settings icon is shown instead.
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            settingsIcon.setVisibility(View.VISIBLE);
        }

        lockSwitch = (SwitchCompat) findViewById(R.id.sw_lock);
        // The listener is attached before onResume calls setChecked, so a stored true state goes
        // through setLock as well.
        lockSwitch.setOnCheckedChangeListener(createLockListener());
        pinLabel = (TextView) findViewById(R.id.tv_pin);
        moreLabel = (TextView) findViewById(R.id.tv_more);
        themeLabel = (TextView) findViewById(R.id.tv_theme);

        pinLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String password = (String) PrefUtils.get(SettingsActivity.this, String.class, "PASSWORD", null);
                // Changing the PIN needs an existing password. Otherwise only a toast is shown.
                if (password == null) {
                    Toast.makeText(SettingsActivity.this, "First set password", Toast.LENGTH_SHORT).show();

                } else {

                    Intent mIntent = new Intent(getApplicationContext(), PinLockActivity.class);
                    mIntent.putExtra("type", "changepassword");
                    startActivity(mIntent);
                    // Finishing removes this screen from the back stack, so leaving
                    // PinLockActivity does not return here.
                    finish();
                }
            }
        });

        moreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme is handled by a store app. When no app handles it,
                // startActivity throws ActivityNotFoundException, which becomes a toast.
                Uri uri = Uri.parse("market://search?q=pub:Sample+Publisher");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        themeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current theme color. Cancel changes nothing, and OK
                // applies the chosen color through setThemeColor.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(SettingsActivity.this, AppColors.themeColor,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        setThemeColor(color);

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Updates the shared AppColors.themeColor, repaints the toolbar and status bar at once, and
     * stores the color through AppColors.saveColor under the key "FColor".
     */
    public void setThemeColor(int color) {

        AppColors.themeColor = color;
        toolbar.setBackgroundColor(AppColors.themeColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppColors.themeColor);
        }
        AppColors.saveColor(getApplicationContext(), "FColor", AppColors.themeColor);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // On the first run the key is missing, so false is written and the switch keeps its layout
        // state. Later, setChecked fires the listener only when the value differs, so a stored
        // true on an unchecked switch runs setLock(true) again, which may reopen SecurityActivity.
        if (PrefUtils.contains(this, PrefUtils.onOffKey)) {
            lockEnabled = PrefUtils.getBoolean(this, PrefUtils.onOffKey, false);
            lockSwitch.setChecked(lockEnabled);
        } else {
            PrefUtils.putBoolean(this, PrefUtils.onOffKey, false);
        }
    }
}
