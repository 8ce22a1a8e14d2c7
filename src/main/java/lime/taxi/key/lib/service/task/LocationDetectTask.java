/*
 * Detects the user's current address on a background thread and records the outcome in the public
 * state and address fields. run first checks that a location provider is usable. It then polls
 * ClientController for the last location every 300 ms for up to 7 seconds. A fix that is accurate
 * enough is matched first against a nearby history address, then against the nearest address from
 * the settings' provider, and otherwise remains a bare location. Each change of state is reported
 * to the order flow as a success or a failure.
 */
package lime.taxi.key.lib.service.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.utils.AppLogger;

public class LocationDetectTask implements Runnable {

	private final AppLogger logger = AppLogger.getInstance();
	public Address address;
	public DetectState state = DetectState.UNKNOWN;

	public static enum DetectState {
		UNKNOWN,
		FOUND_ADDRESS_EXACT,
		FOUND_ADDRESS_NEAREST,
		FOUND_LOCATION,
		FAIL_NO_COORD,
		FAIL_NO_PROVIDER
	}

	/**
	 * Usable means GPS is enabled, or the network provider is enabled while isNetworkConnected
	 * holds.
	 */
	public static boolean isLocationAvailable(){
		LocationManager manager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		return (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkConnected())
				|| manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Searches history within CLOSEST_RANGE_SEARCH_KM of the fix; a miss leaves address null.
	 */
	private boolean findExactAddress(Location loc) {
		address = ClientController.getInstance().getClosestHistoryAddress(loc.getLatitude(), loc.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM);
		logger.info("r=" + address);
		return address != null;
	}

	/**
	 * Counts Wi-Fi entries that are connected or available, and mobile entries that are connected.
	 */
	private static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) ClientApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		int countEnabled = 0;
		int countConnected = 0;
		int countMobileConnected = 0;
		NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
		for (int i = 0; i < networkInfo.length; i++) {
			if (networkInfo[i].getTypeName().equalsIgnoreCase("WIFI")) {
				if (networkInfo[i].isConnected())
					countConnected++;
				if (networkInfo[i].isAvailable())
					countEnabled++;
			}
			if (networkInfo[i].getTypeName().equalsIgnoreCase("MOBILE"))
				if (networkInfo[i].isConnected())
					countMobileConnected++;
		}

		// mobile data counts only while Wi-Fi is available
		return countConnected > 0 || (countEnabled > 0 && countMobileConnected > 0);
	}

	private boolean findNearestAddress(Location loc) {
		// Accuracy is in metres, so dividing by 1000 compares it in kilometres: for example, 3500
		// m gives 3.5, which is rejected when CLOSEST_RANGE_KM is below that.
		if (loc.getAccuracy() / 1000 > Settings.CLOSEST_RANGE_KM)
			return false;

		List<Address> addresses = ClientController.getInstance().getSettings().getAddressProvider().findNearest(loc.getLatitude(),loc.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM, 1);

		if (addresses != null && addresses.size() > 0) {
			address = addresses.get(0);
			logger.info("found nearestAddr adr="+address);
			return true;
		}

		return false;
	}

	/**
	 * Reports only on a real change, so a repeated state is not reported twice; UNKNOWN has no
	 * case and reports nothing.
	 */
	private void setState(DetectState newState) {
		if (newState != state) {
			logger.info("autodetecting state changed from " + this.state + " to " + newState);
			switch (newState) {
				case FOUND_ADDRESS_EXACT:
				case FOUND_ADDRESS_NEAREST:
				case FOUND_LOCATION:
					ClientController.getInstance().getOrderFlow().reportOrderAddressLocateSuccess(newState.toString());
					break;
				case FAIL_NO_PROVIDER:
				case FAIL_NO_COORD:
					ClientController.getInstance().getOrderFlow().reportOrderAddressLocateFail(newState.toString());
					break;
			}
		}
		this.state = newState;
	}

	@Override
	public void run() {
		logger.info("start");
		if (! isLocationAvailable()) {
			logger.info("no provider");
			setState(DetectState.FAIL_NO_PROVIDER);
			return;
		}
		Location lastLoc;

		ClientController service = ClientController.getInstance();

		// In milliseconds: the loop gives up once more than 7000 ms have passed since start
		// without any location.
		final long waitPeriod = 7000;

		// nanoTime divided by 1,000,000 gives a monotonic millisecond clock that is not affected
		// by wall-clock changes.
		long start = System.nanoTime() / 1000000;
		while (true) {
			logger.info("iter");
			lastLoc = service.getLastLocation();
			if (lastLoc != null) {
				logger.info("loc=" + lastLoc);
				// A fix whose accuracy radius is at least the search range still counts as
				// FOUND_LOCATION, with no address lookup.
				if(lastLoc.getAccuracy()/1000 < Settings.CLOSEST_RANGE_SEARCH_KM){
					if(findExactAddress(lastLoc)){
						setState(DetectState.FOUND_ADDRESS_EXACT);
					}else if(findNearestAddress(lastLoc)){
						setState(DetectState.FOUND_ADDRESS_NEAREST);
					}else{
						setState(DetectState.FOUND_LOCATION);
					}
				}else{
					setState(DetectState.FOUND_LOCATION);
				}
				break;
			} else {
				if (System.nanoTime() / 1000000 - start > waitPeriod) {
					logger.info("delta > waitPeriod");
					setState(DetectState.FAIL_NO_COORD);
					break;
				}
			}
			try {
				// Interruption is ignored, so the loop keeps polling until it gets a fix or times
				// out.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
		}

		logger.info("finish");
	}
}
