/*
 * Exercises the tools menu's screens: the coordinate converter, the compass and the emergency
 * page. Each tool is reached by logging in, opening the tools popup on the map and following the
 * screen it starts. Compass readings come from a fake orientation sensor whose events are sent
 * straight to the registered listeners.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;

import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The tools menu's own screens. */
public class ToolsTest extends AppTest {

    /** Logs in, opens the tools menu on the map, picks the tool and follows it to its screen. */
    private static Activity openTool(int id) {
        MainActivity2 m = openMain(newAccount("pw"), "pw");
        click(m, R.id.btn_tools);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        return follow(m);
    }

    /**
     * The azimuth goes in the first value of the orientation event; the other two values are zero.
     */
    private static void turnTo(SensorManager sm, Sensor orientation, float azimuth) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{azimuth, 0, 0}).setTimestamp(1).build());
    }

    @Test
    public void convertDecimalDegreesAndDegreesMinutesSeconds() {
        Activity t = openTool(R.id.tools_transform);
        // 114.3125 degrees: 0.3125 × 60 = 18.75 minutes, and 0.75 × 60 = 45 seconds, giving
        // 114°18'45".
        type(t, R.id.et_degree, "114.3125");
        idle();
        assertEquals("114°18'45\"", text(t, R.id.et_degree_result));
        // 114 + 18/60 + 36/3600 = 114 + 0.3 + 0.01 = 114.31.
        type(t, R.id.et_de, "114");
        type(t, R.id.et_min, "18");
        type(t, R.id.et_sec, "36");
        idle();
        assertEquals("114.31", text(t, R.id.et_percent_result));
    }

    @Test
    public void lettersAreRefusedAndAnEmptiedFieldClearsItsResult() {
        Activity t = openTool(R.id.tools_transform);
        EditText degree = t.findViewById(R.id.et_degree);
        degree.requestFocus();
        // Real key events are used so the field's input filter applies: X is dropped and only 3
        // and 0 are kept.
        for (int key : new int[]{KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_0}) {
            degree.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            degree.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        idle();
        assertEquals("30", text(t, R.id.et_degree));
        assertEquals("30°0'0\"", text(t, R.id.et_degree_result));
        // a number just begun, a lone minus sign, is not read yet: no result, and the screen stays
        type(t, R.id.et_degree, "-");
        idle();
        assertEquals("", text(t, R.id.et_degree_result));
        type(t, R.id.et_de, "-");
        type(t, R.id.et_sec, ".");
        idle();
        // A lone minus in degrees with a bare dot in seconds still yields 0.0 here, with minutes
        // left empty.
        assertEquals("0.0", text(t, R.id.et_percent_result));
        type(t, R.id.et_degree, "");
        idle();
        assertEquals("", text(t, R.id.et_degree_result));
    }

    @Test
    public void compassTurnsWithTheOrientationSensor() {
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor is added before the compass opens, so it is present when the screen looks it
        // up.
        shadowOf(sm).addSensor(orientation);
        Activity c = openTool(R.id.tools_compass);
        turnTo(sm, orientation, 45.7f);
        assertEquals("东北", text(c, R.id.compass_tv3));
        // The degree label drops the fraction, so 45.7 reads 45°.
        assertEquals("45°", text(c, R.id.compass_tv2));
        Animation needle = c.findViewById(R.id.compass_iv).getAnimation();
        Transformation turn = new Transformation();
        // The needle's animation is sampled at 0 and then at 1000 ms to read the rotation it
        // reaches.
        needle.getTransformation(0, turn);
        needle.getTransformation(1000, turn);
        float[] v = new float[9];
        turn.getMatrix().getValues(v);
        // The rotation angle comes from the matrix as atan2(skew Y, scale X) and must be -45.7:
        // the needle turns against the azimuth.
        assertEquals(-45.7, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 0.01);
        // a direction owns its band's edges: 20 still reads north, just past it north-east
        turnTo(sm, orientation, 20f);
        assertEquals("北", text(c, R.id.compass_tv3));
        turnTo(sm, orientation, 290.5f);
        assertEquals("西北", text(c, R.id.compass_tv3));
    }

    @Test
    public void emergencyPageOpensFromTheToolsMenu() {
        Activity e = openTool(R.id.tools_emergency);
        assertEquals(EmergencyActivity.class, e.getClass());
        assertEquals("紧急呼救", text(e, R.id.txt_topbar));
    }
}
