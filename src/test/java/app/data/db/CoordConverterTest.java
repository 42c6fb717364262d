/*
 * Uses Robolectric to check three things: converting a point in China changes its latitude by more
 * than 1e-4 degrees, converting back lands within 1e-5 of the original, and a point in Paris keeps
 * its latitude exactly.
 */
package app.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordConverterTest {
    @Test
    public void gcjOffsetInChinaRoundTripsAndLeavesOtherPlacesAlone() {
        LatLng wgs = new LatLng(30.5206, 114.3989);
        LatLng gcj = CoordConverter.wgs84ToGcj02(wgs);
        assertTrue(Math.abs(gcj.latitude - wgs.latitude) > 1e-4);
        LatLng back = CoordConverter.gcj02ToWgs84(gcj);
        // Each coordinate must come back within 1e-5 degrees after the round trip.
        assertEquals(wgs.latitude, back.latitude, 1e-5);
        assertEquals(wgs.longitude, back.longitude, 1e-5);
        LatLng paris = new LatLng(48.85, 2.35);
        // A delta of 0 demands exact equality, so the conversion must return the latitude
        // unchanged here.
        assertEquals(paris.latitude, CoordConverter.wgs84ToGcj02(paris).latitude, 0);
    }
}
