/*
 * Runs a torch screen that shows one of five control panels: steady light, blink, single flash,
 * tap-to-clap toggle and shake. The click handlers share the volatile flags flashOn, shakeOn and
 * blinkOn, plus lockEnabled for clap mode. Each handler first switches off the other active modes
 * and then toggles its own, so only the chosen mode keeps running. Every torch change goes through
 * CameraManager with the first camera id and only on API 23 and up. Blinking runs on a worker
 * thread paced by the seek bar, and accelerometer shakes reach setTorchState. onResume picks one
 * of three ad placements from AppConfig values and uses wasPaused to skip reloading after a pause.
 */
package com.altarel.flashlight.torch.FlashLight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.altarel.flashlight.torch.R;
import com.altarel.flashlight.torch.Service.Clap_Admin;
import com.altarel.flashlight.torch.Service.Clap_Service;

import java.util.Objects;

import unnamed.AppConfig;
import unnamed.MediumAdListener;
import unnamed.NativeBannerAdListener;
import unnamed.NativeBannerAdLoadedListener;
import unnamed.NativeBigAdListener;
import unnamed.NativeBigAdLoadedListener;
import unnamed.NoticeDialogOkListener;

/**
 * Screen for one flash mode chosen by AppConfig.flashMode. It also listens to the accelerometer
 * for shake mode and shows ads on resume.
 */
public class Flash_Light_Activity extends Activity implements SensorEventListener {

    /**
     * Set true the first time onResume puts AppConfig.nativeAd on screen. Later resumes then
     * re-inflate the ad without calling AppConfig.onNativeAdShown again.
     */
    public boolean nativeAdShown = false;
    /**
     * Set in onPause. In the native-ad paths of onResume, the next resume clears it and returns
     * early, so the ad already in its container stays as it is.
     */
    public boolean wasPaused = false;

    /**
     * Milliseconds the blink worker sleeps between torch flips, from 0 to 1000. It is static and
     * read on each loop pass, so a seek bar change takes effect at the next sleep.
     */
    public static int blinkDelay;
    public ComponentName adminComponent;
    public ImageView flashButton;
    public ImageView singleTapButton;
    public ImageView blinkButton;
    public ImageView shakeButton;
    public ImageView clapButton;
    public TextView titleView;
    public SeekBar mSeekBar;
    public RelativeLayout blinkLayout;
    public RelativeLayout singleTapLayout;
    public RelativeLayout clapLayout;
    public RelativeLayout shakeLayout;
    public RelativeLayout tapLayout;
    public RelativeLayout adLayout;
    public RelativeLayout adLayoutMedium;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * 1 means on and 0 means off. They are volatile so the blink worker thread sees blinkOn change
     * to 0 from the UI thread and leaves its loop.
     */
    public volatile int flashOn=0, shakeOn=0, blinkOn=0;
    /**
     * Which way the next accepted shake switches the torch: false means on and true means off.
     */
    public boolean torchOnBySensor = false;
    public ImageView closeButton;
    public CameraManager cameraManager;
    /**
     * The running blink loop. It is assigned only when blinking starts, and toggleBlink joins it
     * when blinking stops.
     */
    public Thread blinkThread;
    /**
     * Mirrors the stored "lock" flag loaded in onCreate. True means clap mode was switched on from
     * this screen.
     */
    public boolean lockEnabled=false;
    /**
     * Wall-clock milliseconds of the last shake that toggled the torch. Starting at 0 lets the
     * first strong shake pass the one-second gap check.
     */
    public long lastShakeTime=0;
    /**
     * Binds the views and the seek bar, shows the panel for AppConfig.flashMode, registers the
     * accelerometer and restores the clap button from preferences. It then attaches one click
     * handler per mode button.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_light);
        nativeAdShown = false;
        flashButton = findViewById(R.id.imageView_flash);
        singleTapButton = findViewById(R.id.imageView_single_flash_tap);
        blinkButton = findViewById(R.id.imageView_blink);
        shakeButton = findViewById(R.id.imageView_shake_flash);
        clapButton = findViewById(R.id.imageView_clap);
        adLayout = findViewById(R.id.ads_la1);
        adLayoutMedium = findViewById(R.id.ads_la11);
        titleView = findViewById(R.id.title);

        // Stays at 1 ms until the user moves the seek bar, because the setProgress call below runs
        // before the listener is attached and so never triggers it.
        blinkDelay = 1;
        closeButton = findViewById(R.id.closeScreen);
        blinkLayout = findViewById(R.id.blink_RelativeLayout);
        tapLayout = findViewById(R.id.tap_RelativeLayout);
        shakeLayout = findViewById(R.id.shake_RelativeLayout);
        clapLayout = findViewById(R.id.clap_RelativeLayout);
        singleTapLayout = findViewById(R.id.single_tap_RelativeLayout);

        mSeekBar = findViewById(R.id.seekbar);
        mSeekBar.setMax(100);
        mSeekBar.setProgress(100);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Multiplying before dividing keeps integer precision. Progress 75 gives 1000*25/100 =
            // 250 ms, progress 0 gives 1000 ms and progress 100 gives 0 ms.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Higher progress means a shorter delay between blinks
                blinkDelay = 1000 * (100 - progress) / 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // AppConfig.flashMode picks which control panel is shown. Any value other than these five
        // leaves all five hidden.
        if(AppConfig.flashMode == 100) {
            titleView.setText("Blink Flash Lights");
            blinkLayout.setVisibility(View.VISIBLE);
        } else if(AppConfig.flashMode == 200) {
            titleView.setText("Clap Flash Lights");
            clapLayout.setVisibility(View.VISIBLE);
            // The notice appears while IS_FIRST_LAUNCH in DEFAULT_PREF reads true, and true is the
            // default when the key is missing. setCancelable(false) below keeps back presses and
            // outside taps from closing it.
            SharedPreferences preferences = getSharedPreferences("DEFAULT_PREF",MODE_PRIVATE);
            boolean isFirstTime =preferences.getBoolean("IS_FIRST_LAUNCH",true);
            if(isFirstTime)
            {
                final Dialog dialog=new Dialog(Flash_Light_Activity.this);
                View v= LayoutInflater.from(Flash_Light_Activity.this).inflate(R.layout.notice_uninstall_layout,null);
                TextView ok = v.findViewById(R.id.notice_ok);
                dialog.setCancelable(false);
                dialog.setContentView(v);
                dialog.show();
                // Makes the dialog window see-through, so only the inflated notice layout is
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransparent)));

                ok.setOnClickListener(new NoticeDialogOkListener(this,dialog));
            }
        } else if(AppConfig.flashMode == 300) {
            titleView.setText("Single Tap Flash Lights");
            singleTapLayout.setVisibility(View.VISIBLE);
        } else if(AppConfig.flashMode == 400) {
            titleView.setText("Tap Flash Lights");
            tapLayout.setVisibility(View.VISIBLE);
        } else if(AppConfig.flashMode == 500) {
            titleView.setText("Shake Flash Lights");
            shakeLayout.setVisibility(View.VISIBLE);
        }

        // The listener is registered in every mode, not only shake mode, so shakes reach
        // onSensorChanged on any panel. onDestroy unregisters it.
        SensorManager sensorManager =(SensorManager)getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_pressed));
                onBackPressed();
            }
        });

        // Names the Clap_Admin receiver that the device-admin request in the clap handler asks the
        // user to enable.
        adminComponent = new ComponentName(this, Clap_Admin.class);
        // The "clap" preferences hold the lock, flash and main_on flags that the handlers below
        // rewrite together. is_first_time is written true on every create. commit stores
        // synchronously before apply queues the same values.
        prefs = getSharedPreferences("clap", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        lockEnabled = prefs.getBoolean("lock", false);
        prefsEditor.putBoolean("is_first_time", true);
        prefsEditor.commit();
        prefsEditor.apply();
        // The clap button image follows the stored lock flag, so it shows the state that was saved
        // before this screen opened.
        if (lockEnabled) {
            clapButton.setImageResource(R.drawable.start_on);
        }
        else
            clapButton.setImageResource(R.drawable.start_off);

        // Switches off shake, steady light and blink, then toggles clap mode. Turning it on stores
        // the three flags and shows the system device-admin screen for request code 1. The button
        // shows on right away, and onActivityResult reverts it if the user declines.
        clapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_pressed));
                AppConfig.clickCount++;
                if (shakeOn == 1) {
                    turnOffTorch();
                    shakeButton.setImageResource(R.drawable.start_off);
                    shakeOn = 0;
                }
                if (flashOn == 1) {
                    turnOffTorch();
                    flashButton.setImageResource(R.drawable.start_off);
                    flashOn = 0;
                }
                if(blinkOn == 1) {
                    toggleBlink();
                }
                // Turning clap mode off clears all three flags, stops Clap_Service and switches
                // the torch off.
                if (lockEnabled) {
                    lockEnabled = false;
                    prefsEditor.putBoolean("lock", false);
                    prefsEditor.putBoolean("flash", false);
                    prefsEditor.putBoolean("main_on", false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    clapButton.setImageResource(R.drawable.start_off);
                    stopService(new Intent(Flash_Light_Activity.this, Clap_Service.class));

                    turnOffTorch();
                }
                else
                {
                    lockEnabled = true;
                    prefsEditor.putBoolean("lock", true);
                    prefsEditor.putBoolean("flash", true);
                    prefsEditor.putBoolean("main_on", true);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    // The request code 1 here must match the check in onActivityResult, which
                    // starts Clap_Service or rolls the flags back.
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            "Additional text explaining why this needs to be added.");
                    startActivityForResult(intent, 1);
                    clapButton.setImageResource(R.drawable.start_on);
                }
            }
        });
        // Ends clap mode, steady light and blink if they are active, then toggles shake mode.
        // While shake mode is on, the torch is switched only by onSensorChanged through
        // setTorchState.
        shakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_pressed));
                AppConfig.clickCount++;
                if (lockEnabled) {
                    turnOffTorch();
                    lockEnabled = false;
                    prefsEditor.putBoolean("lock", false);
                    prefsEditor.putBoolean("flash", false);
                    prefsEditor.putBoolean("main_on", false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    clapButton.setImageResource(R.drawable.start_off);
                    stopService(new Intent(Flash_Light_Activity.this, Clap_Service.class));

                    turnOffTorch();
                }
                if (flashOn == 1) {
                    turnOffTorch();
                    flashButton.setImageResource(R.drawable.start_off);
                    flashOn = 0;
                }
                if(blinkOn == 1) {
                    toggleBlink();
                }
                if (shakeOn == 0) {
                    shakeButton.setImageResource(R.drawable.start_on);
                    shakeOn = 1;
                    // Shakes outside shake mode flip torchOnBySensor too, so the first shake from
                    // here always switches the torch on.
                    torchOnBySensor = false;
                }
                else {
                    shakeButton.setImageResource(R.drawable.start_off);
                    shakeOn = 0;

                    // shakeOn is already 0 at this point, so setTorchState skips the torch. The
                    // turnOffTorch call below is what actually switches it off.
                    setTorchState("off");
                    turnOffTorch();
                    torchOnBySensor=false;
                }
            }
        });
        // Stops blinking first, because toggleBlink joins the worker thread. A blink pass can then
        // no longer flip the torch after the steady light is set.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_pressed));
                AppConfig.clickCount++;
                if(blinkOn == 1) {
                    toggleBlink();
                }

                if (lockEnabled) {
                    turnOffTorch();
                    lockEnabled = false;
                    prefsEditor.putBoolean("lock", false);
                    prefsEditor.putBoolean("flash", false);
                    prefsEditor.putBoolean("main_on", false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    clapButton.setImageResource(R.drawable.start_off);
                    stopService(new Intent(Flash_Light_Activity.this, Clap_Service.class));

                    turnOffTorch();
                }
                if (shakeOn == 1) {
                    turnOffTorch();
                    shakeButton.setImageResource(R.drawable.start_off);
                    shakeOn = 0;
                }
                // flashOn records the state this button set, so a press toggles it. For example, 0
                // turns the torch on and records 1.
                if (flashOn == 0) {
                    flashButton.setImageResource(R.drawable.start_on);
                    turnOnTorch(Flash_Light_Activity.this);
                    flashOn = 1;
                }
                else {
                    flashButton.setImageResource(R.drawable.start_off);
                    turnOffTorch();
                    flashOn = 0;
                }
            }
        });

        // Clears clap, shake and steady modes, and only then toggles blinking. Blinking therefore
        // starts from a torch that is already off.
        blinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_pressed));
                AppConfig.clickCount++;
                if (lockEnabled) {
                    turnOffTorch();
                    lockEnabled = false;
                    prefsEditor.putBoolean("lock", false);
                    prefsEditor.putBoolean("flash", false);
                    prefsEditor.putBoolean("main_on", false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    clapButton.setImageResource(R.drawable.start_off);
                    stopService(new Intent(Flash_Light_Activity.this, Clap_Service.class));
                }
                if (shakeOn == 1) {
                    turnOffTorch();
                    shakeButton.setImageResource(R.drawable.start_off);
                    shakeOn = 0;
                }
                if (flashOn == 1) {
                    turnOffTorch();
                    flashButton.setImageResource(R.drawable.start_off);
                    flashOn = 0;
                }
                toggleBlink();
            }
        });

        // Stops every other mode and then flashes once. Rapid taps start separate threads whose on
        // and off steps can overlap.
        singleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_pressed));
                AppConfig.clickCount++;
                if (lockEnabled) {
                    turnOffTorch();
                    lockEnabled = false;
                    prefsEditor.putBoolean("lock", false);
                    prefsEditor.putBoolean("flash", false);
                    prefsEditor.putBoolean("main_on", false);
                    prefsEditor.commit();
                    prefsEditor.apply();
                    clapButton.setImageResource(R.drawable.start_off);
                    stopService(new Intent(Flash_Light_Activity.this, Clap_Service.class));
                }
                if (shakeOn == 1) {
                    turnOffTorch();
                    shakeButton.setImageResource(R.drawable.start_off);
                    shakeOn = 0;
                }
                if (flashOn == 1) {
                    turnOffTorch();
                    flashButton.setImageResource(R.drawable.start_off);
                    flashOn = 0;
                }
                if(blinkOn == 1) {
                    toggleBlink();
                }
                // One short flash
                new Thread() {
                    // Runs on its own thread so the two 100 ms sleeps don't block the UI thread.
                    // The torch is lit for about 100 ms. The second sleep only delays the end of
                    // the thread.
                    public void run() {
                        turnOnTorch(Flash_Light_Activity.this);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        turnOffTorch();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
            }

    @Override
    public void onBackPressed() {
        AppConfig.clickCount++;
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();
        if(AppConfig.adLayoutCounter > AppConfig.adLayoutThreshold) {
            adLayout.setVisibility(View.GONE);
            adLayoutMedium.setVisibility(View.VISIBLE);
            // A true wasPaused means this resume follows onPause. The flag is cleared and nothing
            // is rebuilt, so the banner already in the container stays.
            if(!wasPaused) {
                RelativeLayout nativeAdContainer = findViewById(R.id.native_banner);
                if(!nativeAdShown) {
                    // With no cached native ad, a request starts and this method returns.
                    // NativeBannerAdLoadedListener receives the container to fill once the ad
                    // arrives.
                    if(AppConfig.nativeAd==null){
                        AdLoader adLoader = new AdLoader.Builder(this, AppConfig.nativeAdUnitId)
                                .forNativeAd(new NativeBannerAdLoadedListener(this,nativeAdContainer))
                                .withAdListener(new NativeBannerAdListener(this))
                                .build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                        return;
                    }
                    // A cached ad is inflated into a fresh google_native_banner view and replaces
                    // the container contents. AppConfig.onNativeAdShown runs only on the first
                    // display for this activity instance.
                    View inflatedAd = LayoutInflater.from(this).inflate(R.layout.google_native_banner, null);
                    NativeAdView nativeAdView = inflatedAd.findViewById(R.id.ad_view_banner);
                    fillBannerAd(AppConfig.nativeAd, nativeAdView);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(inflatedAd);
                    AppConfig.onNativeAdShown(this);
                    nativeAdShown = true;
                    return;
                } else {
                    // Later displays rebuild the banner from the same AppConfig.nativeAd without
                    // notifying AppConfig.
                    View inflatedAd = LayoutInflater.from(this).inflate(R.layout.google_native_banner, null);
                    NativeAdView nativeAdView = inflatedAd.findViewById(R.id.ad_view_banner);
                    fillBannerAd(AppConfig.nativeAd, nativeAdView);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(inflatedAd);
                    return;
                }
            }else {
                wasPaused = false;
                return;
            }
        }
        else {
            adLayoutMedium.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
        }
        // A non-empty medium unit id selects the medium rectangle. An empty id falls through to
        // the big native ad below.
        if(!AppConfig.mediumAdUnitId.equals(""))
        {
            RelativeLayout adContainer = findViewById(R.id.mediumractad);
            // With mediumAdReady false, a new AdView is built, stored in AppConfig, placed in
            // mediractad's container and loaded. The MediumAdListener is attached after loadAd is
            // called.
            if(!AppConfig.mediumAdReady)
            {
                AppConfig.mediumAdView = new AdView(this);
                AppConfig.mediumAdView.setAdUnitId(AppConfig.mediumAdUnitId);
                AdRequest adRequest = new AdRequest.Builder().build();
                AdSize adSize = AdSize.MEDIUM_RECTANGLE;
                AppConfig.mediumAdView.setAdSize(adSize);
                adContainer.removeAllViews();
                adContainer.addView(AppConfig.mediumAdView);
                AppConfig.mediumAdView.loadAd(adRequest);
                AppConfig.mediumAdView.setAdListener(new MediumAdListener(this));
            } else {
                if(AppConfig.mediumAdView != null) {
                    // One AdView is kept in AppConfig and reused. A View can have only one
                    // parent, and addView throws IllegalStateException otherwise, so it is
                    // detached first.
                    if (AppConfig.mediumAdView.getParent() != null)
                        ((ViewGroup) AppConfig.mediumAdView.getParent()).removeView(AppConfig.mediumAdView);
                    adContainer.addView(AppConfig.mediumAdView);
                }
            }
            return;
        }

        // Mirrors the banner path, but uses the native_big layout and fillNativeAd. fillNativeAd
        // is called only when a cached ad exists.
        RelativeLayout nativeAdContainer = findViewById(R.id.native_big);
        if(!wasPaused) {
            if (!nativeAdShown) {
                if(AppConfig.nativeAd==null){
                    AdLoader adLoader = new AdLoader.Builder(this, AppConfig.nativeAdUnitId)
                            .forNativeAd(new NativeBigAdLoadedListener(this,nativeAdContainer))
                            .withAdListener(new NativeBigAdListener(this))
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                    return;
                }
                View inflatedAd = LayoutInflater.from(this).inflate(R.layout.native_big, null);
                NativeAdView nativeAdView = inflatedAd.findViewById(R.id.ad_view);
                if(AppConfig.nativeAd!=null) {
                    fillNativeAd(AppConfig.nativeAd, nativeAdView);
                }
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(inflatedAd);
                AppConfig.onNativeAdShown(this);
                nativeAdShown = true;
            }else {
                View inflatedAd = LayoutInflater.from(this).inflate(R.layout.native_big, null);
                NativeAdView nativeAdView = inflatedAd.findViewById(R.id.ad_view);
                if(AppConfig.nativeAd!=null) {
                    fillNativeAd(AppConfig.nativeAd, nativeAdView);
                }
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(inflatedAd);
                return;
            }
        }else {
            wasPaused = false;
            return;
        }
    }

    /**
     * Starts or stops blinking depending on blinkOn. A new worker is built on every call but
     * started only when blinking turns on. On the stop path that new thread is discarded, and the
     * stored blinkThread is ended instead.
     */
    public void toggleBlink() {
        // Stored in the field so both the worker and the stop path below use the same
        // CameraManager.
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Alternate the torch state until blinking is switched off
                boolean turnOn = false;
                while(blinkOn == 1) {
                    if(turnOn) {
                        try {
                            // Always uses the first camera id. Below API 23 setTorchMode isn't
                            // called, so the loop runs without changing the torch. A
                            // CameraAccessException is ignored, and the loop keeps going.
                            String cameraId = cameraManager.getCameraIdList()[0];
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                cameraManager.setTorchMode(cameraId, true);
                            }
                        } catch (CameraAccessException e) {
                        }
                        turnOn = false;
                    } else {
                        try {
                            String cameraId = cameraManager.getCameraIdList()[0];
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                cameraManager.setTorchMode(cameraId, false);
                            }
                        } catch (CameraAccessException e) {
                        }
                        turnOn = true;
                    }
                    try {
                        // A delay of 0 makes the loop flip the torch with no pause between passes.
                        Thread.sleep(blinkDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // blinkOn tells the worker thread when to stop, so it is set before the thread starts and
        // cleared to end the loop. blinkThread keeps the running loop until it has ended.
        if (blinkOn == 0) {
            blinkButton.setImageResource(R.drawable.start_on);
            blinkOn = 1;
            blinkThread = thread;
            blinkThread.start();
        }
        else {
            blinkButton.setImageResource(R.drawable.start_off);
            blinkOn = 0;
            // interrupt wakes the worker from its sleep early. The caught InterruptedException
            // lets the loop see blinkOn as 0 and end, so join doesn't wait out a full delay of up
            // to 1000 ms.
            blinkThread.interrupt();
            try {
                // Blocks the calling thread, which is the UI thread in every caller here, until
                // the loop has returned. After that no worker pass can switch the torch back on.
                blinkThread.join();
            } catch (InterruptedException e) {
            }
            try {
                // Switches the torch off once the loop has ended, so it doesn't stay lit if the
                // loop last left it on.
                String cameraId = cameraManager.getCameraIdList()[0];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraManager.setTorchMode(cameraId, false);
                }
            } catch (CameraAccessException e) {
            }
        }
    }

    /**
     * Lights the torch of the first camera listed by the activity's CameraManager. It does nothing
     * below API 23, and a CameraAccessException is ignored, leaving the torch as it was. It is
     * called from the UI thread and from the single-flash worker thread.
     */
    public static void turnOnTorch(Flash_Light_Activity activity) {
        CameraManager cameraManager = (CameraManager) activity.getSystemService(CAMERA_SERVICE);
        try {
            String cameraId = cameraManager.getCameraIdList()[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, true);
            }
        } catch (CameraAccessException e) {
        }
    }

    /**
     * Registers the media, headline, body, call-to-action and icon views with the NativeAdView and
     * fills them from the ad. The icon view is hidden when the ad has no icon. requireNonNull
     * throws NullPointerException if the layout lacks one of those views. setNativeAd comes last,
     * after the asset views are registered.
     */
    public void fillNativeAd(NativeAd ad, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // Media content is set only when the layout contains an ad_media view. requireNonNull then
        // demands that the ad actually carries media content.
        if(adView.getMediaView()!=null)
            mediaView.setMediaContent(Objects.requireNonNull(ad.getMediaContent()));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView)Objects.requireNonNull(adView.getHeadlineView())).setText(ad.getHeadline());
        ((TextView)Objects.requireNonNull(adView.getBodyView())).setText(ad.getBody());
        ((TextView)Objects.requireNonNull(adView.getCallToActionView())).setText(ad.getCallToAction());

        if (ad.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView)Objects.requireNonNull(adView.getIconView())).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    /**
     * The switch-off counterpart of turnOnTorch: it uses the first camera, requires API 23 or up
     * and ignores CameraAccessException. Every mode handler and onDestroy use it.
     */
    public final void turnOffTorch() {
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            String cameraId = cameraManager.getCameraIdList()[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, false);
            }
        } catch (CameraAccessException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is checked. Any other code returns with no action.
        switch (requestCode) {
            case 100:
                for (int i = 0; i < grantResults.length; i++) {
                    // Any denied permission closes the screen. An empty result array, as from a
                    // cancelled request, leaves it open.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Works like fillNativeAd but binds no icon. The call-to-action view is cast to Button, so the
     * banner layout's ad_call_to_action must be a Button or the cast throws ClassCastException.
     */
    public void fillBannerAd(NativeAd ad, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if(adView.getMediaView()!=null)
            mediaView.setMediaContent(ad.getMediaContent());
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView)adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView)adView.getBodyView()).setText(ad.getBody());
        ((Button)adView.getCallToActionView()).setText(ad.getCallToAction());
        adView.setNativeAd(ad);
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

     /**
      * Switches the torch on for "on" and off for any other string, but only on API 23 and up and
      * only while shakeOn is 1. It returns without a change if the camera list can't be read. It
      * keeps torchOnBySensor in step with what it set.
      */
     public final void setTorchState(String state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

            String cameraId = null;

            try {
                if (cameraManager != null) {
                    cameraId = cameraManager.getCameraIdList()[0];
                }

            } catch (CameraAccessException e) {

                return;
            }

            // Only react to the sensor while shake mode is on
            if(cameraManager!=null && shakeOn==1) {
                if (state.equals("on")) {
                    try {
                        cameraManager.setTorchMode(cameraId, true);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    torchOnBySensor=true;
                } else {
                    try {
                        cameraManager.setTorchMode(cameraId, false);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    torchOnBySensor=false;
                    }
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                prefsEditor.putBoolean("main_on", true);
                prefsEditor.commit();
                prefsEditor.apply();
                Intent service = new Intent(this, Clap_Service.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(service);
                } else {
                    startService(service);
                }

            } else {
                // The admin request was declined, so the button, lockEnabled and the stored flags
                // revert to off.
                lockEnabled = false;
                prefsEditor.putBoolean("lock", false);
                prefsEditor.putBoolean("flash", false);
                prefsEditor.putBoolean("main_on", false);
                prefsEditor.commit();
                clapButton.setImageResource(R.drawable.start_off);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        if(blinkOn == 1) {
            toggleBlink();
        }
        if (shakeOn == 1) {
            turnOffTorch();
            shakeButton.setImageResource(R.drawable.start_off);
            shakeOn = 0;
        }
        if (flashOn == 1) {
            turnOffTorch();
            flashButton.setImageResource(R.drawable.start_off);
            flashOn = 0;
        }
        if (lockEnabled) {
            turnOffTorch();
            lockEnabled = false;
            prefsEditor.putBoolean("lock", false);
            prefsEditor.putBoolean("flash", false);
            prefsEditor.putBoolean("main_on", false);
            prefsEditor.commit();
            prefsEditor.apply();
            clapButton.setImageResource(R.drawable.start_off);
            stopService(new Intent(Flash_Light_Activity.this, Clap_Service.class));

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * Measures the total acceleration minus gravity and treats anything above 10.25 m/s² as a
     * shake. For example, a device at rest reading (0, 0, 9.81) gives about 0, so nothing happens.
     * A reading of (15, 12, 9.81) gives sqrt(225+144+96.2) ≈ 21.57 minus 9.81 ≈ 11.76, which
     * toggles the torch. This runs in every mode, so torchOnBySensor flips even when setTorchState
     * leaves the torch alone.
     */
    public void onSensorChanged(SensorEvent sensorEvent) {

        if(sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            long mCurrentTime = System.currentTimeMillis();

            // At most one toggle per second
            if((mCurrentTime - lastShakeTime) > 1000) {

                double mXVal = Math.pow(sensorEvent.values[0], 2);
                double mYVal = Math.pow(sensorEvent.values[1], 2);
                double mZVal = Math.pow(sensorEvent.values[2], 2);

                double mAcceleration = Math.sqrt(mXVal + mYVal + mZVal) - SensorManager.GRAVITY_EARTH;

                if (mAcceleration > 10.25) {
                    // Updated only when a shake is accepted, so quiet readings don't restart the
                    // one-second gap. A second strong shake 600 ms later is ignored, while one
                    // 1200 ms later toggles the torch again.
                    lastShakeTime = mCurrentTime;
                    if (!torchOnBySensor) {
                        setTorchState("on");
                        torchOnBySensor = true;
                    } else {
                        setTorchState("off");
                        torchOnBySensor = false;
                    }
                }
            }
        }

    }

}
