/*
 * Drives MainActivity through Robolectric with a paused main looper, so nothing posted runs until
 * idle moves the clock forward. The tests check what a user would see: the splash and its timing,
 * the keypad, the result screen, the top menu, the exit dialog and the remote update path. Most
 * tests reach the main screen through start, then tap views by id and read back texts, toasts and
 * the intents the activity queued. The ad fill flag and the remote config file path are
 * process-wide, so tearDown puts both back after each test.
 */
package com.evnobex.wallpaper.uiviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.evnobex.wallpaper.R;
import com.evnobex.wallpaper.util.AppPreferences;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives serveRemoteConfig a fresh directory for each test; newFile fails if the name already
     * exists, so a test can serve only one properties file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Without this reset, a test that turns fill on or serves a file would leak into the next one;
     * with the property cleared, FirebaseRemoteConfig.fetch fails and the app falls back to its
     * own values.
     */
    @After
    public void tearDown() {
        InterstitialAd.setFill(false);
        System.clearProperty("remoteconfig.file");
    }

    /** Starts the app and runs its first launch through the no-fill splash. */
    private MainActivity start() {
        // setup runs the whole create-to-visible sequence, and 1100 ms of idling is exactly when
        // the no-fill splash ends, as the first test pins down.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        // The keypad values are static and outlive the activity: clear both, then edit the height.
        click(activity, R.id.MainLayoutType3);
        click(activity, R.id.MainBtnDot);
        // Tapping the height panel last leaves it active, so digits the tests type land in
        // TextView_Main_Money.
        click(activity, R.id.MainLayoutType2);
        click(activity, R.id.MainBtnDot);
        // Drains the help popup intent that the first launch queued, so a later nextStarted sees
        // only the activities the test itself caused.
        nextStarted(activity);
        return activity;
    }

    private static void idle(long millis) {
        // idleFor moves the looper's clock forward and runs every task due by then; idle(0) only
        // runs what is already due, such as the callbacks InterstitialAd posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(MainActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each character becomes the view id MainBtn plus that character; getIdentifier
            // returns 0 for an unknown name, so anything but a digit finds no view to click.
            click(activity, activity.getResources().getIdentifier("MainBtn" + digit, "id", activity.getPackageName()));
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(MainActivity activity) {
        // Pops the oldest intent the activity started, or null when none is queued; each call
        // consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void serveRemoteConfig(String properties) throws Exception {
        // Points remoteconfig.file at the written properties; call this before building the
        // activity, since FirebaseRemoteConfig.fetch reads the path only when it runs.
        File file = folder.newFile("remoteconfig.properties");
        Files.write(file.toPath(), properties.getBytes("UTF-8"));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @Test
    public void firstLaunchWithNoFillRetriesOnceThenOpensHelpOnce() {
        // Not yet visible, so the Lottie animation does not run frames (and the clock) on each idle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // Before the splash ends, the action bar is hidden, the start button stays disabled and
        // the banner already shows its placeholder text.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
        assertEquals("AD", text(activity, R.id.adView));

        // One millisecond short of the 1100 ms splash, the box is still shown and INIT_AD_YN has
        // not been saved yet.
        idle(1099);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertFalse(AppPreferences.getBoolean("INIT_AD_YN", false, activity));

        // The last millisecond ends the splash: the box goes, the action bar shows, INIT_AD_YN
        // becomes true and the help popup is started.
        idle(1);
        assertEquals(View.GONE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(AppPreferences.getBoolean("INIT_AD_YN", false, activity));
        assertEquals(HelperPopupActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // A second launch in the same test reads the saved INIT_AD_YN, so it skips the splash box
        // and starts no help popup.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.animation_viewBox).getVisibility());
        assertNull(nextStarted(later));
    }

    @Test
    public void filledAdRevealsStartButtonAndItsDismissEndsTheSplash() {
        // With fill on, InterstitialAd.load answers onAdLoaded, so the loaded-ad path replaces the
        // timed no-fill path.
        InterstitialAd.setFill(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted load callback without moving the clock, so the splash is still up when
        // the start button turns enabled.
        idle(0);
        View startButton = activity.findViewById(R.id.btnStart);
        assertTrue(startButton.isEnabled());
        assertEquals("시작하기", ((TextView) startButton).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_viewBox).getVisibility());

        // show posts the shown and dismissed callbacks together; idle(0) delivers them, and the
        // dismissal ends the splash and opens the help popup.
        startButton.performClick();
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertEquals(HelperPopupActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void keypadAppendsGroupsDeletesAndClears() {
        MainActivity activity = start();
        // A lone 0 shows as 0cm, and a 0 typed next is dropped: 0 then 1234567 reads 1,234,567,
        // grouped by threes.
        type(activity, "0");
        assertEquals("0cm", text(activity, R.id.TextView_Main_Money));
        type(activity, "01234567");
        assertEquals("1,234,567cm", text(activity, R.id.TextView_Main_Money));

        // The digits 8, 9 and 0 bring the value to ten digits, 1,234,567,890; the eleventh, 1, is
        // refused with a toast and leaves the value as it was.
        type(activity, "8901");
        assertEquals("11자리 이상은 입력 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("1,234,567,890cm", text(activity, R.id.TextView_Main_Money));

        // Del drops the last digit, so 1234567890 becomes 123456789.
        click(activity, R.id.MainBtnDel);
        assertEquals("123,456,789cm", text(activity, R.id.TextView_Main_Money));

        click(activity, R.id.MainLayoutType3);
        type(activity, "7");
        // The first Del removes the 7, leaving the width empty and shown as 0cm; the second Del,
        // on an empty value, changes nothing.
        click(activity, R.id.MainBtnDel);
        click(activity, R.id.MainBtnDel);
        assertEquals("0cm", text(activity, R.id.TextView_Main_Interest));
        type(activity, "5");
        // The dot key clears the active value, here the width, and leaves the height untouched.
        click(activity, R.id.MainBtnDot);
        assertEquals("0cm", text(activity, R.id.TextView_Main_Interest));
        assertEquals("123,456,789cm", text(activity, R.id.TextView_Main_Money));
    }

    @Test
    public void tappingAPanelMakesItsValueActive() {
        MainActivity activity = start();
        click(activity, R.id.MainLayoutType3);
        type(activity, "4");
        assertEquals("4cm", text(activity, R.id.TextView_Main_Interest));
        assertEquals("0cm", text(activity, R.id.TextView_Main_Money));
        // The active panel is widened to weight 2.5 and the other narrowed to 1.5; the zero delta
        // demands exact values.
        assertEquals(2.5f, ((TableRow.LayoutParams) activity.findViewById(R.id.MainLayoutType3).getLayoutParams()).weight, 0f);
        assertEquals(1.5f, ((TableRow.LayoutParams) activity.findViewById(R.id.MainLayoutType2).getLayoutParams()).weight, 0f);

        click(activity, R.id.MainLayoutType2);
        type(activity, "3");
        assertEquals("3cm", text(activity, R.id.TextView_Main_Money));
        assertEquals(2.5f, ((TableRow.LayoutParams) activity.findViewById(R.id.MainLayoutType2).getLayoutParams()).weight, 0f);
    }

    @Test
    public void resultButtonNeedsBothValuesThenShowsTheRolls() {
        MainActivity activity = start();
        // With both values empty the height is asked for first; with only the height typed, the
        // width is asked for, and no screen opens.
        click(activity, R.id.MainBtnResult1);
        assertEquals("세로벽높이(cm)를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        type(activity, "240");
        click(activity, R.id.MainBtnResult1);
        assertEquals("가로너비(cm)를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        click(activity, R.id.MainLayoutType3);
        type(activity, "400");
        click(activity, R.id.MainBtnResult1);
        // The intent MainActivity queued is handed to WPResultActivity, so the extras are checked
        // end to end.
        Intent intent = nextStarted(activity);
        WPResultActivity result = Robolectric.buildActivity(WPResultActivity.class, intent).setup().get();
        assertEquals("소폭합지 (폭 53cm x 길이 12.5m)", ((TextView) result.findViewById(R.id.resultType)).getText().toString());
        assertEquals("세로 240cm x 가로 400cm", ((TextView) result.findViewById(R.id.resultWall)).getText().toString());
        // For 240 by 400 cm on the 53 cm roll: ceil(400/53)=8 strips, 1250/240=5 strips per roll,
        // and ceil(8/5)=2 rolls.
        assertEquals("8폭", ((TextView) result.findViewById(R.id.resultStrips)).getText().toString());
        assertEquals("2롤", ((TextView) result.findViewById(R.id.resultRolls)).getText().toString());
    }

    @Test
    public void topMenuOffersTheStorePageOfAMissingAppAndLaunchesAnInstalledOne() {
        MainActivity activity = start();
        // While the other app's package has no launcher, the menu item offers its store page in an
        // AlertDialog.
        shadowOf(activity).clickMenuItem(R.id.TopMenuBtn2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("IPO 알리미 함께 사용하기", shadowOf(dialog).getTitle().toString());
        // The positive button queues the store details intent; idle(0) lets the dialog's queued
        // dismissal run before isShowing is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=com.goodappsoftware.ipo", nextStarted(activity).getDataString());
        assertFalse(dialog.isShowing());

        // Registering a launcher activity for that package makes it look installed, so the second
        // tap starts that activity directly.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.goodappsoftware.ipo";
        launcher.activityInfo.name = "com.goodappsoftware.ipo.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.goodappsoftware.ipo"), launcher);
        shadowOf(activity).clickMenuItem(R.id.TopMenuBtn2);
        assertEquals("com.goodappsoftware.ipo.Main", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void backKeyShowsTheExitDialogWithItsBanners() {
        MainActivity activity = start();
        // Both the down and the up event are sent, as a real key press would; the test then
        // expects the exit dialog on screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Every banner must have a background set, and exactly one of the three must carry an
        // animation.
        int blinking = 0;
        for (int id : new int[] {R.id.closeBanner, R.id.closeBanner2, R.id.closeBanner3}) {
            assertNotNull(dialog.findViewById(id).getBackground());
            blinking += dialog.findViewById(id).getAnimation() != null ? 1 : 0;
        }
        assertEquals(1, blinking);

        // The third banner opens its own AlertDialog, which is identified here by its title.
        dialog.findViewById(R.id.closeBanner3).performClick();
        assertEquals("사진찰칵 한자사전", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The submit button closes the exit dialog without finishing the activity.
        dialog.findViewById(R.id.tvDialogSubmit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bookmarkLinkOpensThePublishersApps() {
        MainActivity activity = start();
        // onBackPressed opens the same exit dialog as the back key.
        activity.onBackPressed();
        // The view tagged 2 is searched for anywhere in the dialog's window; tapping it shows a
        // toast and queues a store search for the publisher's apps.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("2").performClick();
        assertEquals("유용한 무료 앱들을 다운받아 활용해 보세요.", ShadowToast.getTextOfLatestToast());
        assertEquals("market://search?q=pub:EvnoBex", nextStarted(activity).getDataString());
    }

    @Test
    public void remoteUpdateValueOpensUpdateScreen() throws Exception {
        // The update key names a different package, and HELPER_YN is saved as Y beforehand in the
        // shared app_preferences file, so the activity starts with it already set.
        serveRemoteConfig("up_com_evnobex_wallpaper=com.evnobex.wallpaper2\n");
        AppPreferences.putString("HELPER_YN", "Y", RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(0) runs the fetch's completion, after which the activity finishes itself and queues
        // UpdateActivity.
        idle(0);
        assertTrue(activity.isFinishing());
        Intent update = nextStarted(activity);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());

        // The button's link carries the remote package, so the value must have been saved under
        // jump before this screen opened.
        UpdateActivity updateActivity = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        updateActivity.findViewById(R.id.btnUpdate).performClick();
        assertEquals("market://details?id=com.evnobex.wallpaper2",
                shadowOf(updateActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void remoteBackKeyValuesAreStoredWithTheirFallbacks() throws Exception {
        // With no remote file the fetch fails, yet both back-key values are stored with their
        // fallbacks, 19 and 20.
        MainActivity activity = start();
        assertEquals("19", AppPreferences.getString("rbn_wallpaper_01", "", activity));
        assertEquals("20", AppPreferences.getString("rbn_wallpaper_02", "", activity));

        // The file gives only the first key, so the second launch stores 00 for it and keeps the
        // fallback 20 for the other; with no update key, it does not finish.
        serveRemoteConfig("rbn_wallpaper_01=00\n");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        assertFalse(next.isFinishing());
        assertEquals("00", AppPreferences.getString("rbn_wallpaper_01", "", next));
        assertEquals("20", AppPreferences.getString("rbn_wallpaper_02", "", next));
    }

    @Test
    public void helpPopupCloseButtonFinishesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        // The first launch's splash queues the popup, and that intent builds the
        // HelperPopupActivity checked here.
        HelperPopupActivity popup = Robolectric.buildActivity(HelperPopupActivity.class, nextStarted(activity)).setup().get();
        popup.findViewById(R.id.btnClose).performClick();
        assertTrue(popup.isFinishing());
    }
}
