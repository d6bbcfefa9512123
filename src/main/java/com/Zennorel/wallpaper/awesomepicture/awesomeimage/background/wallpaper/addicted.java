/*
 * Runs a waterfall of interstitial ads across Google Mobile Ads, Audience Network and Unity Ads,
 * capped by per-day impression and click counts and by a per-key call cadence, with all counters
 * and settings kept in the one "stockholmradiohead" SharedPreferences file. loadSettings decodes a
 * bundled raw resource into that file. start then calls initialize, makes sure a JSON config and
 * its version are stored, and calls loadAndShow, which picks the first eligible of three
 * candidates and preloads it through loadAd. showInterstitial later shows the preloaded ad, or
 * starts a load that shows itself when it finishes. Static fields hold the single in-flight ad and
 * the loading and showing flags, which SDK callbacks update. A Firebase Realtime Database node
 * holds a versioned copy of the config, and a higher remote version replaces the local one.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so the whole process shares one set of ad state: at most one candidate
 * is being loaded, and at most one provider object is held at a time.
 */
public class addicted {
    /**
     * loading blocks a second loadAd until a load callback clears it. showing blocks a second
     * showAd until a show callback clears it. adLoaded and unityLoaded feed isAdReady. autoShow
     * belongs to the current load, while autoShowFlag is the value start received. showErrors
     * turns exception text into toasts.
     */
    private static boolean autoShow,showing,loading,autoShowFlag,adLoaded,unityLoaded,facebookFlag,showErrors;
    /**
     * The candidate being loaded; the load callbacks read its cutOff, frequency and displayLimit
     * when they auto-show.
     */
    private static lawful currentAd;
    private static  int evaluation;
    /**
     * currentActivity is overwritten by most entry points and supplies the preferences in
     * callbacks. loadActivity is the activity handed to the SDK load calls. mainActivity is set
     * only by start and is used by the Firebase callbacks.
     */
    private static Activity mainActivity,currentActivity,loadActivity,lastActivity;
    private static Context fallbackContext,appContext;
    /**
     * storedValue is the version of the locally stored config. remoteCount is the version read
     * from the database, or baseValue when the database has none.
     */
    private static Long remoteCount,storedValue;
    /**
     * baseValue is the bundled config version parsed in initialize; currentCruz copies the cruz of
     * the ad being loaded.
     */
    private static long currentCruz,baseValue;
    private static FirebaseDatabase database;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Public, so other code can see whether a Google interstitial is held; it is nulled once shown
     * or when a load fails.
     */
    public static InterstitialAd admobInterstitial;
    private static AdRequest adRequest;
    private static int loadCount;
    private static IUnityAdsShowListener unityShowListener;
    /**
     * facebookType, admobType and unityType are read from preferences in initialize, and loadAd,
     * showAd and isAdReady route by comparing an ad's type string against them. unityPlacement and
     * unityGameId come from the last Unity unit id that was split.
     */
    private static String adUnitId,currentType, facebookType, admobType, unityType, unityPlacement="", unityGameId="";
    private static SharedPreferences prefs;
    /**
     * adKey is the counter key of the ad being loaded, and impressions are counted under it.
     * currentKey is the key passed to the last showAd, and clicks are counted under it.
     */
    private static String chosenKey,businesses,mansfield,empty,dash,adKey,currentKey;
    /**
     * loadInterstitial stores the three candidate keys and unit strings here, so the failure
     * callbacks in loadAd can rerun the same waterfall.
     */
    private static String selectedKey,firstKey,secondKey,thirdKey,firstUnit,secondUnit,thirdUnit;
    /**
     * selectedAd is the winner of loadInterstitial's waterfall, and chosenAd the winner of
     * showInterstitial's, which loadInterstitial also overwrites.
     */
    private static lawful selectedAd;
    private static lawful chosenAd;
    /**
     * Gates both waterfalls: when false, loadInterstitial and showInterstitial select nothing and
     * return false. loadAndShow redraws it from the configured percentage.
     */
    public static boolean anyone;
    /**
     * Sets up the two ad SDKs, resets the per-run counters and draws one random number per
     * candidate key. It ends with the same version check as start, writing the bundled config when
     * none is stored yet.
     */
    public static void initialize(Activity a){
        MobileAds.initialize(a, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        AudienceNetworkAds.initialize(a);
        empty = "";
        dash = "-";


        // Every method here opens this same file by name, so all counters, keys and config share
        // one namespace.
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
        // Both numbers come from preferences written by loadSettings, so loadSettings must run first. An
        // empty or non-numeric value throws NumberFormatException. The "mansfield" value is the
        // fallback when "baanbhatt" is absent.
        int runtime = Integer.parseInt(p.getString("baanbhatt",mansfield = p.getString("mansfield",empty)));
        // The bundled config version. It is later compared with the stored version and with the
        // database version.
        baseValue = Long.parseLong(p.getString("baanbhatt",mansfield));
        // Each of these strings is a key name read from settings. Below, each is used as a suffix
        // so that every key gets its own "airplanes" entry.
        String password = p.getString("bhishma",empty);
        String username = p.getString("praveen",empty);
        String mysql = p.getString("heath",empty);
        String pgsql = p.getString("paralegal",empty);
        String cruz = p.getString("additions",empty);
        String kelly = p.getString("striking",empty);
        String sabre_id = p.getString("nauhar",empty);
        String ben = p.getString("tokyo",empty);
        String sabred = p.getString("jalindra",empty);
        String teklia = p.getString("vanity",empty);
        String bjk = p.getString("lecture",empty);
        String browser = p.getString("fostering",empty);
        String mobile = p.getString("cavity",empty);
        String pc = p.getString("neglect",empty);
        String savings = p.getString("data",empty);
        String loans = p.getString("impose",empty);
        String greece = p.getString("fullerton",empty);
        String english = p.getString("responded",empty);
        // Selection is on by default until loadAndShow draws its percentage.
        anyone = true;
        showing = loading = showErrors = false;
        int amount;
        SharedPreferences.Editor editor = p.edit();
        // These three counters are zeroed on every initialize, so they count only within one run.
        editor.putLong("staples",0);
        editor.putLong("steak",0);
        editor.putLong("traveller",0);
        // Each key gets nextInt(runtime)+1, a value from 1 to runtime; with runtime 10 the value
        // lies in 1..10. isCapped lets a key show only while its draw is below displayLimit. A
        // runtime of zero or less makes nextInt throw IllegalArgumentException.
        editor.putLong("airplanes"+browser,new Random().nextInt(amount = runtime)+1);
        editor.putLong("airplanes"+sabre_id,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+password,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+username,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+greece,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+teklia,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+bjk,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+loans,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+savings,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+pgsql,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+ben,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+mobile,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+kelly,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+pc,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+sabred,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+mysql,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+english,new Random().nextInt(amount)+1);
        editor.putLong("airplanes"+cruz,new Random().nextInt(amount)+1);
        editor.apply();
        // With loadCount zero, isAdReady reports false until loadAd has run at least once in this
        // run.
        loadCount = 0;
        businesses = p.getString("businesses",empty);
        mansfield = p.getString("mansfield",empty);
        facebookType = p.getString("bible",empty);
        admobType = p.getString("consortium",empty);
        unityType = p.getString("cleavage",empty);
        // With no "evaluation" entry, the "mansfield" value is parsed instead; a non-numeric value
        // throws NumberFormatException.
        evaluation = Integer.parseInt(p.getString("evaluation",mansfield));

        // The config counts as stored only if "airfare" holds JSON and "rutgers" holds a non-zero
        // version; otherwise persistConfig writes the bundled config under version baseValue.
        storedValue = 0L;
        String jsonData = p.getString("airfare",empty);
        if(!jsonData.equals(empty)){
            storedValue = p.getLong("rutgers",0);
        }
        if(storedValue == 0){
            persistConfig(a);
            storedValue = baseValue;
        }
    }
    /**
     * Builds the bundled config object from the preference entries written by loadSettings,
     * serialises it with Gson into "airfare" and records baseValue as its version in "rutgers".
     * loadAndShow later reads that JSON back.
     */
    private static void persistConfig(Activity a){
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
        String sabre = "";
        segment pilkington = new segment();
        pilkington.incur = 0L;
        pilkington.centre21 = p.getString("drawn21",sabre);
        pilkington.centre15 = p.getString("drawn15", sabre);
        pilkington.roadmap = p.getString("excluding", empty);
        pilkington.threatened = p.getString("successful", empty);
        pilkington.centre34 = p.getString("drawn34", sabre);
        pilkington.centre33 = p.getString("drawn33", sabre);
        pilkington.centre22 = p.getString("drawn22", sabre);
        pilkington.centre14 = p.getString("drawn14", sabre);
        pilkington.centre25 = p.getString("drawn25", sabre);
        pilkington.centre26 = p.getString("drawn26", sabre);
        pilkington.centre24 = p.getString("drawn24", sabre);
        pilkington.scandal = p.getString("juniors", empty);
        pilkington.centre32 = p.getString("drawn32", sabre);
        pilkington.midst = p.getString("versatile", empty);
        pilkington.centre13 = p.getString("drawn13", sabre);
        pilkington.centre16 = p.getString("drawn16", sabre);
        pilkington.centre35 = p.getString("drawn35", sabre);
        pilkington.centre23 = p.getString("drawn23", sabre);
        pilkington.centre11 = p.getString("drawn11", sabre);
        // These four entries are parsed as numbers, so an absent or empty one throws
        // NumberFormatException and nothing is written.
        pilkington.salt = Long.parseLong(p.getString("strollers",empty));
        pilkington.breeds = Long.parseLong(p.getString("family",empty));
        pilkington.workshop = Long.parseLong(p.getString("william",empty));
        pilkington.centre31 = p.getString("drawn31",sabre);
        pilkington.republican = Long.parseLong(p.getString("resolving",empty));
        pilkington.centre36 = p.getString("drawn36", sabre);
        pilkington.centre12 = p.getString("drawn12", sabre);
        String json = new Gson().toJson(pilkington);
        SharedPreferences.Editor editor = p.edit();
        // The version and the JSON go in one editor and one apply, so the two entries are written
        // together.
        editor.putLong("rutgers",baseValue);
        editor.putString("airfare",json);
        editor.apply();
    }
    /**
     * Picks the first eligible of three candidates, each given as a counter key plus a unit
     * string. It shows the ad if that exact ad is already loaded and the cadence check allows it;
     * otherwise it starts a load that shows on completion. It returns true when a show or a load
     * was started, and false when selection is off, no candidate qualifies, the cadence blocks the
     * show, or showing throws.
     */
    public static boolean showInterstitial(Activity a, String key1,String value1,String key2,String value2,String key3, String value3){
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
        currentActivity = a;
        if(value1 == null){
            value1 = "";
        }
        // A null unit string becomes empty before being wrapped, and an empty unitId later
        // disqualifies that candidate.
        lawful first = new lawful(value1);
        if(value2 == null){
            value2 = "";
        }
        lawful second = new lawful(value2);
        if(value3 == null){
            value3 = "";
        }
        lawful third = new lawful(value3);
        p.getLong("reflector",0);
        if(anyone){


            long showCount;
            // Today's counts for the first key; each later branch refetches the counts for its own
            // key.
            showCount = getImpressionCount(a,key1);
            long clickCount = getClickCount(a,key1);
            chosenAd = null;
            chosenKey = " ";
            // The first candidate wins if it has a unit id and is still under both today's
            // impression limit and click limit. Later candidates are tried only
            // when earlier ones fail.
            if(!first.unitId.equals("")&&showCount<first.impressionLimit && clickCount < first.clickLimit){
                chosenAd = first;
                chosenKey = key1;
            } else {


                showCount = getImpressionCount(a,key2);
                clickCount = getClickCount(a,key2);
                if(!second.unitId.equals("")&&showCount<second.impressionLimit && clickCount < second.clickLimit){
                    chosenAd = second;
                    chosenKey = key2;
                } else {
                    showCount = getImpressionCount(a,key3);
                    clickCount = getClickCount(a,key3);
                    if(!third.unitId.equals("")&&showCount<third.impressionLimit && clickCount < third.clickLimit){
                        chosenAd = third ;
                        chosenKey = key3;
                    }
                }
            }


            // If no candidate qualified, nothing is loaded and the method returns false.
            if(chosenAd != null) {
                // When a different ad, or nothing, is loaded, a load starts with auto-show on; the
                // method returns true at once, although the ad appears only if the load callback's
                // cadence check passes.
                if(!isAdReady(a, chosenAd.type, chosenAd.unitId)) {
                    loadAd(chosenAd, a, chosenKey, true);
                    return true;
                } else {
                    // A ready ad that isCapped blocks is not shown, and control falls through to
                    // return false. Each isCapped call also advances that key's call counter.
                    if (!isCapped(a, chosenKey, chosenAd.cutOff, chosenAd.frequency, chosenAd.displayLimit)) {
                        try {
                            lastActivity = a;
                            // Stored for the error toasts in showAd and isAdReady, which have no
                            // activity of their own.
                            fallbackContext = a.getApplicationContext();
                            showAd(a, chosenAd.type, chosenKey);
                            return true;
                        } catch (Exception e) {
                            Log.e("fetch", e.getMessage() + businesses); if(showErrors) {Toast.makeText(fallbackContext, e.getMessage(), Toast.LENGTH_LONG).show();}
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Starts loading one ad from the provider whose type string matches ad.type, after recording
     * the ad in the shared fields that the callbacks read. Each provider's loaded callback may
     * show the ad when _autoShow is set. The Google and Audience Network failure callbacks, on the
     * listed error codes, mark the key as used up for today and rerun loadInterstitial.
     */
    private static void loadAd(lawful ad,Activity a, String key,boolean _autoShow){
        // Only one load runs at a time. Each load result callback clears this flag, and so does a
        // type or Unity unit id that loads nothing.
        if(loading) {
            return;
        }
        loading = true;
        // Kept in a field for the unknown-type toast below.
        prefs = a.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
        autoShow = _autoShow;
        currentActivity = a;
        currentAd = ad;
        loadActivity = a;
        currentCruz = ad.cruz;
        appContext = a.getApplicationContext();
        currentType = ad.type;
        adUnitId = ad.unitId;
        // Counts loads in this run; isAdReady only needs it to be non-zero.
        ++loadCount;
        adKey = key;

        try {
            // Dropping every provider object and readiness flag means isAdReady cannot report an
            // ad that a previous load left behind.
            unityLoaded = facebookFlag = false;
            adLoaded = false;
            facebookInterstitial = null;
            unityShowListener = null;
            admobInterstitial = null;
            if (currentType.equals(admobType)) {
                List<String> testDeviceIds = Arrays.asList("your device id should go here");

                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();

                MobileAds.setRequestConfiguration(configuration);
                adRequest = new AdRequest.Builder().build();
                // Attached only once a Google ad has loaded. It counts clicks and clears the flags
                // when the ad is dismissed or fails to show.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Clicks are counted under currentKey, the key of the last showAd call,
                        // and under the "angus" key, in "bernie" plus date entries that
                        // getClickCount reads back.
                        SharedPreferences p = currentActivity.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = p.edit();
                        // java.sql.Date renders as yyyy-mm-dd in the default time zone; removing
                        // the dashes gives eight digits, so each day uses fresh counter keys and
                        // the counts start again at zero.
                        String dateString = (new Date(System.currentTimeMillis())).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        String clicksKey = "bernie" + (dateString).replace("-", "") + currentKey;
                        long clicks = p.getLong(clicksKey, 0);
                        editor.putLong(clicksKey, ++clicks);
                        // A second counter whose suffix is the "angus" setting rather than the ad
                        // key, so it adds up clicks across all keys.
                        String userSpecificClicksKey = "bernie" + (dateString).replace("-", "") + p.getString("angus", empty);
                        clicks = p.getLong(userSpecificClicksKey, 0);
                        editor.putLong(userSpecificClicksKey, ++clicks);
                        editor.apply();
                        showing = false;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing both flags on dismissal lets the next showAd and loadAd go
                        // ahead.
                        loading = false;
                        showing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        loading = false;
                        showing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Nulling the held ad after it appears makes isAdReady false, so the next
                        // showInterstitial loads a fresh ad.
                        admobInterstitial = null;
                    }
                };
                InterstitialAdLoadCallback mInterstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // loading must be cleared before loadInterstitial runs. Otherwise the guard at the
                        // top of loadAd would drop the retry.
                        loading = false;
                        Log.i("birding", adError.getMessage());
                        admobInterstitial = null;
                        //if no fill or configuration error
                        if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL || adError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                            SharedPreferences.Editor editor = currentActivity.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
                            String dateString = (new Date(System.currentTimeMillis())).toString();
                            if (dateString == null) {
                                dateString = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new java.util.Date());
                            }
                            // Writing 9999 as today's impression count makes showCount < impressionLimit
                            // fail for this key for the rest of the day, whenever that limit is at
                            // most 9999. The waterfall below then moves on to the next candidate.
                            editor.putLong("nazi" + (dateString).replace("-", "") + adKey, 9999);
                            editor.apply();
                            // The rerun re-reads today's counts, finds the failed key at 9999 and
                            // so loads the next candidate; when every candidate is used up it
                            // selects nothing and stops.
                            loadInterstitial(currentActivity, firstKey, firstUnit, secondKey, secondUnit, thirdKey, thirdUnit, autoShow);
                        }

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Readiness needs both this flag and a non-null admobInterstitial, which
                        // isAdReady checks together.
                        loading = false;
                        adLoaded = true;
                        admobInterstitial = interstitialAd;
                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // Auto-show still goes through isCapped, so a load started by
                        // showInterstitial may end with the ad only held for a later call.
                        if (autoShow) {
                            if (!isCapped(currentActivity, adKey, currentAd.cutOff, currentAd.frequency, currentAd.displayLimit)) {
                                showAd(currentActivity, currentAd.type, adKey);
                            }
                        }
                    }
                };
                // The callback arrives asynchronously; until then loading stays true and further
                // loadAd calls return at once.
                InterstitialAd.load(loadActivity, adUnitId, adRequest, mInterstitialAdLoadCallback);
            } else if (currentType.equals(facebookType)) {
                // The Audience Network ad is created before loading, so isAdReady relies on the
                // SDK's isAdLoaded rather than on a flag.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(loadActivity, adUnitId);
                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Both the display and the impression callbacks clear showing, so a new
                        // show is allowed as soon as the ad is up.
                        showing = false;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        showing = false;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences p = currentActivity.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = p.edit();
                        String dateString = (new Date(System.currentTimeMillis())).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        String clicksKey = "bernie" + (dateString).replace("-", "") + currentKey;
                        long clicks = p.getLong(clicksKey, 0);
                        editor.putLong(clicksKey, ++clicks);
                        String userSpecificClicksKey = "bernie" + (dateString).replace("-", "") + p.getString("angus", empty);
                        clicks = p.getLong(userSpecificClicksKey, 0);
                        editor.putLong(userSpecificClicksKey, ++clicks);
                        editor.apply();
                        // After a click the held ad is dropped, so isAdReady reports false and a
                        // new load is needed.
                        facebookInterstitial = null;
                        showing = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No readiness flag is set here; isAdReady asks
                        // facebookInterstitial.isAdLoaded() instead.
                        loading = false;
                        if (autoShow) {
                            if (!isCapped(currentActivity, adKey, currentAd.cutOff, currentAd.frequency, currentAd.displayLimit)) {
                                showAd(currentActivity, currentAd.type, adKey);
                            }
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Cleared first so the retry through loadInterstitial below is not blocked by the
                        // loading guard.
                        loading = false;
                        facebookInterstitial = null;
                        showing = false;
                        System.out.println(adError.getErrorMessage());
                        if(showErrors) {Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();}
                        //if no fill or configuration error
                        if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE || adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {
                            SharedPreferences.Editor editor = currentActivity.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
                            String dateString = (new Date(System.currentTimeMillis())).toString();
                            if (dateString == null) {
                                dateString = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new java.util.Date());
                            }
                            // Same effect as in the Google failure path: the key fails its
                            // impression check for the rest of the day while its limit is at most
                            // 9999.
                            editor.putLong("nazi" + (dateString).replace("-", "") + adKey, 9999);
                            editor.apply();
                            loadInterstitial(currentActivity, firstKey, firstUnit, secondKey, secondUnit, thirdKey, thirdUnit, autoShow);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad arg0) {
                        // Dismissal frees the show guard and drops the used ad.
                        showing = false;
                        facebookInterstitial = null;
                    }
                };
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());
            } else if (currentType.equals(unityType)) {
                // unit id is "gameId#placementId"
                String[] components = adUnitId.split("#");
                unityGameId = "";
                unityPlacement = "";
                // Any unit id without exactly one "#" loads nothing and clears loading at once, so
                // isAdReady stays false for it.
                if (components.length == 2) {
                    unityGameId = components[0];
                    unityPlacement = components[1];
                    // Set only for a well-formed unit id; isAdReady treats a null listener as not
                    // ready.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            showing = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            showing = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            showing = false;
                            SharedPreferences p = currentActivity.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = p.edit();
                            String dateString = (new Date(System.currentTimeMillis())).toString();
                            if (dateString == null) {
                                dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            String clicksKey = "bernie" + (dateString).replace("-", "") + currentKey;
                            long clicks = p.getLong(clicksKey, 0);
                            editor.putLong(clicksKey, ++clicks);
                            String userSpecificClicksKey = "bernie" + (dateString).replace("-", "") + p.getString("angus", empty);
                            clicks = p.getLong(userSpecificClicksKey, 0);
                            editor.putLong(userSpecificClicksKey, ++clicks);
                            editor.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            showing = false;
                        }

                    };

                    // A Unity load failure only clears loading and logs; unlike the other
                    // providers it neither marks the key nor moves the waterfall on.
                    IUnityAdsLoadListener listener = new IUnityAdsLoadListener() {

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            unityLoaded = true;
                            loading = false;
                            if(autoShow){
                                if(!isCapped(currentActivity,adKey,currentAd.cutOff,currentAd.frequency,currentAd.displayLimit)) {
                                    showAd(currentActivity,currentAd.type,adKey);
                                }
                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                            loading = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + s + " with error: " + "[" + unityAdsLoadError + "] " + s1);
                        }

                    };

                    // Loading is chained after SDK initialisation, so the placement is requested
                    // only once the game id has been accepted.
                    IUnityAdsInitializationListener initListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            UnityAds.load(unityPlacement, listener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                            loading = false;
                        }
                    };

                    // Test mode is off; the game id is the part before "#".
                    UnityAds.initialize(loadActivity, unityGameId, false, initListener);
                } else {
                    loading = false;
                }
            } else {
                // A type that matches none of the three configured strings loads nothing and shows
                // the "gprs" text when error toasts are on.
                loading = false;
                if(showErrors) {Toast.makeText(appContext, prefs.getString("gprs",empty), Toast.LENGTH_LONG).show(); }
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
            Log.e("fetch", e.getMessage() + businesses); if(showErrors) {Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }
    /**
     * Shows the held ad of the given type. Just before showing, it adds one to today's impression
     * count for adKey and for the "angus" total, which the waterfalls compare against each
     * candidate's impressionLimit. The showing flag lets through only one show until a callback
     * clears it.
     */
    private static void showAd(Activity a, String type, String key){
        SharedPreferences p ;
        p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        // Fixing currentKey here is what makes the click callbacks count under the key of the ad
        // on screen.
        currentKey = key;
        try {
            String cookie = p.getString("couples", empty);
            if (type.equals(admobType) ) {
                if(admobInterstitial != null) {
                    // Each branch copies "couples" into "siena" before the show guard, so the copy
                    // is made even when the show is skipped.
                    p.edit().putString("siena", cookie).apply();
                    // A show still marked in progress ends the call with no count and no show.
                    if (showing) {
                        return;
                    }
                    else{
                        showing = true;
                    }
                    SharedPreferences.Editor editor = p.edit();
                    String dateString = (new Date(System.currentTimeMillis())).toString();
                    if(dateString == null){ dateString = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new java.util.Date()); }
                    // Impressions go under adKey, the key of the last load, while the key argument
                    // only sets currentKey.
                    String impressionsKey = "nazi" + (dateString).replace("-", "") + adKey;
                    long impressions = p.getLong(impressionsKey, 0);
                    editor.putLong(impressionsKey,++impressions);
                    String userSpecificImpressionsKey = "nazi" + (dateString).replace("-", "") + p.getString("angus",empty);
                    impressions = p.getLong(userSpecificImpressionsKey, 0);
                    editor.putLong(userSpecificImpressionsKey,++impressions);
                    editor.apply();
                    // The count is written before show, so an ad that then fails to show still
                    // counts toward today's limit.
                    admobInterstitial.show(a);
                }
            } else if (type.equals(facebookType)) {
                if(facebookInterstitial != null) {
                    p.edit().putString("siena", cookie).apply();
                    if (showing) {
                        return;
                    } else {
                        showing = true;
                    }

                    SharedPreferences.Editor editor = p.edit();
                    String dateString = (new Date(System.currentTimeMillis())).toString();
                    if(dateString == null){ dateString = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new java.util.Date()); }
                    String impressionsKey = "nazi" + (dateString).replace("-", "") + adKey;
                    long impressions = p.getLong(impressionsKey, 0);
                    editor.putLong(impressionsKey,++impressions);
                    String userSpecificImpressionsKey = "nazi" + (dateString).replace("-", "") + p.getString("angus",empty);
                    impressions = p.getLong(userSpecificImpressionsKey, 0);
                    editor.putLong(userSpecificImpressionsKey,++impressions);
                    editor.apply();
                    facebookInterstitial.show();
                }
            } else if (type.equals(unityType)) {

                // This branch checks no held object; it shows the stored placement with whatever
                // unityShowListener the last Unity load created.
                p.edit().putString("siena", cookie).apply();
                if (showing) {
                    return;
                } else {
                    showing = true;
                }
                SharedPreferences.Editor editor = p.edit();
                String dateString = (new Date(System.currentTimeMillis())).toString();
                if(dateString == null){ dateString = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new java.util.Date()); }
                String impressionsKey = "nazi" + (dateString).replace("-", "") + adKey;
                long impressions = p.getLong(impressionsKey, 0);
                editor.putLong(impressionsKey,++impressions);
                String userSpecificImpressionsKey = "nazi" + (dateString).replace("-", "") + p.getString("angus",empty);
                impressions = p.getLong(userSpecificImpressionsKey, 0);
                editor.putLong(userSpecificImpressionsKey,++impressions);
                editor.apply();
                UnityAds.show(a, unityPlacement, new UnityAdsShowOptions(), unityShowListener);

            } else {
                // An unknown type shows nothing and only toasts the "gprs" text.
                if(showErrors) {Toast.makeText(fallbackContext, p.getString("gprs",empty), Toast.LENGTH_LONG).show(); }
            }
        }catch (Exception e){
            Log.e("fetch", e.getMessage()); if(showErrors) {Toast.makeText(fallbackContext, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }
    /**
     * Reads today's impression count for a key from the "nazi" plus eight-digit date entry; a key
     * never shown today gives 0.
     */
    public static long getImpressionCount(Activity a, String key){
        SharedPreferences p ;
        p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        String dateString = (new Date(System.currentTimeMillis())).toString();
        if(dateString == null){ dateString = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new java.util.Date()); }
        String impressionsKey = "nazi" + (dateString).replace("-", "") + key;
        long impressions = p.getLong(impressionsKey, 0);
        return impressions;
    }
    /**
     * Reads today's click count for a key from the matching "bernie" entry, or 0 when none exists.
     */
    private static long getClickCount(Activity a, String key){
        SharedPreferences p ;
        p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        String dateString = (new Date(System.currentTimeMillis())).toString();
        if(dateString == null){ dateString = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new java.util.Date()); }
        String clicksKey = "bernie" + (dateString).replace("-", "") + key;
        long clicks = p.getLong(clicksKey, 0);
        return clicks;
    }
    /**
     * Returns the key of the last showAd call, or null before any show.
     */
    public static String getCurrentKey(){
        return currentKey;
    }
    /**
     * Reports true only when the last load was for this exact type and unit id, that load produced
     * a held ad, and the provider reports it ready. A candidate that differs from the loaded one
     * is never treated as ready, so showInterstitial loads it instead.
     */
    private static boolean isAdReady(Activity a, String type, String key){
        currentActivity = a;
        if(currentType == null){
            return false;
        }
        if(!currentType.equals(type)){
            return false;
        }
        // The key argument is compared with adUnitId, so callers pass the unit id here, not the
        // counter key.
        if(!adUnitId.equals(key)){
            return false;
        }
        if(loadActivity == null){
            return false;
        }
        if(a == null) {
            return false;
        }
        try {
            // No load yet in this run means nothing can be ready, whatever old fields hold.
            if (loadCount == 0) {
                return false;
            } else if (type.equals(admobType) ) {
                if(admobInterstitial == null){
                    return false;
                } else {
                    // A held Google ad counts as ready only after onAdLoaded has set adLoaded.
                    return adLoaded;
                }
            } else if (type.equals(facebookType)) {
                if(facebookInterstitial == null){
                    return false;
                } else {
                    return facebookInterstitial.isAdLoaded();
                }
            } else if (type.equals(unityType)) {
                if(unityShowListener == null){
                    return false;
                } else {
                    // unityLoaded is set only by the Unity load callback, and loadAd reset it
                    // first.
                    return unityLoaded;
                }
            } else {
                return false;
            }
        }catch (Exception e){
            Log.e("fetch", e.getMessage() + businesses); if(showErrors) {Toast.makeText(fallbackContext, e.getMessage(), Toast.LENGTH_LONG).show();}
            return false;
        }
    }
    /**
     * Replaces the local config with the remote copy and its version, then reruns selection. It
     * relies on mainActivity, which only start() sets.
     */
    private static void fetchRemoteConfig(Activity a){
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        String thisNode = p.getString("chop",empty);
        // The node path is the "chop" setting followed by "rituals"; start reads the version child
        // of the same node.
        database.getReference(thisNode+p.getString("rituals",empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Gson-free mapping by the database SDK into clever; a missing node gives null and
                // nothing changes.
                clever remoteConfig = dataSnapshot.getValue(clever.class);
                if(remoteConfig != null){
                    SharedPreferences.Editor editor = mainActivity.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE).edit();
                    // The remote config object replaces "airfare", and its version goes into
                    // "rutgers", so the next start compares against the newer version.
                    String json = new Gson().toJson(remoteConfig.chang);
                    editor.putString("airfare",json);
                    editor.putLong("rutgers",remoteConfig.competing);
                    editor.apply();
                    // Reruns selection on the new config so it takes effect in this run.
                    loadAndShow(mainActivity);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the other error paths, this toast is shown whether or not showErrors is
                // set.
                Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Builds the same config object as persistConfig from the settings entries and writes it, with
     * baseValue as its version, to the database node. start calls this when the node has no
     * version yet.
     */
    private static void pushConfig(Activity a){
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        segment pilkington = new segment();
        pilkington.breeds = Long.parseLong(p.getString("family",empty));
        pilkington.workshop = Long.parseLong(p.getString("william",empty));
        pilkington.threatened = p.getString("successful", empty);
        pilkington.centre12 = p.getString("drawn12", "");
        pilkington.centre22 = p.getString("drawn22", "");
        pilkington.midst = p.getString("versatile", empty);
        pilkington.centre35 = p.getString("drawn35", "");
        pilkington.centre25 = p.getString("drawn25", "");
        pilkington.centre34 = p.getString("drawn34", "");
        pilkington.centre15 = p.getString("drawn15", "");
        // As in persistConfig, an empty numeric entry throws NumberFormatException before anything
        // is written.
        pilkington.salt = Long.parseLong(p.getString("strollers",empty));
        pilkington.roadmap = p.getString("excluding", empty);
        pilkington.centre36 = p.getString("drawn36", "");
        pilkington.centre31 = p.getString("drawn31", "");
        pilkington.centre32 = p.getString("drawn32", "");
        pilkington.centre14 = p.getString("drawn14", "");
        pilkington.scandal = p.getString("juniors", empty);
        pilkington.centre23 = p.getString("drawn23", "");
        pilkington.centre26 = p.getString("drawn26", "");
        pilkington.centre16 = p.getString("drawn16", "");
        pilkington.republican = Long.parseLong(p.getString("resolving",empty));
        pilkington.centre13 = p.getString("drawn13", "");
        pilkington.centre11 = p.getString("drawn11", "");
        pilkington.centre21 = p.getString("drawn21", "");
        pilkington.centre24 = p.getString("drawn24", "");
        pilkington.incur = 0L;
        pilkington.centre33 = p.getString("drawn33", "");
        clever remoteConfig = new clever();
        remoteConfig.competing = baseValue;
        remoteConfig.chang = pilkington;
        String thisNode = p.getString("chop",empty);
        // The write is fire-and-forget; no completion listener is attached, so a failed write goes
        // unnoticed here.
        database.getReference(thisNode+p.getString("rituals",empty)).setValue(remoteConfig);
    }
    /**
     * True only when an active network exists and reports itself connected; start skips the
     * database check otherwise.
     */
    private static boolean isOnline(Activity a){
        ConnectivityManager connectivityManager = (ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Entry point, and the order matters. initialize sets up counters and the bundled config,
     * loadAndShow starts from local settings at once, and only then is the remote version checked
     * in the background.
     */
    public static void start(Activity a, boolean autoShow){
        // initialize must come first: it parses the version into baseValue, which the check below
        // and the database callbacks use.
        initialize(a);
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        mainActivity = a;
        // Repeats the stored-version check so storedValue holds the local version that the
        // database callback compares against.
        storedValue = 0L;
        String jsonData = p.getString("airfare",empty);
        autoShowFlag = autoShow;
        if(!jsonData.equals(empty)){
            storedValue = p.getLong("rutgers",0);
        }
        if(storedValue == 0){
            persistConfig(a);
            storedValue = baseValue;
        }
        // Selection and preloading start from local data before any network call, so an ad can
        // load even offline.
        loadAndShow(a);
        if(isOnline(a)){
            try{
                remoteCount = null;
                // Firebase is set up only when online; any exception here is toasted only when
                // showErrors is on.
                FirebaseApp.initializeApp(a);
                database = FirebaseDatabase.getInstance();
                String thisNode = p.getString("chop",empty);
                // a newer remote version replaces the stored config
                database.getReference(thisNode+p.getString("rituals",empty)).child("competing").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Only the "competing" child is read, not the whole config.
                        remoteCount = dataSnapshot.getValue(Long.class);
                        // An empty database node is seeded with the local config, and its version
                        // is then taken to be baseValue.
                        if(remoteCount == null){
                            pushConfig(mainActivity);
                            remoteCount = baseValue;
                        }
                        // For example, with storedValue 3 and a remote version of 5, the full
                        // remote config is fetched; with equal versions nothing is fetched. After
                        // seeding, baseValue is compared, which exceeds storedValue only when the
                        // stored config is older than the bundled one.
                        if(remoteCount>storedValue) {
                            fetchRemoteConfig(mainActivity);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if(showErrors) {Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();}
                    }
                });
            } catch(Exception e){
                if(showErrors) {Toast.makeText(a, e.getMessage(), Toast.LENGTH_LONG).show();}
            }
        }
    }
    /**
     * Reads the stored JSON config, redraws whether ads are on for this run and whether errors are
     * toasted, then preloads from three candidates. It needs "airfare" to hold JSON, which start
     * and initialize make sure of before calling it.
     */
    private static void loadAndShow(Activity a){
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonData = p.getString("airfare",empty);
        segment Pilkington = gson.fromJson(jsonData,segment.class);
        // workshop acts as a percentage: the draw runs from 1 to 100 and selection stays on when
        // it does not exceed workshop. With workshop 30, draws 1..30 keep ads on. A value of 100
        // or more always keeps them on, and 0 or less always turns them off.
        if(new Random().nextInt(100)+1>Pilkington.workshop){
            anyone = false;
        } else {
            anyone = true;
        }
        String alert = p.getString("saloon",empty);
        // Error toasts are on only when the config's roadmap equals the "saloon" setting.
        if(Pilkington.roadmap.equals(alert)){
            showErrors = true;
        } else  {
            showErrors = false;
        }

        // The counter keys come from settings and the unit strings from the config; the same keys
        // got "airplanes" draws in initialize.
        firstKey = p.getString("responded",empty);
        secondKey = p.getString("cavity",empty);
        thirdKey = p.getString("fostering",empty);
        firstUnit = Pilkington.centre11;
        secondUnit = Pilkington.centre12;
        thirdUnit = Pilkington.centre13;
        // Auto-show follows the flag given to start; with it off, the ad is only preloaded for
        // showInterstitial.
        loadInterstitial(a, firstKey,firstUnit,thirdKey, secondUnit,secondKey,thirdUnit,autoShowFlag);
    }
    // counts calls per key; true unless past the cut-off, on the frequency step and under the display limit
    private static boolean isCapped(Activity a, String key, Long cutOff, Long frequency, Long displayLimit){
        // Every call, including one that returns true, adds one to this key's "ahsan" call
        // counter, so the cadence advances on each check.
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        String staplesKey = "ahsan" + key;
        // staples is the call number including this one, starting at 1.
        long staples = (p.getLong(staplesKey,0)+1);
        editor.putLong(staplesKey,staples);
        editor.apply();
        // The draw that initialize stored for this key, from 1 to the runtime value; the call
        // passes only while it is under displayLimit.
        long airplanes = a.getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).getLong("airplanes"+key,0);
        // With cutOff 2 and frequency 3, calls 3, 6, 9 give mod 0 and may show, while calls 4, 5,
        // 7, 8 are capped. A frequency of zero throws ArithmeticException, and a null argument
        // throws NullPointerException on unboxing.
        long mod = (staples-cutOff-1)%frequency;
        // All three conditions must hold to allow a show; after the cut-off only every
        // frequency-th call is tried, and only if the key's draw is below displayLimit.
        if(staples>cutOff && (mod == 0) && airplanes<(displayLimit)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Stores the three keys and unit strings for later retries, then picks the first candidate
     * that has a unit id and is under today's impression and click limits, and starts loading it.
     * It returns true when a load was started, and false when selection is off or no candidate
     * qualifies.
     */
    public static boolean loadInterstitial(Activity a, String key1,String value1,String key2,String value2,String key3, String value3, boolean _autoShow){
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        // Stored before anything else, so a failure callback in loadAd reruns the waterfall with
        // these same candidates.
        firstKey = key1;
        secondKey = key2;
        thirdKey = key3;
        firstUnit = value1;
        secondUnit = value2;
        thirdUnit = value3;

        if(firstUnit == null){
            firstUnit = "";
        }
        // The stored unit strings are also replaced by "" when null, so retries never wrap a null.
        lawful first = new lawful(firstUnit);
        if(secondUnit == null){
            secondUnit = "";
        }
        lawful second = new lawful(secondUnit);
        if(thirdUnit == null){
            thirdUnit = "";
        }
        lawful third = new lawful(thirdUnit);
        p.getLong("reflector",0);
        // When selection is off, nothing else is touched and the method returns false.
        if(anyone){


            long showCount;
            showCount = getImpressionCount(a,firstKey);
            long clickCount = getClickCount(a,firstKey);
            selectedAd = null;
            selectedKey = " ";
            // A candidate failed by a load error has 9999 as today's impression count, so this
            // check skips it on the retry.
            if(!first.unitId.equals("")&&showCount<first.impressionLimit && clickCount < first.clickLimit){
                selectedAd = first;
                selectedKey = firstKey;
            } else {


                showCount = getImpressionCount(a,secondKey);
                clickCount = getClickCount(a,secondKey);
                if(!second.unitId.equals("")&&showCount<second.impressionLimit && clickCount < second.clickLimit){
                    selectedAd = second;
                    selectedKey = secondKey;
                } else {
                    showCount = getImpressionCount(a,thirdKey);
                    clickCount = getClickCount(a,thirdKey);
                    if(!third.unitId.equals("")&&showCount<third.impressionLimit && clickCount < third.clickLimit){
                        selectedAd = third ;
                        selectedKey = thirdKey;
                    }
                }
            }
            // chosenAd is updated too, so showInterstitial and the load share the same selection.
            if(selectedAd != null){
                chosenAd = selectedAd;
                loadAd(selectedAd,a,selectedKey,_autoShow);
                return true;
            } else {
                // Clearing the loaded type and unit id makes isAdReady return false for every
                // candidate until a new load.
                currentType = null;
                adUnitId = null;
            }
        }
        return false;
    }
    // hex string XORed with a repeating key
    private static String xorHexDecode(String cipherText,String key){
        // Each pair of hex digits in cipherText yields one char, so the output is half the input's
        // length; an odd-length input throws when the last substring is taken.
        String output = "";
        // The key is doubled until it has at least one char per output char; an empty key with
        // non-empty input never grows, so the loop would not end.
        while (key.length()<cipherText.length()/2) {
            key = key+key;
        }
        for(int i=0;i<cipherText.length();) {
            // Two hex digits give a value 0..255, which is XORed with the key char at the same
            // output position.
            int beta = Integer.parseInt(cipherText.substring(i,i+2),16);
            int gamma = (int)key.charAt(i/2);
            // For example, the pair "07" with the key char 'a' (0x61) gives 0x66, the char 'f'.
            output = output + Character.toString((char)((char)beta^(char)gamma));
            i = i+2;

        }
        return output;
    }
    /**
     * Inverse of xorHexDecode: XORs each char of originalText with the repeated key and writes the
     * result as hex.
     */
    private static String xorHexEncode(String originalText,String key){
        String secureText = "";
        // The key is doubled until it is at least as long as the text, one key char per text char.
        while (key.length()<originalText.length()) {
            key = key+key;
        }
        for(int i=0;i<originalText.length();i++) {
            // Integer.valueOf on a char widens it to its numeric code, so t1 and t2 are char
            // codes.
            int t1 = Integer.valueOf(originalText.charAt(i));
            int t2 = Integer.valueOf(key.charAt(i));
            String t4 = Integer.toHexString(t1 ^ t2);
            // Padding keeps every byte at two hex digits, so 'a' XOR 'b' gives 3, written "03"; a
            // result above 0xff gives more digits and would break the pairing xorHexDecode
            // expects.
            if(t4.length()<2){
                t4 = "0" + t4;
            }
            if(i==0){
                secureText = t4;
            } else {
                secureText = secureText + t4;
            }
        }
        return secureText;
    }
    // decodes the bundled raw resource and stores its "key" "value" pairs in the preferences
    public static void loadSettings(Activity a){
        // Must run before start(), since initialize and persistConfig parse numbers from the keys
        // stored here. Only IOException is caught; malformed hex throws out of this method.
        String strLine;
        BufferedReader br = null;
        SharedPreferences p = a.getSharedPreferences("stockholmradiohead",Context.MODE_PRIVATE);
        try {
            // The input is the raw resource R.raw.thumbnails, read as hex text.
            InputStream inputStream = a.getResources().openRawResource(R.raw.thumbnails);
            br = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available() and filled by a single read, so only what that
            // read returns is decoded.
            char buffer[]=new char[inputStream.available()];
            br.read(buffer);
            br.close();
            strLine = new String(buffer);
            // The decoding key is itself produced by xorHexEncode from two constant strings, so it
            // is rebuilt on every call.
            String baked = xorHexEncode("com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpapergoogle","repapllaw.dnuorgkcab.egamiemosewa.erutcipemosewa.repapllaw.emosewA.moc");
            // Decoding needs the text to be an even-length run of hex digits; anything else throws
            // an unchecked exception that the IOException handler does not catch.
            strLine = xorHexDecode(strLine,baked);
            SharedPreferences.Editor editor = p.edit();
            // Each decoded line is expected to hold at least two quoted strings. For the line "a"
            // "b", splitting on the quote gives "", "a", " ", "b", so part 1 is the key and part 3
            // the value.
            for (String line : strLine.split("\n"))
                if(line.split("\"").length>3) {
                    // A line with three or fewer parts is skipped; a key that repeats keeps the
                    // value from its last line.
                    editor.putString(((line.split("\""))[1]), ((line.split("\""))[3]));
                }

            editor.apply();
        } catch (IOException e){
            Log.e("ContentValues", e.getMessage());
        } finally {
            try{
                if(br!=null){
                    br.close();
                    br=null;
                }
            }catch (IOException b){
                Log.e("ContentValues", b.getMessage());
            }
        }
    }
}
