// Stand-in for AMap's AMap (com.amap.api.maps), the map controller of the plain MapView: it keeps the camera,
// markers and listeners; a camera move made in code reports change and finish on the main thread afterwards, a
// drag on the view pans the camera, reporting each change and the finish when the finger lifts.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private float lastX;
    private float lastY;
    private boolean dragged;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // No traffic layer or map styles are drawn.
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void reloadMap() {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Starts or stops the location source; the my-location layer itself is not drawn. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) {
                locationSource.activate(location -> {
                });
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        final CameraPosition moved = camera;
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
                cameraChangeListener.onCameraChangeFinish(moved);
            }
        });
    }

    /** A touch on the MapView. */
    void touch(MotionEvent e) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Degrees of longitude per pixel on 256-pixel tiles; a latitude degree is longer by 1/cos.
                double perPixel = 360 / (256 * Math.pow(2, camera.zoom));
                double lat = camera.target.latitude;
                camera = new CameraPosition(new LatLng(lat + (e.getY() - lastY) * perPixel * Math.cos(Math.toRadians(lat)),
                        camera.target.longitude - (e.getX() - lastX) * perPixel), camera.zoom);
                dragged = true;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged && cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
                break;
        }
        lastX = e.getX();
        lastY = e.getY();
    }
}
