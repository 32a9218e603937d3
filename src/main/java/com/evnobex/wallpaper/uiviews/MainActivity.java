/*
 * Runs a wallpaper calculator screen that opens with a looping splash animation and a start
 * button. It hides them once an interstitial ad is dismissed or fails, or at once on launches
 * after the first. The nested fragment holds a numeric keypad that edits two digit strings, wall
 * height and wall width in centimeters, kept in static fields. Every keypad handler and the
 * display refresh read those same fields, and activeField picks which one a key press changes. A
 * result button checks that both values are non-zero and passes them to the result activity.
 * Remote Config is fetched at start to decide whether to jump to an update screen and to store two
 * settings that the exit dialog reads when back is pressed.
 */
package com.evnobex.wallpaper.uiviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evnobex.wallpaper.R;
import com.evnobex.wallpaper.util.AppPreferences;
import com.evnobex.wallpaper.util.DialogHelper;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * Keypad state lives in static fields rather than on an instance, so it outlives one fragment view
 * and any MainFragment sees the same values; the static helpers below are the only code that
 * changes it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Wall width as a string of decimal digits, with "0" meaning empty; it is shown in
     * TextView_Main_Interest and sent to the result screen under the "leeja" extra.
     */
    private static String wallWidth = "0";
    /**
     * Wall height in the same form, shown in TextView_Main_Money and sent as the "money" extra;
     * appendDigit keeps it to at most 10 digits with no leading zero.
     */
    private static String wallHeight = "0";
    private static String pendingValue = "0";
    private static int unusedCounter = 0;
    /**
     * Selects which value keypad input edits: 1 edits wallHeight (the TextView_Main_Money view
     * and MainLayoutType2), and 2 edits wallWidth (the TextView_Main_Interest view and
     * MainLayoutType3). With 0, reset and delete do nothing, and appendDigit only shows the length
     * toast.
     */
    private static int activeField = 1;
    /**
     * Splash start button; it spins from onCreate until an ad loads, and a tap shows the loaded
     * interstitial or, with none, closes the splash.
     */
    CircularProgressButton startButton;
    /**
     * Null before any load, after a load failure, and after the ad is dismissed or fails to show;
     * the start button tests it to choose between showing the ad and closing the splash.
     */
    InterstitialAd interstitialAd;
    /**
     * Splash views that finishLoading hides together with the start button.
     */
    LottieAnimationView animationView;
    LinearLayout animationBox;
    private AdView bannerAd;
    /**
     * Prefix shared by the two Remote Config keys and the matching preference keys written in
     * checkUpdate; the "01" preference also decides in onBackPressed whether the exit dialog shows
     * banners or the app quits at once.
     */
    private String keyPrefix = "rbn_wallpaper_";
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Builds the exit dialog. Its window wraps the layout, and the transparent background lets
     * only the layout's own shape show. It is not cancelable, so the back key or an outside tap
     * cannot close it; only its own buttons can.
     */
    private Dialog createCloseDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.DialogAnimation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_close);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Clear button handler; it resets only the field chosen by activeField, not both.
     */
    static void onClearClick(View rootView) {
        MainActivity.resetValue(rootView);

    }


    /**
     * Order matters here: the splash views and start button are looked up before loadInterstitial
     * or finishLoading can run, since both use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_main);

        // After recreation the fragment manager restores MainFragment itself, so adding one again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }


        getSupportActionBar().setTitle("벽지계산기");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        // The action bar is configured and then hidden while the splash is up; finishLoading shows
        // it again.
        getSupportActionBar().hide();


        animationBox = findViewById(R.id.animation_viewBox);
        animationView = findViewById(R.id.animation_view);
        animationView.setAnimation("house.json");
        animationView.setSpeed(1.3f);
        animationView.loop(true);
        animationView.playAnimation();

        startButton = findViewById(R.id.btnStart);
        // Puts the button into its progress state; onAdLoaded calls revertAnimation to make it a
        // normal tappable button once an ad is ready.
        startButton.startAnimation();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any ad has loaded, or after a load failed, skips the ad and closes
                // the splash straight away.
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    finishLoading();
                }
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Only the first launch waits for an ad, because finishLoading stores INIT_AD_YN as true.
        // Passing true lets one failed load get one delayed retry.
        if(!AppPreferences.getBoolean("INIT_AD_YN",false,this)){
            loadInterstitial(true);
        }else{
            finishLoading();
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // fetchRemoteConfig runs checkUpdate when the fetch ends, whether or not it succeeded.
        fetchRemoteConfig();

        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        bannerAd = findViewById(R.id.adView);
        // The banner request is sent on every create, separately from the interstitial and splash
        // flow.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.st_menu_main_top, menu);
        return true;
    }

    /**
     * Each of the three items tries to open another installed app by package name. When the app is
     * absent, getLaunchIntentForPackage returns null and startActivity throws. The catch then
     * offers a dialog whose first button opens the store listing through the market: scheme.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.TopMenuBtn1) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.goodappsoftware.apt");
                startActivity(intent);
            } catch(Exception e) {
                DialogHelper.showDialog(this, "아파트 분양 알리미 함께 사용하기",
                        "" + "\u2605 APT2you 분양일정, LH 공고, SH 공고등 모든 분양정보를 알려주는 부동산 알리미입니다." + "\n\n\u203B 최초 1회 한번만 설치해 주시면 더이상 이창은 뜨지 않습니다."
                        ,
                        "최초 1회 설치하기",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.goodappsoftware.apt")));

                                dialog.dismiss();
                            }
                        } , "취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog , int which) {
                                dialog.dismiss();
                            }
                        }
                );
            }
        } else if(item.getItemId() == R.id.TopMenuBtn2) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.goodappsoftware.ipo");
                startActivity(intent);
            } catch(Exception e) {
                DialogHelper.showDialog(this, "IPO 알리미 함께 사용하기",
                        "" + "\u2605 IPO 알리미는 공모주 실권주 투자자에게 필수 어플입니다." + "\n\n\u203B 최초 1회 한번만 설치해 주시면 더이상 이창은 뜨지 않습니다."
                        ,
                        "최초 1회 설치하기",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.goodappsoftware.ipo")));
                                dialog.dismiss();
                            }
                        } , "취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog , int which) {
                                dialog.dismiss();
                            }
                        }
                );
            }
            return true;
        } else if(item.getItemId() == R.id.TopMenuBtn3) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.goodappsoftware.totalcal");
                startActivity(intent);
            } catch(Exception e) {
                DialogHelper.showDialog(this, "계산기 모음 사용하기",
                        "" + "\u2605 자동완성계산 단위변환 환률변환 복비계산 평수변환 대출이자 평잔계산등등 다양한 계산기를 제공해요." + "\n\n\u203B 최초 1회 한번만 설치해 주시면 더이상 이창은 뜨지 않습니다."
                        ,
                        "최초 1회 설치하기",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.goodappsoftware.totalcal")));
                                dialog.dismiss();
                            }
                        } , "취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog , int which) {
                                dialog.dismiss();
                            }
                        }
                );
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds only the keypad view. Because the values live in MainActivity's static fields, a
     * recreated fragment shows the previous height, width and active panel.
     */
    public static class MainFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.wp_fragment_main, group, false);
            // Listeners are bound first; updateDisplay then writes both values and
            // updateTabSelection applies the highlight for the current activeField.
            bindButtons(rootView);
            updateDisplay(rootView);
            updateTabSelection(rootView);
            return rootView;
        }
    }

    /**
     * Puts the active field back to "0", the empty state that openResultPage rejects, and redraws
     * both values; with activeField 0 it returns before redrawing.
     */
    private static void resetValue(View rootView) {
        if (activeField== 0) {
            return;
        } else if (activeField== 1) {
            wallHeight = "0";
        } else if (activeField== 2) {
            wallWidth = "0";
        }
        updateDisplay(rootView);
    }


    /**
     * Adds one digit to the active field's string. A field holding "0" is replaced rather than
     * extended, so pressing 0 on an empty field keeps "0" and pressing 5 gives "5", not "05". At
     * 10 characters more input is refused, and the toast prints maxLength + 1, so it reports 11.
     */
    private static void appendDigit(String digit, View rootView) {
        String value = "";
        int maxLength = 0;


        if (activeField== 1) {
            value = wallHeight;
            maxLength = 10;
        } else if (activeField== 2) {
            value = wallWidth;
            maxLength = 10;
        }

        // When activeField is 0, maxLength stays 0 and the empty string already meets the limit, so
        // input is refused with the toast.
        if (value.length() >= maxLength) {
            Toast.makeText(rootView.getContext(), (maxLength + 1) + "자리 이상은 입력 할 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (value.equals("0")) {
            value = digit;
        } else {
            value = value + digit;
        }
        Log.v("CHSV", "digit 1111:" + digit + ",value:" + value);
        if (activeField== 1) {
            wallHeight = value;
        } else if (activeField== 2) {
            wallWidth = value;
        } else {
            Log.v("CHSV", "digit 3333:" + digit + ",value:" + value);
        }
        updateDisplay(rootView);

    }

    /**
     * Drops the last digit. A one-character or empty string becomes "0" instead of "", so
     * updateDisplay always gets a string BigInteger can parse. For example, "125" becomes "12",
     * then "1", then "0".
     */
    private static void deleteDigit(View rootView) {
        if (activeField== 0) {
            return;
        } else if (activeField== 1) {
            if ((wallHeight.length() == 0) || (wallHeight.length() == 1)) {
                wallHeight = "0";
            } else {
                wallHeight = wallHeight.substring(0, wallHeight.length() - 1);
            }
        } else if (activeField== 2) {
            if ((wallWidth.length() == 0) || (wallWidth.length() == 1)) {
                wallWidth = "0";
            } else {
                wallWidth = wallWidth.substring(0, wallWidth.length() - 1);
            }
        }

        updateDisplay(rootView);
    }

    /**
     * Redraws both fields on every call, not just the active one. Each value is a digit string of
     * at most 10 characters, so BigInteger parses it without overflow. The pattern groups by
     * thousands with the default locale's separator, so "1250" shows as "1,250cm"; the fraction
     * part never appears because the values are whole numbers.
     */
    private static void updateDisplay(View rootView) {
        Log.v("CHSV", "printValue:" + wallHeight);
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###,##0.############");
        BigInteger heightValue = new BigInteger(wallHeight);
        BigInteger widthValue = new BigInteger(wallWidth);

        TextView heightView = rootView.findViewById(R.id.TextView_Main_Money);
        heightView.setText(decimalFormat.format(heightValue) + "cm");

        TextView widthView = rootView.findViewById(R.id.TextView_Main_Interest);
        widthView.setText(decimalFormat.format(widthValue) + "cm");
    }

    /**
     * Highlights the active panel with the light background, the larger weight, 20dip text and the
     * box_on image, while the other panel gets the dark background, 13dip text and box_off. With
     * activeField 0 neither branch runs and the views keep whatever state they had.
     */
    private static void updateTabSelection(View rootView) {
        TableLayout tableLayoutType2 = rootView.findViewById(R.id.MainLayoutType2);
        TableLayout tableLayoutType3 = rootView.findViewById(R.id.MainLayoutType3);
        ImageView heightImage = rootView.findViewById(R.id.MainImgType2);
        ImageView widthImage = rootView.findViewById(R.id.MainImgType3);
        TextView heightView = rootView.findViewById(R.id.TextView_Main_Money);
        TextView widthView = rootView.findViewById(R.id.TextView_Main_Interest);
        if(activeField==1) {
            tableLayoutType2.setBackgroundResource(R.drawable.bg_light_tone);
            tableLayoutType3.setBackgroundResource(R.drawable.bg_dark_tone);
            // Width 0 lets the weight alone size each table: 2.5 of a total 4.0 gives the active
            // panel 62.5% and the other 37.5%.
            tableLayoutType2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
            tableLayoutType3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.5f));
            heightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            widthView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            heightImage.setImageResource(R.drawable.box_on);
            widthImage.setImageResource(R.drawable.box_off);
        }else if(activeField==2) {
            tableLayoutType2.setBackgroundResource(R.drawable.bg_dark_tone);
            tableLayoutType3.setBackgroundResource(R.drawable.bg_light_tone);
            tableLayoutType2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.5f));
            tableLayoutType3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
            heightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            widthView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            heightImage.setImageResource(R.drawable.box_off);
            widthImage.setImageResource(R.drawable.box_on);
        }
    }

    /**
     * Checks height first, then width, showing a toast for the first one still at "0" and stopping
     * there. The extras carry both values as their raw digit strings and the type 1 to 3 of the
     * button pressed, with isDelete false and id 0 fixed.
     */
    private static void openResultPage(final View rootView, int type) {
        if(wallHeight.equals("0")){
            Toast.makeText(rootView.getContext(), "세로벽높이(cm)를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(wallWidth.equals("0")){
            Toast.makeText(rootView.getContext(), "가로너비(cm)를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(rootView.getContext(), WPResultActivity.class);
        intent.putExtra("isDelete", false);
        intent.putExtra("id", 0);
        intent.putExtra("money", wallHeight);
        intent.putExtra("leeja", wallWidth);
        intent.putExtra("type", type);
        // The context is cast to Activity for the slide transition, so rootView must belong to an
        // activity, as the fragment's view does here.
        rootView.getContext().startActivity(intent);
        ((Activity)rootView.getContext()).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * MainBtn0 to MainBtn9 each append their own digit, MainBtnDot clears, MainBtnDel deletes one
     * digit, and MainBtnResult1 to MainBtnResult3 open the result screen as types 1 to 3.
     */
    private static void bindButtons(final View rootView) {
        Button btn9 = rootView.findViewById(R.id.MainBtn9);
        Button btn8 = rootView.findViewById(R.id.MainBtn8);
        Button btn7 = rootView.findViewById(R.id.MainBtn7);
        Button btn6 = rootView.findViewById(R.id.MainBtn6);
        Button btn5 = rootView.findViewById(R.id.MainBtn5);
        Button btn4 = rootView.findViewById(R.id.MainBtn4);
        Button btn3 = rootView.findViewById(R.id.MainBtn3);
        Button btn2 = rootView.findViewById(R.id.MainBtn2);
        Button btn1 = rootView.findViewById(R.id.MainBtn1);
        Button btn0 = rootView.findViewById(R.id.MainBtn0);


        Button btnClear = rootView.findViewById(R.id.MainBtnDot);
        Button btnDelete = rootView.findViewById(R.id.MainBtnDel);
        Button btnResult1 = rootView.findViewById(R.id.MainBtnResult1);
        Button btnResult2 = rootView.findViewById(R.id.MainBtnResult2);
        Button btnResult3 = rootView.findViewById(R.id.MainBtnResult3);

        btn9.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MainActivity.appendDigit("9", rootView);
            }
        });

        btn8.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MainActivity.appendDigit("8", rootView);
            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MainActivity.appendDigit("7", rootView);
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("6", rootView);
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("5", rootView);
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MainActivity.appendDigit("4", rootView);
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MainActivity.appendDigit("3", rootView);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MainActivity.appendDigit("2", rootView);
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("1", rootView);
            }
        });

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.appendDigit("0", rootView);
            }
        });



        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.onClearClick(rootView);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.deleteDigit(rootView);
            }
        });

        btnResult1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.openResultPage(rootView, 1);
            }
        });

        btnResult2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.openResultPage(rootView, 2);
            }
        });

        btnResult3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainActivity.openResultPage(rootView, 3);
            }
        });

        // Tapping a value panel makes it the keypad's target; only the highlight is redrawn, since
        // neither value changes.
        TableLayout tableLayoutType2 = rootView.findViewById(R.id.MainLayoutType2);
        TableLayout tableLayoutType3 = rootView.findViewById(R.id.MainLayoutType3);
        tableLayoutType2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activeField = 1;
                updateTabSelection(rootView);
            }
        });

        tableLayoutType3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activeField = 2;
                updateTabSelection(rootView);
            }
        });
    }



    /**
     * Runs after every fetch attempt, so after a failed fetch it reads whatever values Remote
     * Config already holds. Any exception is caught and ignored, leaving the screen as it is.
     */
    private void checkUpdate(){
        try {
            // The key is built from the package name with dots replaced. For example,
            // "com.evnobex.wallpaper" becomes "up_com_evnobex_wallpaper". Any
            // non-empty value is saved under "jump", and this activity is replaced by
            // UpdateActivity.
            if (remoteConfig.getString("up_" + MainActivity.this.getPackageName().replace(".", "_")) != null && !remoteConfig.getString("up_" + MainActivity.this.getPackageName().replace(".", "_")).equals("")) {
                AppPreferences.putString("jump", remoteConfig.getString("up_" + MainActivity.this.getPackageName().replace(".", "_")), MainActivity.this);
                startActivity(new Intent(MainActivity.this, UpdateActivity.class));
                finish();
            }

            // These two values are still saved when the update jump above has called finish(). An
            // empty value is replaced by "19" or "20" before saving, so this step never stores an
            // empty string.
            String backKey01 = remoteConfig.getString(keyPrefix + "01");
            String backKey02 = remoteConfig.getString(keyPrefix + "02");

            AppPreferences.putString(keyPrefix + "01",  backKey01.equals("")?"19":backKey01,MainActivity.this);
            AppPreferences.putString(keyPrefix + "02",  backKey02.equals("")?"20":backKey02, MainActivity.this);
        }catch (Exception e){}
    }

    /**
     * Maps the exit dialog banners "a", "b" and "c" to the app each one promotes; any other key
     * does nothing.
     */
    public void showAppPromo(String bannerKey) {
        switch (bannerKey) {
            case "a":
                launchOrPromptInstall("com.mediaappsteam.idphoto", "증명사진 만들기 시작", "간편하게 명함사진, 여권, 운전면허, 이력서, 주민등록증사진, 비자사진등 여러 증명사진을 만들 수 있어요.");
                break;
            case "b":
                launchOrPromptInstall("com.dailymsoft.facetalent", "내가 닮은 연예인은?", "AI 분석을 통해 내가 닮은 연예인을 찾고 매칭률을 알 수 있어요.");
                break;
            case "c":
                launchOrPromptInstall("com.goodappsoftware.dichan", "사진찰칵 한자사전", "모르는 한자가 있다면 찰칵! 사진을 찍으세요. 바로 한자 뜻을 알려줘요.");
                break;
        }
    }


    /**
     * Uses the same launch-or-store pattern as the menu items, but the launched app also gets a
     * "from_app" extra holding this app's package name. When the package is absent, the null
     * intent makes putExtra throw, and the catch offers the store page for that package.
     */
    public void launchOrPromptInstall(String packageName, String title, String desc) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            intent.putExtra("from_app", getApplicationContext().getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            DialogHelper.showDialog(this, title,
                    "\u2605 " + desc + "\n\n\u203B 이 어플과 함께 사용하시면 좋아요.",
                    "설치하러 가기",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            dialog.dismiss();
                        }
                    },
                    "취소",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Dispatches on the clicked view's tag; only tag "2" is handled, showing a toast and opening a
     * store search by publisher.
     */
    public void linkBookmark(View view) {
        String tag = view.getTag().toString();
        switch (tag) {
            case "2":
                Toast.makeText(this, "유용한 무료 앱들을 다운받아 활용해 보세요.", Toast.LENGTH_LONG).show();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:EvnoBex")));
                break;
        }
    }


    /**
     * fetch(0) asks for values with no minimum interval since the last fetch. activate runs only
     * on success, but checkUpdate runs either way. The listener is tied to this activity, so Play
     * Services drops it if the activity stops before the fetch ends.
     */
    public void fetchRemoteConfig(){
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activate();
                }
                checkUpdate();
            }
        });
    }


    /**
     * Back does not finish the activity here; it builds a new exit dialog on each press. The
     * dialog's first button only dismisses it, while the second ends the task with finishAffinity
     * and then the process with System.exit(0).
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = createCloseDialog(MainActivity.this);
        ImageView closeBanner = dialog.findViewById(R.id.closeBanner);
        ImageView closeBanner2 = dialog.findViewById(R.id.closeBanner2);
        ImageView closeBanner3 = dialog.findViewById(R.id.closeBanner3);
        TextView tvDialogSubmit = dialog.findViewById(R.id.tvDialogSubmit);
        TextView tvDialogSubmit2 = dialog.findViewById(R.id.tvDialogSubmit2);
        TextView closeTitle = dialog.findViewById(R.id.closeTitle);

        // Fades from full to zero opacity and back, repeating without end, so the chosen banner
        // blinks.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        Random rand = new Random();
        // nextInt(3) yields 0, 1 or 2, one value per banner, so exactly one of the three blinks.
        int bannerIndex = rand.nextInt(3);

        switch (bannerIndex){
            case 0:
                closeBanner.startAnimation(anim);
                break;
            case 1:
                closeBanner2.startAnimation(anim);
                break;
            case 2:
                closeBanner3.startAnimation(anim);
                break;
        }

        // A stored "01" value of "00" skips the banners and closes the app at once, so back exits
        // with no dialog. Before checkUpdate has saved anything, the default "19" applies and the
        // banners show.
        if (!AppPreferences.getString(keyPrefix + "01", "19", MainActivity.this).equals("00")) {
            // Drawables are looked up by name at run time; getIdentifier returns 0 when no
            // drawable has that name.
            closeBanner.setBackgroundResource(getResources().getIdentifier("banner_a", "drawable", getPackageName()));
            closeBanner2.setBackgroundResource(getResources().getIdentifier("banner_b", "drawable", getPackageName()));
            closeBanner3.setBackgroundResource(getResources().getIdentifier("banner_c", "drawable", getPackageName()));
        } else {
            androidx.core.app.ActivityCompat.finishAffinity(MainActivity.this);
            System.exit(0);
        }

        closeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppPromo("a");
            }
        });

        closeBanner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppPromo("b");
            }
        });

        closeBanner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppPromo("c");
            }
        });

        tvDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvDialogSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.core.app.ActivityCompat.finishAffinity(MainActivity.this);
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * isReTry set to true allows exactly one retry: a failed load schedules
     * loadInterstitial(false) after 1100 ms, and a second failure closes the splash. An exception
     * while starting the load also closes it, so a broken ad setup cannot leave the splash in
     * place.
     */
    private void loadInterstitial(final boolean isReTry) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this,getString(R.string.ad_unit_id),adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;

                    // With USE_YN stored as "Y" the ad shows as soon as it loads. Otherwise the
                    // button stops spinning and waits, and a tap shows the ad.
                    if(AppPreferences.getString("USE_YN","N",MainActivity.this).equals("Y")){
                        interstitialAd.show(MainActivity.this);
                    }else{
                        startButton.setBackgroundResource(R.drawable.round_btn98);
                        startButton.revertAnimation();
                    }

                    // Dismissal and failure to show both clear the field before closing the
                    // splash, so the start button cannot show an ad that has already been used.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAd = null;

                            Log.e("CHSV", "The ad was dismissed.");
                            finishLoading();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;

                            Log.e("CHSV", "The ad failed to show.");
                            finishLoading();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when the ad is showing.
                            Log.e("CHSV", "The ad was shown.");

                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    interstitialAd = null;
                    String error =
                            String.format(
                                    "domain: %s, code: %d, message: %s",
                                    adError.getDomain(), adError.getCode(), adError.getMessage());
                    Log.e("CHSV", "MainActivity IsReTry" + isReTry + ":::The ad error:" + error);

                    if (isReTry) {
                        Log.e("CHSV", "MainActivity IsReTry Delay Re Call");
                        // The Handler posts to the looper of the thread that runs this load
                        // callback, and the retry starts a fresh request with retry turned off.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            public void run() {
                                loadInterstitial(false);
                            }
                        };
                        handler.postDelayed(runnable, 1100);
                    } else {
                        Log.e("CHSV", "MainActivity IsReTry onBindSreenView");
                        finishLoading();

                    }
                }
            });
        } catch (Exception e) {
            finishLoading();
        }
    }

    /**
     * Ends the splash. It records INIT_AD_YN so later launches skip the ad wait, hides the three
     * splash views and shows the action bar. It can run more than once, for example from a button
     * tap and then an ad callback, but HELPER_YN is "Y" after the first call, so the help popup
     * opens only once.
     */
    private void finishLoading(){
        AppPreferences.putBoolean("INIT_AD_YN",true,MainActivity.this);

        animationBox.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        getSupportActionBar().show();

        if(AppPreferences.getString("HELPER_YN","N",MainActivity.this).equals("N")) {
            AppPreferences.putString("HELPER_YN","Y",MainActivity.this);
            startActivity(new Intent(MainActivity.this, HelperPopupActivity.class));
        }
    }
}
