/*
 * Runs the home screen: it wires seven feature buttons and a settings button, fetches a remote ad
 * configuration by POST, and places either a native ad or a medium rectangle ad. onCreate checks
 * connectivity first; when online it starts an update check and calls fetchAdConfig unless
 * AppConfig.configLoaded is already set, and when offline it shows a non-cancelable dialog and
 * registers NetworkChangeReceiver, whose broadcasts dismiss that dialog and start the fetch.
 * fetchAdConfig writes ad unit ids and click counts into static AppConfig fields and then calls
 * loadNativeAd or loadMediumRectangleAd, and onResume repeats that choice once the config is
 * loaded. The paused flag, set in onPause, makes the next native placement attempt skip once and
 * clear it.
 */
package com.altarel.flashlight.torch;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.UpdateCheckListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nabinbhandari.android.permissions.Permissions;
import com.altarel.flashlight.torch.Call.Call_FlashLight_Activity;
import com.altarel.flashlight.torch.FlashLight.Battery_Activity;
import com.altarel.flashlight.torch.FlashLight.Flash_Light_Activity;
import com.altarel.flashlight.torch.Splash.SettingsActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PermissionCallback;
import unnamed.BaseActivity;
import unnamed.StringCipher;
import com.android.volley.VolleyError;
import unnamed.AppConfig;
import unnamed.NativeAdLoadedListener;
import androidx.core.content.PermissionChecker;
import unnamed.UpdateSource;
import unnamed.UpdateChecker;
import unnamed.UpdateInfo;
import unnamed.NotNowListener;
import unnamed.UpdateNowListener;
import com.android.volley.toolbox.StringRequest;
import unnamed.RetryListener;
import unnamed.UpdateException;
import unnamed.ModalBottomSheetFragment;

/**
 * Home screen with the feature buttons. It fetches the remote ad configuration once and shows
 * either a native ad or a medium rectangle, depending on AppConfig.mediumAdUnitId.
 */
public class MainActivity extends BaseActivity {

    /**
     * Per-instance flag, reset to false in onCreate. loadNativeAd sets it after the first
     * placement from AppConfig.nativeAd, and from then on later calls take the branch that only
     * re-places the ad.
     */
    public boolean nativeAdShown = false;
    //admob ads
    public boolean paused = false;
    /**
     * Looked up again from R.id.native_big each time a native placement is attempted, and then
     * passed to loadNativeAd.
     */
    public RelativeLayout nativeAdLayout;
    /**
     * Non-null only when onCreate took the offline branch and registration succeeded. onDestroy
     * unregisters it only in that case.
     */
    public NetworkChangeReceiver networkReceiver;
    /**
     * Created only in the offline branch of onCreate. The receiver sets it to null after
     * dismissing it, so later broadcasts skip the dismissal.
     */
    public Dialog noInternetDialog;
    public ImageView discoView, clapView, shakeView, tapView, callView, powerView, batteryView, settingView;
    /**
     * One timestamp shared by all eight buttons, so a tap on any button within 800 ms of the last
     * accepted tap on any button is ignored.
     */
    public long lastClickTime;

    public static final int DEFAULT_FLAG = 0;

    /**
     * The request is POSTed with the form fields from getParams, and Volley delivers the answer on
     * the main thread, so the callback can touch views directly. The response must be a JSON
     * object with ads_status, ads_second and a data object. Only then is AppConfig.configLoaded
     * set and ad placement started. The activity argument is used only to build the queue, and the
     * callbacks act on MainActivity.this.
     */
    public void fetchAdConfig(final Activity activity) {
        // A new queue is created on every call rather than shared, and stopped once the answer
        // arrives, so its dispatcher threads end.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        // StringCipher.decrypt turns this value into the request URL. If decrypt throws, the stack
        // trace is printed and the value is used exactly as written.
        String key = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try {
            key = StringCipher.decrypt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestQueue.add(new StringRequest(Request.Method.POST, key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stopping the queue here, before parsing, means each fetchAdConfig call makes
                // exactly one request, whether the parse that follows succeeds or not.
                requestQueue.stop();
                String adsStatus, adds_second;
                try {
                    // A body that is not a JSON object throws JSONException here. The empty catch
                    // below then leaves every AppConfig field untouched.
                    JSONObject mainObject = new JSONObject(response);
                    // When ads_status is absent, the else branch below clears all ten ad unit ids
                    // but leaves AppConfig.configLoaded false, and no ad is placed.
                    if (mainObject.has("ads_status")) {
                        adsStatus = mainObject.getString("ads_status");
                        // getInt throws JSONException when ads_second is missing or not a number.
                        // Because that happens before AppConfig.configLoaded is set, nothing in
                        // AppConfig changes and a later fetch is still attempted.
                        adds_second = mainObject.getInt("ads_second") + "";
                        // A response with ads_status but no data object also throws here, so
                        // AppConfig.configLoaded stays false.
                        JSONObject data_object = mainObject.getJSONObject("data");
                        // From this point onCreate, onResume and NetworkChangeReceiver treat the
                        // config as loaded, and no further fetch is started in this process.
                        AppConfig.configLoaded = true;
                        // A non-empty redirect clears all ten ad unit ids and finishes this
                        // activity. finish does not stop this method, though: when ads_status is
                        // "on", the blocks below can still write non-empty ids back, and the
                        // placement code further down still runs.
                        if (data_object.has("redirect") && !data_object.getString("redirect").equals("")) {
                            // Open the redirect app if installed, otherwise its store page
                            String redirectPackage = data_object.getString("redirect");
                            PackageManager packageManager = MainActivity.this.getPackageManager();
                            boolean isAppInstalled = false;
                            try {
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed, which leaves isAppInstalled false.
                                packageManager.getPackageInfo(redirectPackage, PackageManager.GET_ACTIVITIES);
                                isAppInstalled = true;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            AppConfig.appOpenAdUnitId = "";
                            AppConfig.appOpenFailAdUnitId = "";
                            AppConfig.appOpenSplashAdUnitId = "";
                            AppConfig.appOpenSplashFailAdUnitId = "";
                            AppConfig.interstitialAdUnitId = "";
                            AppConfig.interstitialFailAdUnitId = "";
                            AppConfig.nativeAdUnitId = "";
                            AppConfig.nativeFailAdUnitId = "";
                            AppConfig.interstitialSplashAdUnitId = "";
                            AppConfig.mediumAdUnitId = "";
                            if (isAppInstalled) {
                                Intent intent = MainActivity.this.getPackageManager().getLaunchIntentForPackage(data_object.getString("redirect"));
                                MainActivity.this.startActivity(intent);
                                MainActivity.this.finish();
                            } else {
                                // Opens the store details page with the redirect package name as
                                // the id parameter. A redirect of com.example.app, for example,
                                // becomes id=com.example.app.
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + data_object.getString("redirect"))));
                                MainActivity.this.finish();
                            }
                        }
                        if (data_object.has("ads_click")) {
                            // getString on a key that is present returns its value as text, so a
                            // numeric ads_click of 5 arrives as "5" and sets both counters to 5.
                            String ads_click_count = data_object.getString("ads_click");
                            // An empty ads_click leaves AppConfig.clickCount and
                            // AppConfig.clicksPerInterstitial unchanged. A non-empty value sets
                            // both to the same number.
                            if (!ads_click_count.equals("")) {
                                AppConfig.clickCount = Integer.parseInt(ads_click_count);
                                AppConfig.clicksPerInterstitial = Integer.parseInt(ads_click_count);
                            }
                        }
                        // The match is exact and case-sensitive. Any other value, including "On"
                        // or "ON", takes the else branch and clears every ad unit id.
                        if (adsStatus.equals("on")) {
                            // Each block below works the same way: a key that is present and
                            // non-empty overwrites its AppConfig field, and an absent or empty key
                            // keeps whatever the field held before.
                            if (data_object.has("google_app_open")) {
                                String adUnitId = data_object.getString("google_app_open");
                                if (!adUnitId.equals("")) {
                                    AppConfig.appOpenAdUnitId = adUnitId;
                                }
                            }
                            if (data_object.has("google_app_open_fail")) {
                                String adUnitId = data_object.getString("google_app_open_fail");
                                if (!adUnitId.equals("")) {
                                    AppConfig.appOpenFailAdUnitId = adUnitId;
                                }
                            }
                            if (data_object.has("google_app_open_splash")) {
                                String adUnitId = data_object.getString("google_app_open_splash");
                                if (!adUnitId.equals("")) {
                                    AppConfig.appOpenSplashAdUnitId = adUnitId;
                                }
                            }
                            if (data_object.has("google_app_open_splash_fail")) {
                                String adUnitId = data_object.getString("google_app_open_splash_fail");
                                if (!adUnitId.equals("")) {
                                    AppConfig.appOpenSplashFailAdUnitId = adUnitId;
                                }
                            }
                            // Unlike the keys around it, this one is copied even when empty, so an
                            // empty google_interstitial_splash overwrites
                            // AppConfig.interstitialSplashAdUnitId. The other keys keep their
                            // previous value when the server sends an empty string.
                            if (data_object.has("google_interstitial_splash")) {
                                AppConfig.interstitialSplashAdUnitId = data_object.getString("google_interstitial_splash");
                            }
                            if (data_object.has("google_interstitial")) {
                                String adUnitId = data_object.getString("google_interstitial");
                                if (!adUnitId.equals("")) {
                                    AppConfig.interstitialAdUnitId = adUnitId;
                                }
                            }
                            if (data_object.has("google_interstitial_fail")) {
                                String adUnitId = data_object.getString("google_interstitial_fail");
                                if (!adUnitId.equals("")) {
                                    AppConfig.interstitialFailAdUnitId = adUnitId;
                                }
                            }
                            if (data_object.has("google_native")) {
                                String adUnitId = data_object.getString("google_native");
                                if (!adUnitId.equals("")) {
                                    AppConfig.nativeAdUnitId = adUnitId;
                                }
                            }
                            if (data_object.has("google_native_fail")) {
                                String adUnitId = data_object.getString("google_native_fail");
                                if (!adUnitId.equals("")) {
                                    AppConfig.nativeFailAdUnitId = adUnitId;
                                }
                            }
                            // The key is spelled as it appears here. A non-empty value makes the
                            // placement step below use the medium rectangle instead of the native
                            // layout.
                            if (data_object.has("google_mediam_rectengle")) {
                                String adUnitId = data_object.getString("google_mediam_rectengle");
                                if (!adUnitId.equals("")) {
                                    AppConfig.mediumAdUnitId = adUnitId;
                                }
                            }
                        } else {
                            // Clearing mediumAdUnitId here means the placement step below takes
                            // the native branch, and it loads with the now empty
                            // AppConfig.nativeAdUnitId.
                            AppConfig.appOpenAdUnitId = "";
                            AppConfig.appOpenFailAdUnitId = "";
                            AppConfig.appOpenSplashAdUnitId = "";
                            AppConfig.appOpenSplashFailAdUnitId = "";
                            AppConfig.interstitialAdUnitId = "";
                            AppConfig.interstitialFailAdUnitId = "";
                            AppConfig.nativeAdUnitId = "";
                            AppConfig.nativeFailAdUnitId = "";
                            AppConfig.interstitialSplashAdUnitId = "";
                            AppConfig.mediumAdUnitId = "";
                        }
                        // Always true here, because AppConfig.configLoaded was set above. An empty
                        // AppConfig.mediumAdUnitId selects the native layout, and any other value
                        // selects the medium rectangle.
                        if (AppConfig.configLoaded) {
                            if (AppConfig.mediumAdUnitId.equals("")) {
                                // Same placement logic as onResume, so the first response after a
                                // cold start places an ad without waiting for another resume.
                                nativeAdLayout = findViewById(R.id.native_big);
                                // If the activity was paused before the response arrived, the
                                // native load is skipped once and the flag is cleared instead.
                                if (!paused)
                                    loadNativeAd(nativeAdLayout);
                                else
                                    paused = false;
                            } else {
                                loadMediumRectangleAd();
                            }
                        }

                    } else {
                        AppConfig.appOpenAdUnitId = "";
                        AppConfig.appOpenFailAdUnitId = "";
                        AppConfig.appOpenSplashAdUnitId = "";
                        AppConfig.appOpenSplashFailAdUnitId = "";
                        AppConfig.interstitialAdUnitId = "";
                        AppConfig.interstitialFailAdUnitId = "";
                        AppConfig.nativeAdUnitId = "";
                        AppConfig.nativeFailAdUnitId = "";
                        AppConfig.interstitialSplashAdUnitId = "";
                        AppConfig.mediumAdUnitId = "";
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The queue is stopped on failure as well, so every call still leaves no running
                // dispatcher behind.
                requestQueue.stop();
                // AppConfig.configLoaded stays false, and onCreate or a connectivity broadcast
                // fetches again.
            }
        }) {
            // Sent as the URL-encoded POST body. pkg_name is read at run time from this app's
            // package, and the other four values are fixed.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("appkey", "YOUR_APP_KEY");
                hashMap.put("os", "android");
                hashMap.put("ver", "7.6");
                hashMap.put("pkg_name", MainActivity.this.getPackageName());
                hashMap.put("device", "htc");
                return hashMap;
            }
        });
        requestQueue.getCache().clear();
    }

    /**
     * Asks for the same four permissions that every feature button except settings checks through
     * hasPermission before it navigates. The options set the titles of the library's rationale and
     * warning dialogs.
     */
    public void requestPermissions() {
        String[] perms = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA
        };
        Permissions.Options options = new Permissions.Options();
        options.rationaleDialogTitle = "Info";
        options.warningDialogTitle = "Warning";
        Permissions.check(this, perms, "Please provide location permission so that you can ...", options, new PermissionCallback() {

        });
    }

    /**
     * Binds the views, runs the connectivity-dependent startup (update check and config fetch, or
     * the no-internet dialog and receiver), and then attaches the click listeners. Ad placement
     * itself waits for the config callback or onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reset so that each new instance calls AppConfig.onNativeAdShown again on its first
        // native placement.
        nativeAdShown = false;
        discoView = findViewById(R.id.disco);
        clapView = findViewById(R.id.clap);
        shakeView = findViewById(R.id.shakeFlashLight);
        tapView = findViewById(R.id.tap);
        callView = findViewById(R.id.call);
        powerView = findViewById(R.id.power);
        batteryView = findViewById(R.id.battery);
        settingView = findViewById(R.id.setting);
        // When AppConfig.isOnline returns true, the update check and config fetch run. Otherwise
        // the blocking dialog and NetworkChangeReceiver take over, and the fetch waits for a
        // broadcast.
        if (AppConfig.isOnline(this)) {
            // The listener is set on utils before the checker runs, and UpdateCheckListener
            // receives utils, so results reach onSuccess or onFailed below.
            AppUpdaterUtils utils = new AppUpdaterUtils(this);
            utils.updateListener = new AppUpdaterUtils.UpdateListener() {
                @Override
                public void onSuccess(UpdateInfo updateInfo, Boolean isUpdateAvailable) {
                    if (isUpdateAvailable) {
                        final MainActivity activity = MainActivity.this;


                        Dialog dialog = new Dialog(activity);
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
                        TextView update = inflate.findViewById(R.id.update);
                        TextView not_now = inflate.findViewById(R.id.not_now);
                        // Back presses and taps outside do not dismiss this dialog. Only the click
                        // listeners set on its two views handle it.
                        dialog.setCancelable(false);
                        dialog.setContentView(inflate);

                        dialog.show();
                        // getWindow is read after show, and its background is made transparent so
                        // only the inflated dialog_update layout is visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorTransparent)));

                        not_now.setOnClickListener(new NotNowListener(activity, dialog));

                        update.setOnClickListener(new UpdateNowListener(activity, dialog));

                    }
                }

                @Override
                public void onFailed(UpdateException error) {
                }
            };
            UpdateChecker checker = new UpdateChecker(utils.context, Boolean.TRUE, UpdateSource.GOOGLE_PLAY, null, new UpdateCheckListener(utils));
            checker.execute();

            // The config is fetched at most once successfully per process. Later onCreate calls
            // skip it once AppConfig.configLoaded is true.
            if (!AppConfig.configLoaded) {
                fetchAdConfig(this);
            }
        } else {
            // The dialog is built before the receiver is registered, so a broadcast handled later
            // finds it in noInternetDialog.
            noInternetDialog = new Dialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_internet, null);
            noInternetDialog.setContentView(inflate);
            noInternetDialog.setCancelable(false);
            // The receiver is registered only if AppConfig.isOnline still returns false at this
            // point. Registration errors are ignored.
            if (!AppConfig.isOnline(this)) {
                try {
                    networkReceiver = new NetworkChangeReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, intentFilter);
                } catch (Exception e) {
                }
            }
            // Found through the dialog, which works only because setContentView above already
            // attached the inflated layout.
            TextView img_views = noInternetDialog.findViewById(R.id.img_views);
            img_views.setOnClickListener(new RetryListener(this, this));
            // Connectivity is checked a third time here. If it came back in the meantime, the
            // dialog is built but never shown.
            if (!AppConfig.isOnline(this))
                noInternetDialog.show();

            // Applied after show so the window exists. When the dialog was not shown, the
            // background is still set on its window.
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        // The five feature buttons that open Flash_Light_Activity follow the same sequence: play
        // the press animation, debounce, set AppConfig.flashMode, then navigate or ask for
        // permissions.
        discoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation plays before the debounce check, so a rejected tap still animates.
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                // Taps are measured with elapsedRealtime, which ignores wall-clock changes. If the
                // last accepted tap was at 10000 ms, a tap at 10500 ms gives 500 < 800 and is
                // dropped, while a tap at 10900 ms gives 900 and goes through.
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Each button that opens Flash_Light_Activity writes its own value first: disco
                // 100, clap 200, tap 300, power 400 and shake 500. Call and battery leave
                // AppConfig.flashMode as it was.
                AppConfig.flashMode = 100;
                Intent intent = new Intent(MainActivity.this, Flash_Light_Activity.class);
                // All four permissions must pass. If any one fails, the user is asked instead, and
                // this tap does not navigate.
                if (MainActivity.this.hasPermission(Manifest.permission.RECORD_AUDIO) && MainActivity.this.hasPermission(Manifest.permission.READ_PHONE_STATE) && MainActivity.this.hasPermission(Manifest.permission.CALL_PHONE) && MainActivity.this.hasPermission(Manifest.permission.CAMERA)) {
                    // The intent is handed to AppConfig.startWithInterstitial along with the wait
                    // message, rather than started directly.
                    AppConfig.startWithInterstitial(MainActivity.this, intent, "Please Wait...");
                    return;
                }
                // After permissions are granted, the user must tap the button again to navigate.
                requestPermissions();

            }
        });

        clapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Written before the permission check, so a tap that only triggers the permission
                // request still changes AppConfig.flashMode.
                AppConfig.flashMode = 200;
                Intent intent = new Intent(MainActivity.this, Flash_Light_Activity.class);
                if (MainActivity.this.hasPermission(Manifest.permission.RECORD_AUDIO) && MainActivity.this.hasPermission(Manifest.permission.READ_PHONE_STATE) && MainActivity.this.hasPermission(Manifest.permission.CALL_PHONE) && MainActivity.this.hasPermission(Manifest.permission.CAMERA)) {
                    AppConfig.startWithInterstitial(MainActivity.this, intent, "Please Wait...");
                    return;
                }
                requestPermissions();


            }
        });
        shakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                AppConfig.flashMode = 500;

                Intent intent = new Intent(MainActivity.this, Flash_Light_Activity.class);
                if (MainActivity.this.hasPermission(Manifest.permission.RECORD_AUDIO) && MainActivity.this.hasPermission(Manifest.permission.READ_PHONE_STATE) && MainActivity.this.hasPermission(Manifest.permission.CALL_PHONE) && MainActivity.this.hasPermission(Manifest.permission.CAMERA)) {
                    AppConfig.startWithInterstitial(MainActivity.this, intent, "Please Wait...");
                    return;
                }
                requestPermissions();


            }
        });
        tapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                AppConfig.flashMode = 300;

                Intent intent = new Intent(MainActivity.this, Flash_Light_Activity.class);
                if (MainActivity.this.hasPermission(Manifest.permission.RECORD_AUDIO) && MainActivity.this.hasPermission(Manifest.permission.READ_PHONE_STATE) && MainActivity.this.hasPermission(Manifest.permission.CALL_PHONE) && MainActivity.this.hasPermission(Manifest.permission.CAMERA)) {
                    AppConfig.startWithInterstitial(MainActivity.this, intent, "Please Wait...");
                    return;
                }
                requestPermissions();


            }
        });
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Opens Call_FlashLight_Activity through the same permission gate and
                // AppConfig.startWithInterstitial path as the flash modes.
                Intent intent = new Intent(MainActivity.this, Call_FlashLight_Activity.class);
                if (MainActivity.this.hasPermission(Manifest.permission.RECORD_AUDIO) && MainActivity.this.hasPermission(Manifest.permission.READ_PHONE_STATE) && MainActivity.this.hasPermission(Manifest.permission.CALL_PHONE) && MainActivity.this.hasPermission(Manifest.permission.CAMERA)) {
                    AppConfig.startWithInterstitial(MainActivity.this, intent, "Please Wait...");
                    return;
                }
                requestPermissions();


            }
        });
        powerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                AppConfig.flashMode = 400;

                Intent intent = new Intent(MainActivity.this, Flash_Light_Activity.class);
                if (MainActivity.this.hasPermission(Manifest.permission.RECORD_AUDIO) && MainActivity.this.hasPermission(Manifest.permission.READ_PHONE_STATE) && MainActivity.this.hasPermission(Manifest.permission.CALL_PHONE) && MainActivity.this.hasPermission(Manifest.permission.CAMERA)) {
                    AppConfig.startWithInterstitial(MainActivity.this, intent, "Please Wait...");
                    return;
                }
                requestPermissions();


            }
        });
        batteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Battery_Activity also requires all four permissions before it is opened.
                Intent intent = new Intent(MainActivity.this, Battery_Activity.class);
                if (MainActivity.this.hasPermission(Manifest.permission.RECORD_AUDIO) && MainActivity.this.hasPermission(Manifest.permission.READ_PHONE_STATE) && MainActivity.this.hasPermission(Manifest.permission.CALL_PHONE) && MainActivity.this.hasPermission(Manifest.permission.CAMERA)) {
                    AppConfig.startWithInterstitial(MainActivity.this, intent, "Please Wait...");
                    return;
                }
                requestPermissions();


            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incremented before the debounce check, so taps that the 800 ms window rejects
                // still add to AppConfig.clickCount.
                AppConfig.clickCount += 1;
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - lastClickTime < 800){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Settings opens directly with startActivity, without a permission check and
                // without AppConfig.startWithInterstitial.
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);


            }
        });
    }


    /**
     * Only PERMISSION_DENIED is treated as not granted.
     */
    public boolean hasPermission(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_DENIED;
    }

    /**
     * Three paths are possible. If nothing has been shown yet and AppConfig.nativeAd is null, an ad
     * is requested for unit AppConfig.nativeAdUnitId and NativeAdLoadedListener receives it. If
     * nothing has been shown and AppConfig.nativeAd is set, it is placed and
     * AppConfig.onNativeAdShown(this) runs once. Once shown, later calls only re-place
     * AppConfig.nativeAd.
     */
    public final void loadNativeAd(RelativeLayout nativeAdLayout) {
        if (!nativeAdShown) {
            if (AppConfig.nativeAd == null) {
                // NativeAdLoadedListener receives both this activity and the target layout, so
                // whatever it does with the loaded ad happens outside this method.
                AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig.nativeAdUnitId)
                        .forNativeAd(new NativeAdLoadedListener(this, nativeAdLayout));
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                });
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {

                LayoutInflater inflater = LayoutInflater.from(this);
                // A fresh native_big layout is inflated on each placement with no parent, and the
                // NativeAdView inside it receives the ad.
                View native_ad_view = inflater.inflate(R.layout.native_big, null);
                NativeAdView adView = native_ad_view.findViewById(R.id.ad_view);
                if (AppConfig.nativeAd != null) {
                    populateNativeAdView(AppConfig.nativeAd, adView);
                }
                // Clearing first keeps repeated placements from stacking several ad views in the
                // same container.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(native_ad_view);

                AppConfig.onNativeAdShown(this);
                // Set after the first placement from AppConfig.nativeAd, so
                // AppConfig.onNativeAdShown(this) is not called again on later resumes of this
                // instance.
                nativeAdShown = true;
            }
        } else {
            // Re-placement after the first show. AppConfig.onNativeAdShown is not called again,
            // and if AppConfig.nativeAd is null the unfilled layout is still added.
            LayoutInflater inflater = LayoutInflater.from(this);
            View native_ad_view = inflater.inflate(R.layout.native_big, null);
            NativeAdView adView = native_ad_view.findViewById(R.id.ad_view);

            if (AppConfig.nativeAd != null) {
                populateNativeAdView(AppConfig.nativeAd, adView);
            }
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(native_ad_view);
        }


    }

    /**
     * Binds each asset view by id, fills the headline, body and call-to-action text and the icon,
     * and registers the ad with setNativeAd last, after all asset views are assigned.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // getMediaView is non-null only when the layout contains R.id.ad_media, and media content
        // is bound only in that case.
        if (adView.getMediaView() != null) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            // Throws NullPointerException when the ad has no media content, which ends population
            // before any text is set.
            Objects.requireNonNull(mediaContent);
            mediaView.setMediaContent(mediaContent);
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        Objects.requireNonNull(adView.getHeadlineView());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        Objects.requireNonNull(adView.getBodyView());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        Objects.requireNonNull(adView.getCallToActionView());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // An ad without an icon gets its icon view set to GONE, so the view takes no space in the
        // layout.
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView());
            adView.getIconView().setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getIconView());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after all asset views are set, so the registered ad covers the headline, body,
        // call to action, icon and media views.
        adView.setNativeAd(nativeAd);


    }
    ///      Madium Rectangle

    public final void loadMediumRectangleAd() {
        // The container comes from this activity's layout on every call, while the AdView itself
        // is kept in static AppConfig.
        RelativeLayout mediumrectad = findViewById(R.id.mediumractad);
        // While AppConfig.mediumAdReady is false, every call builds a new AdView and stores it in
        // AppConfig.mediumAdView. Only onAdLoaded sets it true, so the ad is requested again until
        // one load succeeds.
        if (!AppConfig.mediumAdReady) {
            // The new AdView replaces any earlier one stored in AppConfig.mediumAdView, so an
            // earlier unfinished request is no longer referenced there.
            AppConfig.mediumAdView = new AdView(MainActivity.this);
            AppConfig.mediumAdView.setAdUnitId(AppConfig.mediumAdUnitId);

            AdRequest adRequest = new AdRequest.Builder().build();

            // MEDIUM_RECTANGLE is the standard 300 by 250 dp banner size.
            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            // Set the ad size.
            AppConfig.mediumAdView.setAdSize(adSize);
            mediumrectad.removeAllViews();
            mediumrectad.addView(AppConfig.mediumAdView);
            // Load the adView.
            AppConfig.mediumAdView.loadAd(adRequest);
            AppConfig.mediumAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AppConfig.mediumAdReady = true;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A failed load leaves the flag false, so the next onResume builds a new
                    // AdView and requests again.
                    AppConfig.mediumAdReady = false;
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } else {
            // The AdView in AppConfig.mediumAdView outlives this activity and may still sit in
            // another layout. A view can have only one parent, and addView throws
            // IllegalStateException otherwise, so it is detached first.
            if (AppConfig.mediumAdView != null) {
                if (AppConfig.mediumAdView.getParent() != null) {
                    ((ViewGroup) AppConfig.mediumAdView.getParent()).removeView(AppConfig.mediumAdView);
                }
                mediumrectad.addView(AppConfig.mediumAdView);
            }
        }
    }


    /**
     * super.onBackPressed is not called, so back opens the bottom sheet instead of finishing.
     * AppConfig.clickCount counts each press.
     */
    @Override
    public void onBackPressed() {

        AppConfig.clickCount += 1;
        ModalBottomSheetFragment modalBottomSheetDialogFragment = new ModalBottomSheetFragment();
        modalBottomSheetDialogFragment.show(getSupportFragmentManager(), "ModalBottomSheet");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the next placement attempt, in onResume or the config callback. See the field
        // comment.
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the offline branch of onCreate registers the receiver, so the null check avoids
        // unregistering one that was never registered.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the placement done in the config callback. On first start AppConfig.configLoaded
        // is usually still false here, so the callback does the first placement when the response
        // arrives.
        if (AppConfig.configLoaded) {
            // A medium rectangle id takes priority. The native layout is used only when
            // AppConfig.mediumAdUnitId is empty.
            if (AppConfig.mediumAdUnitId.equals("")) {
                nativeAdLayout = findViewById(R.id.native_big);
                if (!paused)
                    loadNativeAd(nativeAdLayout);
                else
                    paused = false;
            } else {
                loadMediumRectangleAd();
            }
        }


    }

    /**
     * Inner class, so it reaches this activity's noInternetDialog and fetchAdConfig directly.
     * onCreate registers it for wifi state and connectivity change broadcasts.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public boolean firstReceive = true;

        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (firstReceive) {
                firstReceive = false;
            }
            // CONNECTIVITY_SERVICE resolves through the enclosing activity, and the service is
            // obtained from the broadcast's context.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wifi is checked first. The mobile network is consulted only when wifi is not
            // available.
            // getNetworkInfo returns null for a network type the device lacks.
            if ((wifiNetwork != null && wifiNetwork.isAvailable()) || (mobileNetwork != null && mobileNetwork.isAvailable())) {


                // Availability alone is not enough. AppConfig.isOnline must also return true
                // before the dialog is dismissed and a fetch is started.
                if (AppConfig.isOnline(context)) {
                    try {
                        if (noInternetDialog != null && noInternetDialog.isShowing()) {
                            noInternetDialog.dismiss();
                        }
                    } catch (Exception e) {
                    } finally {
                        // Runs even if dismiss throws, so the dialog reference is always cleared
                        // once connectivity is confirmed, and the fetch below still runs.
                        noInternetDialog = null;
                    }
                    // Each qualifying broadcast while AppConfig.configLoaded is false starts
                    // another fetch.
                    if (!AppConfig.configLoaded)
                        fetchAdConfig(MainActivity.this);
                }
            }
        }
    }
}
