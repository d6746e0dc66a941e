/*
 * Shows a pharmacy shop on a map and pops up its details when its marker is tapped. onCreate reads
 * the shop passed in the intent, sets up a location client with a listener, and adds one marker
 * that carries the shop in its extra bundle. The marker-click listener reads that shop back from
 * the bundle and shows an info window, and a tap on the map hides it again. addOverLay and
 * getMyLocation both add markers to mOverlayList, which zoomToSpan reads to fit the camera over
 * every marker. onDestroy unregisters the listener, stops the client and destroys the map view.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemQueryShops;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.MyLocationListener;

import java.util.ArrayList;

/**
 * 药店位置地图页面
 */ 
@ContentView(R.layout.activity_bmap)
public class DrugStorePlaceActivity extends ICActivity {
	/**
	 * MapView 是地图主控件
	 */
	@ViewInject(R.id.bmapView)
	private MapView mapView;
	/**
	 * Taken from mapView in onCreate; every overlay, camera and info window call goes through it,
	 * so it must be set before addOverLay runs.
	 */
	private BaiduMap baiduMap;
	/**
	 * Replaced each time popInfoWindow runs, so it holds only the most recently shown popup.
	 */
	private InfoWindow infoWindow;
	/**
	 * 声明LocationClient类
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Used only by getMyLocation, which builds the options and then adds the user's own marker
	 * once.
	 */
	private Overlay mOverlay;
	private OverlayOptions mOverlayOptions;

	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy; unregistering
	 * needs that exact object.
	 */
	public MyLocationListener myListener = new MyLocationListener();

	// 存放标签数据
	ArrayList<Overlay> mOverlayList = new ArrayList<Overlay>();

	/**
	 * Lets only the first location fix move the camera and add the user's marker; later fixes just
	 * update the location data.
	 */
	boolean isFirstLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Fills mapView from the layout through the @ViewInject field, so it must run before
		// mapView.getMap() below.
		ViewUtils.inject(this);
		baiduMap = mapView.getMap();
		// 普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// The caller must put an ItemQueryShops under "itemQueryShops"; with no extras getExtras()
		// returns null and this chain throws.
		ItemQueryShops itemQueryShops = (ItemQueryShops) getIntent().getExtras()
				.getSerializable("itemQueryShops");

		// 声明LocationClient类
		this.mLocationClient = new LocationClient(getApplicationContext());
		// Options are applied to the client before the listener is registered.
		this.initLocation();
		// 注册监听函数
		this.mLocationClient.registerLocationListener(this.myListener);
		
		// Runs after baiduMap is assigned because addOverLay and zoomToSpan both use it.
		addOverLay(itemQueryShops);
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping any empty spot on the map closes the open shop popup.
				baiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// Returning false leaves taps on map points of interest to the SDK's default
				// handling.
				return false;
			}
		});

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// The user's own marker is built without extraInfo, so it takes the null branch
				// and is left to default handling.
				Bundle extraInfo = marker.getExtraInfo();
				if (extraInfo == null) {
					return false;
				}

				ItemQueryShops itemQueryShops = (ItemQueryShops) extraInfo.getSerializable("itemQueryShops");

				if (itemQueryShops != null) {
					popInfoWindow(marker, itemQueryShops);
				}

				// The tap is consumed once a bundle exists, even if it holds no shop and no popup
				// is shown.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregister with the same listener, then stop the client before destroying the map view
		// and the activity.
		this.mLocationClient.unRegisterLocationListener(this.myListener);
		this.mLocationClient.stop();
		mapView.onDestroy();
		super.onDestroy();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		// Location results are returned as bd09ll latitude and longitude.
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		this.mLocationClient.setLocOption(option);
	}


	private void addOverLay(ItemQueryShops itemQueryShops) {

		// Latitude and longitude arrive as strings, so they are trimmed and parsed; for example "
		// 31.23 " becomes 31.23. A null or non-numeric value throws here.
		LatLng point = new LatLng(Double.parseDouble(itemQueryShops.getShopLatitude().trim()), 
				Double.parseDouble(itemQueryShops.getShopLongitude().trim()));
		// 构建图标
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.track_map_icon);

		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bitmapDescriptor).zIndex(9).draggable(true);

		((MarkerOptions) option).animateType(MarkerOptions.MarkerAnimateType.drop);
		
		// The marker-click listener reads this bundle back under the same "itemQueryShops" key, so
		// both keys must match.
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemQueryShops", itemQueryShops);
		((MarkerOptions) option).extraInfo(bundle);
		
		// addOverlay returns the marker, which is kept so zoomToSpan can include its position.
		mOverlayList.add(baiduMap.addOverlay(option));

		zoomToSpan();
	}

	/**
	 * 调整放大级别，让所有marker都展示在地图中
	 */

	public void zoomToSpan() {
		if (baiduMap == null) { return; }

		Log.i("test", mOverlayList.size() + "+++++++++++++++++");
		if (mOverlayList.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay overlay : mOverlayList) {
				// This cast relies on every entry being a Marker, which holds because both places
				// that add to the list use MarkerOptions.
				Marker m = (Marker) overlay;
				m.getPosition();
				builder.include(m.getPosition());
			}
			// First fits the camera to the bounds of every marker; the second update then applies
			// a fixed zoom level of 15.
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
			baiduMap.setMapStatus(MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().zoom(15).build()));
		}
	}

	/**
	 * Reassigned on every popInfoWindow call, so these point at the views of the latest popup.
	 */
	TextView tv_add;
	TextView tv_store;
	TextView tv_tel;
	TextView tv_ShopMerchantName;

	private void popInfoWindow(Marker marker, ItemQueryShops itemQueryShops) {
		View title = LayoutInflater.from(this).inflate(
				R.layout.pop_baidu_item, null);
		LinearLayout lin = (LinearLayout) title.findViewById(R.id.lin);
		tv_add = (TextView) title.findViewById(R.id.tv_add);
		tv_store = (TextView) title.findViewById(R.id.tv_store);
		tv_tel = (TextView) title.findViewById(R.id.tv_tel);
		tv_ShopMerchantName = (TextView) title.findViewById(R.id.tv_ShopMerchantName);
		

		// The shop name and merchant get Chinese labels; phone and address are shown as they come.
		tv_store.setText("药店名称 :" + itemQueryShops.getShopName());
		tv_ShopMerchantName.setText("所属商家 :" + itemQueryShops.getShopMerchantName());
		tv_tel.setText(itemQueryShops.getShopPhone());
		tv_add.setText(itemQueryShops.getShopAddress());
		
		// Clicking anywhere on the popup view calls this listener through the view's click handler
		// below, which closes the window.
		final InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				baiduMap.hideInfoWindow();
			}
		};

		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onInfoWindowClick();
			}
		});
		// The popup is anchored at the marker's position with a vertical offset of 1.
		infoWindow = new InfoWindow(title, marker.getPosition(),
				1);
		baiduMap.showInfoWindow(infoWindow);

		// The layout animation starts after the window is shown, so it plays in the visible popup.
		lin.startLayoutAnimation();
	}
	

	/**
	 * 显示我的位置
	 * @param location
	 */
	private void getMyLocation(BDLocation location) {
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		
		BitmapDescriptor bitmapDescriptor = 
				  BitmapDescriptorFactory.
				  fromResource(R.mipmap.nav_turn_via_1_s);
				// 构建MarkerOption，用于在地图上添加Marker  
				mOverlayOptions = new MarkerOptions()
					.position(point)
					.icon(bitmapDescriptor)
					.zIndex(9)
					.draggable(true);
		
		
		
		// map view 销毁后不在处理新接收的位置
		if (location == null || mapView == null) { return; }
		
		// 设置定位数据
		MyLocationData locData = new MyLocationData.
				Builder()
				.accuracy(location.getRadius())
		 //	 此处设置方向信息，顺时针0-360
				.direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude())
				.build();
		
		// Updates the location layer with the fix's accuracy radius and a fixed direction of 100.
		baiduMap.setMyLocationData(locData);
		
		// 第一次定位时，将地图位置移动到当前位置
		
		if (isFirstLoc) {
			// The flag is cleared first so this block runs only for the first fix.
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			baiduMap.animateMapStatus(u);
			
			// 在当前位置添加标签
			mOverlay = baiduMap.addOverlay(mOverlayOptions);
            mOverlayList.add(mOverlay);
            
            zoomToSpan();
		}
	}

}
