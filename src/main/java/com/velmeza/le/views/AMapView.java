/*
 * Shows an AMap map with an optional title inside a RelativeLayout and paints point-density
 * heatmaps over it. The bundle constructor inflates the layout, starts the map's lifecycle and
 * calls init(), which registers this view for the map-loaded event. onMapLoaded centres the camera
 * and then uses a worker thread and hotmapHandler to build a first heatmap from the bundled
 * locations resource. updateHotMap later fetches points from the server through a Volley queue and
 * replaces every overlay with a heatmap of them. The queue runs only while the view is attached to
 * a window.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMapView extends RelativeLayout implements
        AMap.OnMapLoadedListener {
    private Context mcontext;
    private MapView mapView;
    private View uiView;
    private AMap aMap;
    // 定义一个UiSettings对象
    private UiSettings mUiSettings;
    private TextView tvTitle;
    /**
     * This is null when the view is built by the AttributeSet constructors, which is why the
     * attach and detach callbacks check it.
     */
    private RequestQueue queue;

    /**
     * Paired by index with ALT_HEATMAP_GRADIENT_START_POINTS, so both arrays must keep the same
     * length; intensity 0 is fully transparent, 0.2 gets rgb(125,191,0) and 1.0 full red.
     */
    private static final int[] ALT_HEATMAP_GRADIENT_COLORS = {
            Color.argb(0, 0, 0, 255), Color.argb(170, 0, 255, 0), Color.rgb(125, 191, 0),
            Color.rgb(185, 71, 0), Color.rgb(255, 0, 0) };

    public static final float[] ALT_HEATMAP_GRADIENT_START_POINTS = { 0.0f, 0.10f, 0.20f,
            0.60f, 1.0f };

    public static final Gradient ALT_HEATMAP_GRADIENT = new Gradient(ALT_HEATMAP_GRADIENT_COLORS,
            ALT_HEATMAP_GRADIENT_START_POINTS);


    // 北京市经纬度
    public static final LatLng BEIJING = new LatLng(39.90403, 116.407525);
    // 北京市中关村经纬度
    public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.315495);
    // 上海市经纬度
    public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);
    // 方恒经纬度
    public static final LatLng FANGHENG = new LatLng(39.989614, 116.481763);

    public static final LatLng CHENGDU = new LatLng(30.679879, 104.064855);

    public static final LatLng XIAN = new LatLng(34.341568, 108.940174);

    public static final LatLng ZHENGZHOU = new LatLng(34.7466, 113.625367);

    public AMapView(Context context, Bundle savedInstanceState,boolean is_showtitle) {
        super(context);
        this.mcontext = context;
        queue = Volley.newRequestQueue(mcontext);
        uiView = LayoutInflater.from(context).inflate(R.layout.list_item_amap, this);
        mapView = (MapView) uiView.findViewById(R.id.map);
        // The MapView must receive onCreate before init() asks it for its AMap.
        mapView.onCreate(savedInstanceState);
        tvTitle = (TextView) uiView.findViewById(R.id.title);
        if (is_showtitle) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        init();
    }

    private void init() {
        // This guard makes init() set up the listeners and UI settings only once per view.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    System.out.println("zoom level is:"+cameraPosition.zoom);
                }

                @Override
                public void onCameraChange(CameraPosition arg0) {

                }
            });
            mUiSettings.setZoomControlsEnabled(true);
            aMap.setOnMapLoadedListener(this);

            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Unlike the bundle constructor, this constructor and the next neither inflate the layout nor
     * call init(), so mapView, aMap and queue stay null.
     */
    public AMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The queue's threads stop while the view is off the window and start again when it is back. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (queue != null)
            queue.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (queue != null)
            queue.stop();
    }

    @Override
    public void onMapLoaded() {
        // Centres on latitude 39, longitude 116 at zoom level 4 before the first heatmap is drawn.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39, 116),4));

        // The worker only posts message 0; hotmapHandler then reads the resource and adds the
        // overlay on the thread that created the handler, the one that built this view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Message msg = new android.os.Message();  //创建消息
                msg.what = 0;              //标识
                hotmapHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Asks the server for pid "1", gender 0 and type "location"; the heatmap is replaced later,
     * when the response arrives, not before this returns.
     */
    public void updateHotMap(String mid){
        getLocationsData("1",mid,"location",0);
    }

    /**
     * The bubble is inflated with no parent, and drawMarkers then turns it into a marker icon.
     */
    public View getBubble(String number){
        View view = LayoutInflater.from(mcontext).inflate(R.layout.layout_bubble, null);
        TextView tv_count = (TextView)view.findViewById(R.id.tvcount);
        tv_count.setText(number);
        return view;
    }


    /**
     * Each call adds one more marker showing num, and markers stay until the next aMap.clear() in
     * initDataAndHeatMap(List).
     */
    public void drawMarkers(LatLng latlng,int num) {
        View view = getBubble(num + "");
        aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(BitmapDescriptorFactory.fromView(view))
                .draggable(true));

        Log.e("locinfo","添加地图上位置");
    }

    private List<LatLng> getLocations() {
        List<LatLng> list = new ArrayList<LatLng>();
        InputStream inputStream = getResources().openRawResource(R.raw.locations);
        Scanner scanner = new Scanner(inputStream);
        // The "\\A" delimiter matches only the start of input, so next() returns the whole
        // resource as one token.
        String json = scanner.useDelimiter("\\A").next();
        scanner.close();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Keeps every fifth entry (indices 0, 5, 10 and so on), so a 12-element array
                // yields 3 points.
                if(i%5 == 0) {
                    JSONObject object = array.getJSONObject(i);
                    double lat = object.getDouble("lat");
                    double lng = object.getDouble("lng");
                    list.add(new LatLng(lat, lng));
                }
            }
        } catch (Exception e) {
            // A parse error ends the loop, and the points gathered so far are still returned.
            e.printStackTrace();
        }
        return list;
    }

    private void initDataAndHeatMap(){

        // Adds the overlay without clearing the map, unlike the List overload used for server
        // data.
        HeatmapTileProvider heatmapTileProvider =new HeatmapTileProvider.Builder().data(getLocations())
                .gradient(ALT_HEATMAP_GRADIENT).build();
        aMap.addTileOverlay( new TileOverlayOptions()
                .tileProvider(heatmapTileProvider));
    }

    /*加载热力图的Handler*/
    private Handler hotmapHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only message 0, sent from onMapLoaded, triggers the resource-based heatmap.
            switch (msg.what) {
                case 0:
                    initDataAndHeatMap();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initDataAndHeatMap(List<LatLng> pts){

        HeatmapTileProvider heatmapTileProvider =new HeatmapTileProvider.Builder().data(pts)
                .gradient(ALT_HEATMAP_GRADIENT).build();
        // clear() removes the earlier heatmap and any markers, so each response shows only its own
        // points.
        aMap.clear();
        aMap.addTileOverlay( new TileOverlayOptions()
                .tileProvider(heatmapTileProvider));
    }



        private void getLocationsData(String pid,String majorid,
                                      String type,int gender){
        String url;
            // The query always asks for ages 1 to 20; pid, majorid, gender and type are appended
            // as given.
            url = AppContext.baseUrl +"/new_admin/spread/student.action?pid="+pid
                    +"&majorid="+majorid
                    +"&gender=" + gender
                    +"&fromage=" + 1
                    +"&toage=" + 20
                    + "&type=" + type;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject dataJson=new JSONObject(response);
                            // The "data" value holds a JSON array of objects with lat and lng,
                            // which Gson turns into LngLat items.
                            String content = dataJson.getString("data");
                            System.out.println("type content:"+content);
                            List<LngLat> datas = GsonUtils.json2List(content ,new TypeToken<List<LngLat>>() {
                            });
                            List<LatLng> ptlist = new ArrayList<LatLng>();

                            for(LngLat dd: datas){
                                double lng = dd.lng;
                                double lat = dd.lat;
                                // lat is passed first because LatLng takes latitude, then
                                // longitude.
                                ptlist.add(new LatLng(lat,lng));
                            }

                            initDataAndHeatMap(ptlist);
                        }catch (Exception ex){
                            // A parse failure is only printed, and the current heatmap stays on
                            // the map.
                            System.out.println("json err:"+ex);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("VolleyError:"+error);
                    }
                });
        // While the view is detached the queue is stopped, so the request waits until the view is
        // attached again.
        queue.add(stringRequest);
    }

    /**
     * Gson fills lat and lng by matching the JSON field names.
     */
    public class LngLat{
        double lat;
        double lng;
    }
}
