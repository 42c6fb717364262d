/*
 * Converts map coordinates between WGS-84 and GCJ-02. calcDelta builds the GCJ-02 offset for a
 * WGS-84 point from the polynomial and sine terms of transformLat and transformLng, then scales it
 * to degrees with ellipsoid radii. The forward conversion adds that offset once, and the reverse
 * conversion inverts it by iteration. Points outside a fixed longitude/latitude box come back
 * unchanged in both directions, and convertLatLng applies the forward conversion for only one map
 * source.
 */
package app.data.db;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;

/**
 * 坐标转换工具类
 *
 */
public class CoordConverter {

	public static double EPSILON = 1e-6;
	/**
	 * 椭球的长半轴
	 */
	private static double SEMI_MAJOR_AXIS = 6378245;
	/**
	 * 椭球的第一偏心率平方
	 */
	private static double ECCENTRICITY_SQ = 0.006693421622965823;

	/**
	 * Returns an offset, not a position: the latitude field holds the degrees to add to latitude
	 * and the longitude field the degrees to add to longitude. Both are computed relative to
	 * 105°E, 35°N.
	 */
	private static LatLng calcDelta(LatLng wgsLoc) {
		final double WGS_LON = wgsLoc.longitude;
		final double WGS_LAT = wgsLoc.latitude;
		final double RAD_UNIT = Math.PI / 180.0;
		final double X_PI = Math.PI;

		double dLat = transformLat(WGS_LON - 105.0, WGS_LAT - 35.0);
		double dLon = transformLng(WGS_LON - 105.0, WGS_LAT - 35.0);

		double radLat = WGS_LAT / 180.0 * X_PI;
		double magic = Math.sin(radLat);
		magic = 1 - ECCENTRICITY_SQ * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Turns the distance-like term into degrees by dividing by the meridian radius of
		// curvature a(1−e²)/(1−e²sin²φ)^1.5 times π/180. The longitude term below divides by the
		// parallel radius a·cosφ/√(1−e²sin²φ) instead.
		dLat = (dLat * 180.0)
				/ ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtMagic) * X_PI);
		dLon = (dLon * 180.0)
				/ (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * X_PI);

		return new LatLng(dLat, dLon);
	}

	public static Boolean isInChina(LatLng wgsLoc) {
		double lat = wgsLoc.latitude;
		double lon = wgsLoc.longitude;
		// Inclusive rectangle test only; no finer boundary is checked.
		boolean isIn = lon >= 72.004 && lon <= 137.8347 && lat >= 0.8293
				&& lat <= 55.8271;
		return isIn;
	}

	/**
	 * GCJ-02 to WGS-84
	 * <p>
	 * 迭代逼近，直到正向转换结果与输入的差值不超过 EPSILON
	 * </p>
	 * 
	 * @param gcjLoc
	 * @return
	 */
	public static LatLng gcj02ToWgs84(LatLng gcjLoc) {
		if (!isInChina(gcjLoc))
			return gcjLoc;
		LatLng wgsLoc = gcjLoc.clone();
		LatLng delta = calcDelta(wgsLoc);
		LatLng gcjCalcu = new LatLng(wgsLoc.latitude + delta.latitude, wgsLoc.longitude + delta.longitude);
		double dLon = gcjCalcu.longitude - gcjLoc.longitude;
		double dLat = gcjCalcu.latitude - gcjLoc.latitude;

		// Fixed-point iteration: the guess starts at the GCJ-02 input, and each round moves it
		// back by the forward error. For example, if the guess maps 0.002° north of the target, it
		// is moved 0.002° south. The loop runs until both errors are within EPSILON (1e-6
		// degrees).
		while (Math.abs(dLon) > EPSILON || Math.abs(dLat) > EPSILON) {
			wgsLoc = new LatLng(wgsLoc.latitude - dLat, wgsLoc.longitude - dLon);
			delta = calcDelta(wgsLoc);
			gcjCalcu = new LatLng(wgsLoc.latitude + delta.latitude, wgsLoc.longitude + delta.longitude);
			dLon = gcjCalcu.longitude - gcjLoc.longitude;
			dLat = gcjCalcu.latitude - gcjLoc.latitude;
		}

		return wgsLoc;
	}

	public static boolean isValidLatLng(double lat, double lng) {
		return lat <= 90 && lat >= -90 && lng >= -180 && lng <= 180;
	}

	private static double transformLat(double x, double y) {
		final double X_PI = Math.PI;
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * X_PI) + 20.0 * Math.sin(2.0 * x
				* X_PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * X_PI) + 40.0 * Math.sin(y / 3.0 * X_PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * X_PI) + 320 * Math.sin(y * X_PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * WGS-84 to GCJ-02
	 * 
	 * @param wgsLoc
	 * @return the model after convert
	 */
	public static LatLng wgs84ToGcj02(LatLng wgsLoc) {
		if (!isInChina(wgsLoc))
			return wgsLoc;
		// The value held here is only the offset from calcDelta, which is added to the input to
		// give the shifted point.
		LatLng gcjLoc = calcDelta(wgsLoc);
		return new LatLng(wgsLoc.latitude + gcjLoc.latitude, wgsLoc.longitude + gcjLoc.longitude);
	}

	public static LatLng convertLatLng(LatLng wgsLoc) {
		// Only mapSource 131 gets the WGS-84 to GCJ-02 shift; any other source receives the input
		// unchanged.
		return MainActivity2.mapSource == 131 ? wgs84ToGcj02(wgsLoc) : wgsLoc;
	}

	private static double transformLng(double x, double y) {
		final double X_PI = Math.PI;

		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * X_PI) + 20.0 * Math.sin(2.0 * x
				* X_PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * X_PI) + 40.0 * Math.sin(x / 3.0 * X_PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * X_PI) + 300.0 * Math.sin(x / 30.0
				* X_PI)) * 2.0 / 3.0;
		return ret;
	}
}
