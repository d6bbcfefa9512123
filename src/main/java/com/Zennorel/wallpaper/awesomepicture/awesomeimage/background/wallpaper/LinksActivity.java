/*
 * Shows a screen of seven entries, each a title, a shared "candidates" text and a tappable image,
 * all read from the "stockholmradiohead" preferences. Tapping an image opens a link through
 * openLink. openLink builds its URIs from fields that onCreate fills once, while each link id is
 * read from preferences at tap time. The screen shares that preferences file with appear, and the
 * "siena" key is how appear learns this screen was the one it left for.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class LinksActivity extends AppCompatActivity {
  /**
   * Opened in onCreate and kept, because the click listeners read link ids from it on each tap, so
   * an id changed in the file after creation is still picked up.
   */
  SharedPreferences prefs;
  /**
   * Each field is filled once in onCreate from its preference key (uriPrefix from "sivanta",
   * targetPackage from "critique", fallbackUriPrefix from "mixes", reviewerValue from "reviewer");
   * a missing key yields an empty string.
   */
  String reviewerValue,targetPackage,uriPrefix,fallbackUriPrefix,defaultValue;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chintya);
    // The splash button only finishes the activity, which runs onDestroy and its "siena" write.
    Button offers=findViewById(R.id.splash);
    offers.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LinksActivity.this.finish();
      }
    });
    prefs = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
    // Empty string used as the missing-key default for most lookups below.
    defaultValue="";
    uriPrefix=prefs.getString("sivanta","");
    reviewerValue=prefs.getString("reviewer",defaultValue);
    targetPackage=prefs.getString("critique",defaultValue);
    fallbackUriPrefix=prefs.getString("mixes",defaultValue);
    // A separate editor on the same file; apply updates the in-memory preferences at once and
    // writes to disk in the background.
    SharedPreferences.Editor editor = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
    // Written both here and in onDestroy, so appear's onResume finds reviewerValue in
    // "siena" and closes after this screen.
    editor.putString("siena", reviewerValue);
    editor.apply();
    // Each entry follows one pattern: a title from its own key, the shared "candidates" text
    // beneath it, and an image whose tap opens the id under another key.
    TextView tv=findViewById(R.id.nicholson);
    tv.setText(prefs.getString("road",""));
    tv=findViewById(R.id.changing);
    tv.setText(prefs.getString("assigns",""));
    tv=findViewById(R.id.angry);
    tv.setText(prefs.getString("candidates",defaultValue));
    ImageView iv=findViewById(R.id.ravishu);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The id is fetched when tapped, not when the screen is built.
        openLink(LinksActivity.this,prefs.getString("insects",defaultValue));
      }
    });
    tv=findViewById(R.id.prabal);
    tv.setText(prefs.getString("willis",""));
    tv=findViewById(R.id.blaze);
    tv.setText(prefs.getString("candidates",defaultValue));
    iv=findViewById(R.id.improve);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(LinksActivity.this,prefs.getString("wished",defaultValue));
      }
    });
    tv=findViewById(R.id.drive);
    tv.setText(prefs.getString("compiling",""));
    tv=findViewById(R.id.gear);
    tv.setText(prefs.getString("candidates",defaultValue));

    iv=findViewById(R.id.doncaster);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(LinksActivity.this,prefs.getString("mani",defaultValue));
      }
    });
    tv=findViewById(R.id.helm);
    tv.setText(prefs.getString("harshil",""));
    tv=findViewById(R.id.tatya);
    tv.setText(prefs.getString("candidates",defaultValue));
    iv=findViewById(R.id.sports);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(LinksActivity.this,prefs.getString("baker",defaultValue));
      }
    });
    tv=findViewById(R.id.zaiden);
    tv.setText(prefs.getString("fireplace",""));
    tv=findViewById(R.id.carbonate);
    tv.setText(prefs.getString("candidates",defaultValue));
    iv=findViewById(R.id.hoodia);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(LinksActivity.this,prefs.getString("gases",defaultValue));
      }
    });
    tv=findViewById(R.id.nirad);
    tv.setText(prefs.getString("marry",""));
    tv=findViewById(R.id.heap);
    tv.setText(prefs.getString("candidates",defaultValue));
    iv=findViewById(R.id.dhinakar);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(LinksActivity.this,prefs.getString("climax",defaultValue));
      }
    });
    tv=findViewById(R.id.jess);
    tv.setText(prefs.getString("rewards",""));
    tv=findViewById(R.id.comments);
    tv.setText(prefs.getString("candidates",defaultValue));
    iv=findViewById(R.id.midnight);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(LinksActivity.this,prefs.getString("january",defaultValue));
      }
    });
    tv=findViewById(R.id.fears);
    tv.setText(prefs.getString("privat",""));
    tv=findViewById(R.id.intense);
    tv.setText(prefs.getString("candidates",defaultValue));
    iv=findViewById(R.id.bulgarian);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openLink(LinksActivity.this,prefs.getString("reside",defaultValue));
      }
    });
    // Sets the root layout's background to black.
    RelativeLayout rv=findViewById(R.id.mainLL);
    rv.setBackgroundColor(Color.rgb(0,0,0));
  }
  /**
   * Tries uriPrefix + id in the app named by "critique", bringing that app's task forward and
   * clearing activities above the target. If no handler belongs to that app, it opens
   * fallbackUriPrefix + id with any handler. appear.openPlayStore follows the same steps,
   * so keep the two in step.
   */
  public void openLink(Context context, String id) {
    boolean appFound=false;
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix + id));
    // With flags 0 this lists every activity that can view the URI; for example uriPrefix "p/" and
    // id "7" give the URI "p/7".
    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
    for (ResolveInfo info : list) {
      // Only the first handler belonging to targetPackage is used; the break skips any later ones.
      if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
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
    // The fallback intent is new, with no component or flags, so the system picks the handler; if
    // none exists, startActivity throws ActivityNotFoundException.
    if (!appFound) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUriPrefix + id));
      context.startActivity(intent);
    }
  }

  /**
   * Only forwards to the superclass.
   */
  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Writes reviewerValue under "siena" again before the activity goes away, so the value is
    // current even if another screen changed "siena" while this one was open.
    SharedPreferences.Editor editor = getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE).edit();
    editor.putString("siena", reviewerValue);
    editor.apply();
    super.onDestroy();
  }
  /**
   * Finishes the activity like the splash button does; the View parameter matches the signature a
   * layout onClick attribute requires.
   */
  public void exits(View v){
    this.finish();
  }
  /**
   * Only forwards to the superclass.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }
}
