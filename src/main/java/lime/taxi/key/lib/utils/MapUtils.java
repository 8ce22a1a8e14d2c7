/*
 * Map helpers for three jobs: a camera update that fits lat/lng bounds inside padded view edges,
 * switching off map UI controls and gestures, and a per-device teardown rule. cameraForBounds and
 * cameraForBoundsPadding wrap BoundsCameraUpdate, whose getCameraPosition works out target and
 * zoom from the map's current projection when the map applies it.
 */
package lime.taxi.key.lib.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.utils.MathUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MapUtils {

    /**
     * Device codenames compared with Build.DEVICE; the set gives constant-time lookup.
     */
    static String[] problemDevices = new String[]{"ville", "villec2", "ASUS_Z007", "ASUS_Z00D", "msm8x25q_i2", "C1905", "arubaslim", "E5823", "u0", "P731A20", "t03g", "vivo", "LT26w", "vee7ds", "delos3geur", "cp3dug", "ST26i", "Fly", "GT-I9100", "primou", "msm8625_d9", "ASUS_T00I"};
    static Set<String> problemDeviceSet = new HashSet<>(Arrays.asList(problemDevices));

    public static CameraUpdate cameraForBounds(LatLngBounds bounds, int padding) {
        return cameraForBoundsPadding(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate cameraForBoundsPadding(LatLngBounds bounds, int l, int t, int r, int b) {
        return new BoundsCameraUpdate(bounds, l, t, r, b);
    }

    /**
     * Calls onDestroy only when the current device is not in the list; on listed devices the map
     * view is left alone.
     */
    public static void applyDeviceWorkaround(MapView mapView) {
        if (!problemDeviceSet.contains(Build.DEVICE))
            mapView.onDestroy();
    }

    public static void disableMapUiControls(UiSettings mapUiSettings) {
        mapUiSettings.setAttributionEnabled(false);
        mapUiSettings.setCompassEnabled(false);
        mapUiSettings.setLogoEnabled(false);
        mapUiSettings.setRotateGesturesEnabled(false);
        mapUiSettings.setTiltGesturesEnabled(false);
    }

    /**
     * Stores padding as a RectF whose left, top, right and bottom come from l, t, r and b in that
     * order.
     */
    final static class BoundsCameraUpdate implements CameraUpdate {

        public BoundsCameraUpdate(LatLngBounds bounds, RectF padding) {
            this.bounds = bounds;
            this.padding = padding;
        }

        public BoundsCameraUpdate(LatLngBounds bounds, int[] padding) {
            this(bounds, new RectF((float)padding[0], (float)padding[1], (float)padding[2], (float)padding[3]));
        }

        public BoundsCameraUpdate(LatLngBounds bounds, int l, int t, int r, int b) {
            this(bounds, new int[]{l, t, r, b});
        }

        private LatLngBounds bounds;
        private RectF padding;

        public RectF getPadding() {
            return padding;
        }

        public LatLngBounds getBounds() {
            return bounds;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap map) {
            Projection projection = map.getProjection();
            UiSettings uiSettings = map.getUiSettings();
            RectF padding = getPadding();
            PointF bottomRight = new PointF(-Float.MAX_VALUE, -Float.MAX_VALUE);
            PointF topLeft = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
            float height = uiSettings.getHeight();
            for (LatLng boundsLatLng : getBounds().toLatLngs()) {
                PointF boundsPointF = projection.toScreenLocation(boundsLatLng);
                topLeft.x = Math.min(topLeft.x, boundsPointF.x);
                bottomRight.x = Math.max(bottomRight.x, boundsPointF.x);
                topLeft.y = Math.min(topLeft.y, height - boundsPointF.y);
                bottomRight.y = Math.max(bottomRight.y, height - boundsPointF.y);
            }

            float width = bottomRight.x - topLeft.x;
            float boundsHeight = bottomRight.y - topLeft.y;

            float paddedHeight = uiSettings.getHeight() - padding.top - padding.bottom;
            float paddedWidth = uiSettings.getWidth() - padding.left - padding.right;
            float zoomLevelWidth = paddedWidth / width;
            float zoomLevelHeight = paddedHeight / boundsHeight;
            float pixelForBounds = zoomLevelWidth < zoomLevelHeight ? zoomLevelWidth : zoomLevelHeight;
            double zoom = MathUtils.clamp(projection.calculateZoom(pixelForBounds),
                    (float) map.getMinZoomLevel(), (float) map.getMaxZoomLevel());

            // Divides the padding by the scale to get pixels at the current zoom, then grows the
            // box by it. Unequal padding moves the center: right padding 150 at scale 3 adds 50 px
            // on the right only.
            PointF rightTop = new PointF(bottomRight.x + padding.right / pixelForBounds, bottomRight.y + padding.top / pixelForBounds);
            PointF leftBottom = new PointF(topLeft.x - padding.left / pixelForBounds, topLeft.y - padding.bottom / pixelForBounds);
            PointF newPointFCenter = new PointF((rightTop.x + leftBottom.x) / 2, (rightTop.y + leftBottom.y) / 2);
            // Flips y back to screen coordinates before turning the center into a LatLng.
            newPointFCenter.y = height - newPointFCenter.y;
            LatLng center = projection.fromScreenLocation(newPointFCenter);

            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(center);
            builder.zoom((float) zoom);
            // Tilt and bearing are always reset to zero, whatever the camera had before.
            builder.tilt(0.0d);
            builder.bearing(0.0d);

            return builder.build();
        }
    }
}
