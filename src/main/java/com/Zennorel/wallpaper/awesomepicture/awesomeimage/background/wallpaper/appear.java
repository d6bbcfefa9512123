/*
 * Shows a prompt screen in one of three modes, dial, browse or rate, chosen from a launch counter
 * kept in preferences, a stored rate count and addicted.getImpressionCount. onCreate raises the
 * counter, picks the mode, fills texts from preferences and calls addicted.loadInterstitial with
 * the ids decoded from the "airfare" JSON. The ok button then acts on the mode, and back either
 * finishes or defers to addicted.showInterstitial. Before leaving for another screen, dial and
 * rate write milfseekerValue to "siena", and LinksActivity writes reviewerValue there. On a later
 * resume onResume compares "siena" with these values and finishes on a match, otherwise it loads
 * again.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class appear extends AppCompatActivity {

  /**
   * After onCreate's selection exactly one of dialMode, rateMode and browseMode is true. backMode
   * starts false and is set only by the rate tap.
   */
  boolean dialMode,rateMode,browseMode,backMode=false;
  SharedPreferences prefs;
  String reviewerValue,couplesValue,jalindraValue,nauharValue,angusValue,milfseekerValue,indiaValue
    ,strikingValue;
  Activity activity;
  /**
   * setOrSaveCount is the persisted count of onCreate runs, reflectorCount the persisted count of
   * rate taps, and resumeCount counts onResume calls for this instance only.
   */
  long setOrSaveCount,reflectorCount,resumeCount;
  @Override
  protected void onDestroy() {
    // Puts indiaValue, the same value onCreate writes, back under "siena", so a marker left by a
    // dial or rate tap does not outlast this screen.
    SharedPreferences.Editor editor = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
    editor.putString("siena", indiaValue);
    editor.apply();
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reset so the onResume that directly follows onCreate is recognised as the first one and
    // skipped.
    resumeCount=0;
    activity=this;

    prefs = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
    reviewerValue=prefs.getString("reviewer","");
    couplesValue=prefs.getString("couples","");
    jalindraValue=prefs.getString("jalindra","");
    nauharValue=prefs.getString("nauhar","");
    reflectorCount=prefs.getLong("reflector",0L);
    angusValue=prefs.getString("angus","");
    milfseekerValue=prefs.getString("milfseeker","");
    indiaValue=prefs.getString("india","");
    setOrSaveCount=prefs.getLong("set_or_save_count",0L);
    strikingValue=prefs.getString("striking","");
    // The incremented count is saved at once and drives the mode choice below.
    setOrSaveCount++;
    prefs.edit().putLong("set_or_save_count", setOrSaveCount).apply();
    SharedPreferences.Editor editor = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
    // Until ok is tapped "siena" holds indiaValue, so a resume caused by anything else reaches the
    // reload branch in onResume rather than finishing.
    editor.putString("siena", indiaValue);
    editor.apply();
    setContentView(R.layout.honda);
    Button abort=findViewById(R.id.venu);
    Button back=findViewById(R.id.rancho);
    RatingBar rb=findViewById(R.id.almanac);
    rb.setVisibility(View.GONE);
    TextView tv=findViewById(R.id.colleges);
    tv.setText(prefs.getString("card",""));
    tv=findViewById(R.id.mountain);
    tv.setText(prefs.getString("sided",""));
    dialMode=rateMode=browseMode=false;
    // Example: with impressions or a rating on record, count 5 (odd) gives dial and 6 gives
    // browse; otherwise 4 gives rate (4 % 3 = 1), 5 gives dial and 6 gives browse.
    if(addicted.getImpressionCount(activity,angusValue)!=0L || reflectorCount!=0L) {
      if (setOrSaveCount % 2 == 1) dialMode = true;
      else browseMode = true;
    }
    else {
      if (setOrSaveCount % 3 == 1) rateMode = true;
      if (setOrSaveCount % 3 == 2) dialMode = true;
      if (setOrSaveCount % 3 == 0) browseMode = true;
    }

    // When addicted.anyone is false and no rating is recorded, rate mode is forced and back is
    // hidden, leaving abort and ok.
    if(!addicted.anyone && reflectorCount==0L) {
      rateMode = true;
      dialMode=browseMode=false;
      back.setVisibility(View.GONE);
    }

    if(rateMode){
      rb.setVisibility(View.VISIBLE);
      // From the fourth launch on, rate mode also hides back.
      if(setOrSaveCount>3) back.setVisibility(View.GONE);
    }
    TextView rest=findViewById(R.id.campaigns);
    // Exactly one of these three lines applies, since exactly one mode flag is set.
    if(dialMode) rest.setText(prefs.getString("abortion",""));
    if(browseMode) rest.setText(prefs.getString("rohit",""));
    if(rateMode)  rest.setText(prefs.getString("ecard",""));
    Gson gson = new Gson();
    String  pack=prefs.getString("airfare","");
    // The three fields are passed in pairs with nauharValue, jalindraValue and strikingValue; the
    // back handler and onResume decode "airfare" again, so each call uses the stored value at that
    // moment.
    segment segData = gson.fromJson(pack, segment.class);
    addicted.loadInterstitial(activity, nauharValue, segData.centre21, jalindraValue,
      segData.centre22, strikingValue, segData.centre23,false);

    abort.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        appear.this.activity.finish();
      }
    });
    back.setText(prefs.getString("surnames",""));
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // backMode is true only after a rate tap.
        if (backMode)
          activity.finish();
        else {
          SharedPreferences pref = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
          Gson gson = new Gson();
          String pack = pref.getString("airfare", "");
          segment segData = gson.fromJson(pack, segment.class);
          // Finishes only when addicted.showInterstitial returns false.
          if (!addicted.showInterstitial(activity, nauharValue, segData.centre21, jalindraValue,
            segData.centre22, strikingValue, segData.centre23))
            activity.finish();
        }
      }
    });
    Button ok=findViewById(R.id.listmania);
    ok.setText(prefs.getString("educ",""));
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dial: marks "siena" first so the return is recognised in onResume, then opens the number
        // stored under "juniors".
        if(dialMode){
          SharedPreferences.Editor editor = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
          editor.putString("siena", milfseekerValue);
          editor.apply();
          String number = prefs.getString("juniors", "");
          openDialer(number);
        }
        if(browseMode){
          // Browse: appear writes nothing here, because LinksActivity stores its own marker in
          // "siena".
          activity.startActivity(new Intent(activity, LinksActivity.class));
        }
        if(rateMode){
          SharedPreferences.Editor editor = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
          editor.putString("siena", milfseekerValue);
          editor.apply();
          // A non-zero "reflector" changes later launches: mode selection moves to the dial/browse
          // alternation and the forced-rate override no longer applies.
          editor = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
          editor.putLong("reflector", reflectorCount+1L);
          editor.apply();
          String theApp = getPackageName();
          // The in-app review path is used from API 21 on; older devices go straight to
          // openPlayStore.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            requestReview(theApp);
          }
          else openPlayStore(activity,theApp);
          // Reduces the screen to a single back button. With backMode set, its next tap finishes
          // instead of calling addicted.showInterstitial.
          back.setVisibility(View.VISIBLE);
          back.setText("BACK");
          back.setBackgroundResource(R.drawable.firmly);
          rb.setVisibility(View.GONE);
          rest.setVisibility(View.GONE);
          ok.setVisibility(View.GONE);
          appear.this.backMode=true;
        }
      }
    });
  }

  /**
   * Same steps as LinksActivity.openLink, but the target package and both prefixes are read from
   * preferences on every call instead of from fields.
   */
  public void openPlayStore(Context context, String packageName) {
    boolean appFound=false;
    SharedPreferences pref = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
    String playPackageName =pref.getString("critique","");
    String packagePrefix=pref.getString("sivanta","");
    String appstore=pref.getString("mixes","");
    Intent intent ;
    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packagePrefix + packageName));
    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
    for (ResolveInfo info : list) {
      if (info.activityInfo.applicationInfo.packageName.equals(playPackageName)) {
        ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(comp);
        context.startActivity(intent);
        appFound = true;
        break;
      }
    }
    if (!appFound) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appstore + packageName));
      context.startActivity(intent);
    }
  }

  /**
   * On success the review flow is launched and nothing follows its completion. On failure the
   * exception message is toasted and openPlayStore is used instead. Both branches run
   * asynchronously after the ok handler has already switched the screen to back mode.
   */
  private void requestReview(String theApp) {
    ReviewManager manager = ReviewManagerFactory.create(activity);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        ReviewInfo reviewInfo = task.getResult();

        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(task2 -> {

        });
      } else {
        Toast.makeText(activity,
          (Objects.requireNonNull(task.getException())).getMessage(), Toast.LENGTH_SHORT).show();
        openPlayStore(activity,theApp);
      }
    });
  }

  /**
   * Chooses the URI prefix by content: a number made only of digits such as "5551234" gets the
   * "arising" prefix, while one with "+" or spaces gets the "proton" prefix.
   */
  private void openDialer(String no) {
    SharedPreferences pref = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
    String contactPrefix ,contactPrefix1;
    contactPrefix=pref.getString("arising","");
    contactPrefix1=pref.getString("proton","");
    String lNumber = no;
    String uri = TextUtils.isDigitsOnly(lNumber) ? contactPrefix + lNumber : contactPrefix1 + lNumber;
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    startActivity(intent);
  }
  @Override
  protected void onResume() {
    super.onResume();
    // The first resume follows onCreate; only later ones, such as returning from the dialer,
    // LinksActivity or the store, run the check.
    resumeCount++;
    if(resumeCount>1){
      // Close when returning from one of the known targets, otherwise re-run the segment check
      boolean sameApp=false;
      SharedPreferences pref = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
      String curTarget=pref.getString("siena","");
      if(curTarget.equals(reviewerValue) || curTarget.equals(couplesValue) || curTarget.equals(milfseekerValue))
        sameApp=true;
      if(!sameApp){
        Gson gson = new Gson();
        String  pack=pref.getString("airfare","");
        segment segData = gson.fromJson(pack, segment.class);
        addicted.loadInterstitial(activity, nauharValue, segData.centre21, jalindraValue,
          segData.centre22, strikingValue, segData.centre23,false);
      }
      // Finishes after the reload branch has been skipped, since a match sets sameApp.
      if(sameApp) finish();
    }
  }
}
