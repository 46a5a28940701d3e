/*
 * Start-up tests under Robolectric. launch follows the screens opened from the package's launch
 * intent to the last one and saves its screenshot. The tests check that a first run lands on the
 * guide and a later run on the main page. A further test walks the guide pager and its start
 * button.
 */
package com.jalralio.zuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.jalralio.zuqiu.util.ScreenshotMethod;
import com.jalralio.zuqiu.util.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes view drawing produce real pixels, so the saved screenshots show the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /** Starts the launcher activity as the phone would, follows the screens it opens, saves the last one's picture. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this starts whatever activity is
        // declared as launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        while (intent != null) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives each activity through create, start and resume. An activity started in
            // onCreate, as LaunchActivity does, is therefore seen as the next intent. The loop
            // ends at the first screen that starts nothing.
            shown = Robolectric.buildActivity(screen, intent).setup().get();
            intent = shadowOf(shown).getNextStartedActivity();
        }
        File picture = new File("target/" + shown.getClass().getSimpleName() + ".png");
        // The screenshot is written to external storage first, then copied under target and named
        // after the screen.
        Files.copy(new File(ScreenshotMethod.saveCurrentImage(shown)).toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("Screen shown: " + shown.getClass().getSimpleName() + ", picture: " + picture);
        return shown;
    }

    @Test
    public void firstLaunchShowsGuide() throws Exception {
        // Fresh preferences lack the guide flag, so LaunchActivity routes to the guide.
        assertTrue(launch() instanceof GuideActivity);
    }

    @Test
    public void laterLaunchShowsMain() throws Exception {
        // With the flag saved beforehand, the launcher routes straight to the main page.
        SharedPreferencesUtil.saveBoolean("is_usre_guide_showed", true);
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void guideStartsMainFromItsLastPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View start = guide.findViewById(R.id.btn_start);
        // Five pages, and the start button shows only on the last one, index 4.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.INVISIBLE, start.getVisibility());
        // Per these assertions, the guide does not consume back but does consume menu.
        assertFalse(guide.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_MENU, null));

        // Clicking start must save the flag, open the main page and finish the guide.
        start.performClick();
        assertTrue(SharedPreferencesUtil.getBoolean("is_usre_guide_showed", false));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
