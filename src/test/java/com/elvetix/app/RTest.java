/*
 * Robolectric tests that check the generated R ids against the resources they resolve to. They
 * cover resource names, the application label, icon and theme, the splash theme's attributes, the
 * dev server port integer, decodable bundled drawables and raw font headers. Every test reads
 * through one shared Resources instance, and most walk R's nested classes reflectively, so new
 * entries are covered without editing the tests.
 */
package com.elvetix.app;

import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdResolvesToItsTypeAndName() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // R turns the dots in style names into underscores, so they are turned back here;
                // a style whose own name contains an underscore would fail this check.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                assertEquals("com.elvetix.app:" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
            }
        }
        // The id one below colorPrimary must not resolve to any resource.
        assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(R.color.colorPrimary - 1));
    }

    @Test
    public void hostLoadsTheAppUnderRsLabelIconAndTheme() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void themeAndSplash() {
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(R.style.Theme_App_SplashScreen, true);
        // The assertions below read the results by index, so they depend on the order of this
        // attribute array.
        TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.windowBackground,
                android.R.attr.editTextStyle, android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark});
        assertEquals(R.color.splashscreen_background, a.getResourceId(0, 0));
        assertEquals(R.style.ResetEditText, a.getResourceId(1, 0));
        assertEquals(R.color.colorPrimary, a.getResourceId(2, 0));
        assertEquals(R.color.colorPrimaryDark, a.getResourceId(3, 0));
        // This reads the background straight from the ResetEditText style rather than from the
        // theme.
        a = theme.obtainStyledAttributes(R.style.ResetEditText, new int[] {android.R.attr.background});
        assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(0, 0));
        assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
        assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
        assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    }

    @Test
    public void devServerPortIs8081() {
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void bundledImagesDecodeToBitmaps() throws Exception {
        for (Field field : R.drawable.class.getDeclaredFields()) {
            if (field.getName().startsWith("node_modules_")) {
                // decodeResource returns null for undecodable data, which would throw here; a
                // width above 1 also rejects one-pixel images.
                assertTrue(field.getName(), BitmapFactory.decodeResource(res, field.getInt(null)).getWidth() > 1);
            }
        }
    }

    @Test
    public void bundledIconFontsAreTrueType() throws Exception {
        for (Field field : R.raw.class.getDeclaredFields()) {
            try (DataInputStream in = new DataInputStream(res.openRawResource(field.getInt(null)))) {
                // DataInputStream reads big-endian, so this compares the file's first four bytes
                // in order.
                assertEquals(field.getName(), 0x00010000, in.readInt());
            }
        }
    }
}
