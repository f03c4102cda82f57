/*
 * Uses Robolectric to check that the app's resource tables, custom view attributes, string
 * formatting and launcher manifest entries agree with each other. Each test reads from the shared
 * application context, resources and package name held in the fields.
 */
package com.belnerix.breakfast.maker.island.cooking.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.WindowManager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();
    private final String app = context.getPackageName();

    @Test
    public void everyIdNamesItsResource() throws Exception {
        // Both R classes are checked against the app's own package name, so the library's
        // resources are expected to be merged under that package.
        for (Class<?> r : new Class<?>[] {R.class, com.belnerix.breakfast.maker.island.cooking.story.resources.R.class}) {
            for (Class<?> type : r.getClasses()) {
                String name = type.getSimpleName();
                // Styleable fields are int arrays and attribute indices, not resource ids, so
                // getInt would throw on the arrays.
                if (name.equals("styleable")) continue;
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    // Ids and names must map both ways, for example "app:string/app_name" back to
                    // the same int.
                    assertEquals(app + ":" + name + "/" + field.getName(), res.getResourceName(id));
                    assertEquals(id, res.getIdentifier(field.getName(), name, app));
                }
            }
        }
        // A name with no resource gives 0 rather than an exception.
        assertEquals(0, res.getIdentifier("no_such_setting", "string", app));
    }

    @Test
    public void loadingImageViewReadsItsAttributes() {
        TypedArray a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.circleCrop, "true").build(), R.styleable.LoadingImageView);
        // The enum name in the attribute set becomes its integer value, which must be 2.
        assertEquals(2, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, 0));
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        // With no attribute set, every attribute is missing, so the supplied default of 0.5 comes
        // back as long as the theme sets none.
        a = context.obtainStyledAttributes(null, R.styleable.LoadingImageView);
        assertEquals(0.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0.5f), 0);
    }

    @Test
    public void playServicesMessageNamesTheApp() {
        String name = context.getString(R.string.app_name);
        // This passes only if the string has a placeholder that takes the app name.
        assertTrue(context.getString(R.string.common_google_play_services_unknown_issue, name).contains(name));
    }

    @Test
    public void launcherOpensTheGame() throws Exception {
        PackageManager pm = context.getPackageManager();
        var launch = pm.getLaunchIntentForPackage(app);
        // The launcher's class is loaded by name and must extend Activity, or asSubclass throws.
        var game = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(game, launch).setup().get();
        assertEquals(context.getString(R.string.app_name), activity.getTitle());
        // The window must carry the fullscreen flag once setup has run the activity's lifecycle.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // GET_META_DATA is needed to fill metaData; without it the read below fails on null.
        var info = pm.getApplicationInfo(app, PackageManager.GET_META_DATA);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertNotNull(context.getDrawable(info.icon));
        assertNotNull(context.getDrawable(info.banner));
        assertEquals(res.getInteger(R.integer.google_play_services_version), info.metaData.getInt("com.google.android.gms.version"));
    }
}
