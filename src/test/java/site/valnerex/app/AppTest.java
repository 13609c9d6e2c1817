/*
 * Robolectric tests of the built resources and manifest: the activity's splash and runtime themes,
 * that every generated R id resolves to its own name, the launcher label and adaptive icon, the
 * dev server settings, and that raw and drawable entries with a fixed name prefix are readable.
 */
package site.valnerex.app;

import static android.R.attr.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private int reference(int style, int attribute) {
    // getResourceId falls back to 0 when the attribute is unset or not a reference, so a missing
    // attribute fails the caller's assertEquals.
    return app.obtainStyledAttributes(style, new int[] {attribute}).getResourceId(0, 0);
  }

  @Test
  public void startsUnderSplashThenAppTheme() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // This is the theme declared in the manifest, which is still the splash theme even after
    // onCreate has replaced the runtime theme.
    int splash = app.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme;
    assertEquals(R.color.splashscreen_background, reference(splash, windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo, reference(splash, windowSplashScreenAnimatedIcon));
    // This reflects the setTheme call in onCreate.
    int theme = activity.getThemeResId();
    assertEquals(R.style.AppTheme, theme);
    assertEquals(R.color.colorPrimary, reference(theme, colorPrimary));
    assertEquals(R.color.activityBackground, reference(theme, windowBackground));
    assertEquals(R.drawable.rn_edit_text_material, reference(theme, editTextBackground));
  }

  @Test
  public void everyIdOfRNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        String name = "site_valnerex_app:" + type.getSimpleName() + "/" + field.getName();
        // The package part comes back dotted, so for example site.valnerex.app:color/colorPrimary
        // becomes site_valnerex_app:color/colorPrimary.
        assertEquals(name, app.getResources().getResourceName(field.getInt(null)).replace('.', '_'));
      }
    }
  }

  @Test
  public void launcherShowsNameOnAdaptiveIcon() {
    assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));
    AdaptiveIconDrawable icon = (AdaptiveIconDrawable) app.getApplicationInfo().loadIcon(app.getPackageManager());
    // The casts throw if the launcher icon is not adaptive or its background is not a plain
    // colour.
    assertEquals(app.getColor(R.color.iconBackground), ((ColorDrawable) icon.getBackground()).getColor());
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", app.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, app.getResources().getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void npmAssetsAreFontsAndImages() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      if (field.getName().startsWith("node_modules")) {
        // Each matching raw resource must start with exactly these four bytes.
        assertArrayEquals(new byte[] {0, 1, 0, 0}, app.getResources().openRawResource(field.getInt(null)).readNBytes(4));
      }
    }
    for (Field field : R.drawable.class.getFields()) {
      if (field.getName().startsWith("node_modules")) {
        // decodeResource returns null for data it cannot decode, which fails here; a width over 1
        // rules out one-pixel images.
        assertTrue(BitmapFactory.decodeResource(app.getResources(), field.getInt(null)).getWidth() > 1);
      }
    }
  }
}
