/*
 * Lets the user enter a caller name and number and pick a delay, then uses AlarmManager to send a
 * broadcast to CallReceiver at that moment. Most buttons first load an interstitial and run their
 * action only after that ad is closed or fails to load, so each navigation step waits for the ad
 * network to respond. Next and Previous swap between the rlName and rlTime panels, while other
 * views open Browse, AppImage1, AppImage2 or RecordActivity. The header image is read from
 * sample.png in a folder named after the app on external storage, with bundled drawables as
 * fallbacks. A native ad is loaded at startup, and a banner is shown in its place if it reports an
 * error.
 */
package com.sellarix.now;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Calendar;

public class AppMain2 extends AppCompatActivity {
    /**
     * Two interstitial slots: mInterstitialAd is shared by every navigation click and gets a fresh
     * request and listener on each click, while lastint is used only by the fake-call button
     * before the alarm is scheduled.
     */
    InterstitialAd mInterstitialAd, lastint;
    private EditText fakeName;
    private EditText fakeNumber;
    /**
     * Free-form delay in seconds, visible only while the button with id radio is checked, and
     * parsed by getSelectedAnswer when the alarm is scheduled.
     */
    private EditText customSecond;
    private RadioGroup radioGroup;
    /**
     * These fixed-delay buttons are found but never read; getSelectedAnswer maps their ids to 10,
     * 30 and 60 seconds directly.
     */
    private RadioButton firstOption, secondOption, thirdOption;
    ImageView imageView;

    Button browse, rate;
    Button btnPrevious, btnNext;
    Button btnRecord;
    RelativeLayout rlName, rlTime;
    TextView title;

    /**
     * Ad views filled by showNativeAd: the rendered native ad goes into fb_native_container, and
     * pAdView is looked up and shown only after the native ad reports an error.
     */
    private AdView pAdView;
    private NativeAd fb_native_ad;
    private LinearLayout fb_native_container ;

    /**
     * Builds the screen, forces portrait orientation right after the layout is set, wires every
     * click listener and loads the header image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_app);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar mytoolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(mytoolbar);


       // Runs before the interstitials exist; its callbacks touch only the ad container views, so
       // it does not depend on the later setup.
       showNativeAd();

        // Only the ad unit is set here; nothing is requested until a click calls loadAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        lastint = new InterstitialAd(this);
        lastint.setAdUnitId(getString(R.string.interstitial_last));

        rate = findViewById(R.id.rae);
        rlName = findViewById(R.id.rlName);
        rlTime = findViewById(R.id.rlTime);
        title = findViewById(R.id.tvTitle);
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrev);
        browse = findViewById(R.id.browse);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request is made on every click, and the listener set just after it decides
                // the outcome: onAdLoaded shows the ad, and the panel swap waits until the ad is
                // closed or fails.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Hides the name panel and shows the time panel; the same two lines in
                        // onAdFailedToLoad let the user move forward when no ad can be served.
                        rlName.setVisibility(View.GONE);
                        rlTime.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        rlName.setVisibility(View.GONE);
                        rlTime.setVisibility(View.VISIBLE);

                    }
                });
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store listing for this app's own package through ACTION_VIEW, with no
                // interstitial in front of it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });

        // Works like btnNext with the visibilities reversed, returning from the time panel to the
        // name panel.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        rlName.setVisibility(View.VISIBLE);
                        rlTime.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        rlName.setVisibility(View.VISIBLE);
                        rlTime.setVisibility(View.GONE);

                    }
                });
            }
        });

        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Browse opens in both onAdClosed and onAdFailedToLoad, so an ad error does not
                // block navigation.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(AppMain2.this, Browse.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent intent = new Intent(AppMain2.this, Browse.class);
                        startActivity(intent);

                    }
                });
            }
        });

        fakeName = findViewById(R.id.fakename);
        fakeNumber = findViewById(R.id.fakenumber);
        customSecond = findViewById(R.id.Second);
        radioGroup = findViewById(R.id.radioGroup1);
        firstOption = findViewById(R.id.radio0);
        secondOption = findViewById(R.id.radio1);
        thirdOption = findViewById(R.id.radio2);
        imageView = findViewById(R.id.ivpic);

        // Runs before the permission check, so when the permission is not granted the yad8
        // drawable below replaces whatever setImagePIC showed.
        setImagePIC();

        if (!isReadStorageAllowed()) {
            imageView.setImageResource(R.drawable.yad8);
        }

        // Tapping the picture opens AppImage2 once the interstitial is closed or fails, using the
        // application context as the intent's source.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(getApplicationContext(), AppImage2.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent intent = new Intent(getApplicationContext(), AppImage2.class);
                        startActivity(intent);

                    }
                });


            }
        });

        btnRecord = findViewById(R.id.record);
        // RecordActivity opens the same way, after the interstitial closes or fails to load.
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent record = new Intent(getApplicationContext(), RecordActivity.class);
                        startActivity(record);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent record = new Intent(getApplicationContext(), RecordActivity.class);
                        startActivity(record);

                    }
                });

            }
        });
        // Tapping the title opens AppImage1 after the interstitial, in the same pattern as the
        // other views.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(getApplicationContext(), AppImage1.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Intent intent = new Intent(getApplicationContext(), AppImage1.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // Only the button with id radio shows the custom-seconds field. INVISIBLE keeps the
        // field's space in the layout, so the form does not shift when it is toggled.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio) {
                    customSecond.setVisibility(View.VISIBLE);
                } else {
                    customSecond.setVisibility(View.INVISIBLE);
                }
            }
        });

        Button fakeCallButton = findViewById(R.id.fakecalls);
        fakeCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the separate lastint ad unit. The validation and scheduling appear in both
                // onAdClosed and onAdFailedToLoad, so the alarm can be set whether or not an ad
                // appears.
                lastint.loadAd(new AdRequest.Builder().build());
                lastint.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (lastint.isLoaded()) {
                            lastint.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // A value of View.NO_ID from the group means no button is checked.
                        // getSelectedAnswer returns 0 for it without a toast, and the check below
                        // catches it before the 0 test.
                        int radioSelected = radioGroup.getCheckedRadioButtonId();
                        int radioTimeSelected = getSelectedAnswer(radioSelected);

                        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                            // there is no option selected
                            Toast.makeText(AppMain2.this, "You must select a time",
                                    Toast.LENGTH_SHORT).show();
                        } else if (radioTimeSelected == 0) {
                            // no custom second input is available
                            Toast.makeText(AppMain2.this, "You must add Custom Second",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            /* User selected a radiobutton and its time in seconds */
                            Log.d("onClick:>>>>>>>>> ", String.valueOf(radioTimeSelected));
                            // set fake call time. Depending on time user selected, in seconds
                            Calendar currentTime = Calendar.getInstance();
                            // Worked example: with radio1 checked, radioTimeSelected is 30, so
                            // fakeTime is the current epoch time plus 30000 milliseconds.
                            currentTime.setTimeInMillis(System.currentTimeMillis());
                            currentTime.add(Calendar.SECOND,
                                    radioTimeSelected);

                            long fakeTime = currentTime.getTimeInMillis();

                            /* Used to pass arguments to callreceiver */
                            String fakeCallerName = fakeName.getText().toString();
                            String fakeCallerNumber = fakeNumber.getText().toString();

                            // Name or number is missing
                            if (fakeCallerName.equals("")
                                    || fakeCallerNumber.equals("")) {
                                Toast.makeText(AppMain2.this,
                                        "You must both name and number",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                System.out.println("Fake name" + fakeCallerName);
                                System.out.println("Fake number"
                                        + fakeCallerNumber);
                                // The name and number travel as extras on the alarm intent. finish
                                // then closes this screen, so the broadcast fires later with the
                                // activity already gone.
                                setUpAlarm(fakeTime, fakeCallerName,
                                        fakeCallerNumber);
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // Repeats the onAdClosed logic, so an ad that cannot load never blocks the
                        // user from setting the call.
                        int radioSelected = radioGroup.getCheckedRadioButtonId();
                        int radioTimeSelected = getSelectedAnswer(radioSelected);

                        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                            // there is no option selected
                            Toast.makeText(AppMain2.this, "You must select a time",
                                    Toast.LENGTH_SHORT).show();
                        } else if (radioTimeSelected == 0) {
                            // no custom second input is available
                            Toast.makeText(AppMain2.this, "You must add Custom Second",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            /* User selected a radiobutton and its time in seconds */
                            Log.d("onClick:>>>>>>>>> ", String.valueOf(radioTimeSelected));
                            // set fake call time. Depending on time user selected, in seconds
                            Calendar currentTime = Calendar.getInstance();
                            currentTime.setTimeInMillis(System.currentTimeMillis());
                            currentTime.add(Calendar.SECOND,
                                    radioTimeSelected);

                            long fakeTime = currentTime.getTimeInMillis();

                            /* Used to pass arguments to callreceiver */
                            String fakeCallerName = fakeName.getText().toString();
                            String fakeCallerNumber = fakeNumber.getText().toString();

                            // Name or number is missing
                            if (fakeCallerName.equals("")
                                    || fakeCallerNumber.equals("")) {
                                Toast.makeText(AppMain2.this,
                                        "You must both name and number",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                System.out.println("Fake name" + fakeCallerName);
                                System.out.println("Fake number"
                                        + fakeCallerNumber);
                                setUpAlarm(fakeTime, fakeCallerName,
                                        fakeCallerNumber);
                                finish();
                            }

                        }

                    }
                });


            }
        });
    }

    /**
     * Maps the checked button to a delay in seconds: radio is the typed value, radio0 is 10,
     * radio1 is 30, radio2 is 60. Any other id gives 0. Callers treat 0 as "no time", so a typed 0
     * or text that is not a whole number is rejected the same as an empty field.
     */
    private int getSelectedAnswer(int radioSelected) {
        // Starts at 0, so any id that matches none of the checks below, View.NO_ID included, falls
        // through and returns 0.
        int answerSelected = 0;

        // custom second entered by user
        if (radioSelected == R.id.radio) {
            // empty input means no custom second
            String s = customSecond.getText().toString();
            if (s.equals("")) {
                answerSelected = 0;
                Toast.makeText(this, "You must add Custom Second", Toast.LENGTH_SHORT).show();

            } else {
                // Text that is not a whole number gives 0, so the caller asks for a Custom Second.
                // A negative number gives a time in the past.
                try {
                    // Example: typing 90 returns 90. A value beyond the int range also throws
                    // NumberFormatException and gives 0.
                    answerSelected = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    answerSelected = 0;
                }
            }
        }

        // 10 second radiobutton chosen
        if (radioSelected == R.id.radio0) {
            // The ids are distinct, so at most one of these independent checks matches, and a
            // preset button ignores whatever is typed in the custom field.
            answerSelected = 10;
        }

        // 30 second
        if (radioSelected == R.id.radio1) {
            answerSelected = 30;
        }

        // 60 second
        if (radioSelected == R.id.radio2) {
            answerSelected = 60;
        }

        return answerSelected;
    }

   /**
    * Reports whether WRITE_EXTERNAL_STORAGE is granted. It only checks and never asks the user, so
    * a denied permission stays denied here.
    */
   private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Clearing the drawable also resets the URI the ImageView holds. Without it, setImagePIC's
     * setImageURI with an unchanged URI would skip the reload, and a sample.png changed while the
     * user was away would not appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        imageView.setImageDrawable(null);
        setImagePIC();
        Log.d(">>>>>>>>>>>", "onRestart: ");
    }

    /**
     * Builds the path external storage root, then app_name, then sample.png, and shows that file.
     * If the file is missing or cannot be decoded the view is left with no drawable, and that
     * triggers the us7 fallback.
     */
    private void setImagePIC() {
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
        File file = new File(dir, "sample.png");

        imageView.setImageURI(Uri.fromFile(file));
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(R.drawable.us7);
        }
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm that broadcasts to CallReceiver at the given
     * wall-clock time in milliseconds, carrying FAKENAME and FAKENUMBER extras.
     */
    public void setUpAlarm(long selectedTimeInMilliseconds, String fakeName,
                           String fakeNumber) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(AppMain2.this, CallReceiver.class);
        alarmIntent.putExtra("FAKENAME", fakeName);
        alarmIntent.putExtra("FAKENUMBER", fakeNumber);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
        // before making this one, so the extras delivered are the ones from the latest schedule.
        PendingIntent fakePendingIntent = PendingIntent
                .getBroadcast(AppMain2.this, 0, alarmIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        // Because set is used rather than setExact, on newer Android versions the system may
        // deliver the broadcast somewhat later than the chosen second.
        alarmManager.set(AlarmManager.RTC_WAKEUP, selectedTimeInMilliseconds,
                fakePendingIntent);

        Toast.makeText(getApplicationContext(),
                "Your fake ph_accept time has been set", Toast.LENGTH_SHORT).show();
    }

    /**
     * Back always opens AppImage2 and finishes this activity, rather than returning to whatever
     * screen came before it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AppMain2.this, AppImage2.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads a native ad. On success it is rendered with the HEIGHT_300 template into
     * native_ad_container. On error the banner view is made visible and loaded in its place.
     */
    private void showNativeAd() {
        fb_native_ad = new NativeAd(this, getString(R.string.fb_native));

        fb_native_ad.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                pAdView = findViewById(R.id.adView);
                pAdView.setVisibility(View.VISIBLE);
                pAdView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rendering happens only in the success callback, because the view cannot be built
                // before the ad's content has arrived.
                View adView = NativeAdView.render(AppMain2.this, fb_native_ad, NativeAdView.Type.HEIGHT_300);
                fb_native_container = findViewById(R.id.native_ad_container);
                fb_native_container.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // The listener is attached before loadAd, so neither the error nor the loaded callback can
        // fire before it is in place.
        fb_native_ad.loadAd();
    }

}
