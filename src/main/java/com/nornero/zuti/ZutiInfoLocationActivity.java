/*
 * Shows an info page for the stop currently selected in the shared AppState.network or, when there
 * is none, for its stored Address, and lets the user route from or to that place. onCreate gathers
 * a title, category, details and coordinates from whichever source is present and concatenates
 * them into HTML for the WebView. onClick repeats the same stop-or-address choice, resolving it to
 * a station on the active map, writes that station back into AppState.network and finishes with
 * RESULT_OK. The three buttons only act when the network is loaded.
 */
package com.nornero.zuti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.Coordinate;

public class ZutiInfoLocationActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Holds the page markup assembled in onCreate before it is handed to the WebView.
	 */
	String html;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		WebView wbv = (WebView) findViewById(R.id.wbvInfo);
		double dMapLatitude, dMapLongitude;
		dMapLatitude = 0.0;
		dMapLongitude = 0.0;
		// Scratch coordinate that pointToCoordinate fills when a stop has no GPS position of its
		// own.
		Coordinate c = new Coordinate(0, 0);
		// Get the first Location
		Station2 s = AppState.network.getSelectedStop();
		// The station branch needs both the stop and its region; if either is null the address
		// branch is tried instead.
		Region l = AppState.network.findRegion(s);
		// Get the second Location
		Address a = AppState.network.getAddress();
		boolean bRenderPage = false;
		String szSummary = null;
		String szAddress = null;
		String szDetails = null;
		boolean bEstimatedPosition = false;
		// If we have a Station
		if (s != null && l != null) {
			setTitle(s.name);
			szSummary = new String(s.name);
			// Region names carry a prefix that is stripped for display, e.g.
			// "##TappableLocations_Parks" shows as "Parks".
			szAddress = new String(l.name).replace("##TappableLocations_", "");
			if (s.code != null)
				szDetails = new String(s.code);
			// If the Station has no coordinates of its own
			if (s.latitude == 0 && s.longitude == 0) {
				// Estimate them from the Station's map position
				if (AppState.network.pointToCoordinate(new Point(s.x, s.y), c)) {
					// Flags the position as estimated so the GPS heading later gets an asterisk;
					// if the conversion fails the coordinates stay at 0,0 and both the
					// nearest-stop and GPS sections are skipped.
					bEstimatedPosition = true;
					dMapLatitude = c.latitude;
					dMapLongitude = c.longitude;
				}
			} else {
				// Get the coordinates for the Station
				dMapLatitude = s.latitude;
				dMapLongitude = s.longitude;
			}
			bRenderPage = true;
		} else if (a != null) {
			// Missing address lines become empty strings so the concatenated HTML never contains
			// "null".
			if (a.getAddressLine(0) != null) {
				szSummary = a.getAddressLine(0);
			} else {
				szSummary = "";
			}
			if (a.getAddressLine(1) != null) {
				szAddress = a.getAddressLine(1);
			} else {
				szAddress = "";
			}
			// Phone and then URL, on a new line, are appended; with neither present the string
			// stays empty and the Details section is left out.
			szDetails = "";
			if (a.getPhone() != null)
				szDetails += a.getPhone();
			if (a.getUrl() != null)
				szDetails += "<br>" + a.getUrl();
			dMapLatitude = a.getLatitude();
			dMapLongitude = a.getLongitude();
			bRenderPage = true;
		}
		if (bRenderPage) {
			html = "<head><link rel='stylesheet' type='text/css' href='file:///android_asset/Zuti.css'></link></head>";
			html += "<body style='background-color:#cccccc;padding-top:4px;'>";
			html += "<div class='zuti'>";
			html += "<div class='head'>";
			html += "<font color=blue>";
			html += "Location";
			html += "</font>";
			html += "</div>";
			html += "<div class='summary'>";
			html += szSummary;
			html += "</div>";
			html += "<div class='head'>";
			html += "<font color=blue>";
			html += "Category";
			html += "</font>";
			html += "</div>";
			html += "<div class='summary'>";
			html += szAddress;
			html += "</div>";
			// Services are listed only for a stop whose region name equals the active map name; an
			// address, or a stop in another region, gets the nearest-stop line instead.
			if (s != null
					&& szAddress.compareTo(AppState.network.getActiveMapName()) == 0) {
				html += "<div class='head'>";
				html += "<font color=blue>";
				html += "Services";
				// With more than one active map node, the first node's name is appended to the
				// heading.
				if (AppState.network.countMapNodes() > 1) {
					html += " - ";
					html += AppState.network.getFirstActiveMapNode().name;
					html += " ";
				}
				html += "</font>";
				html += "</div>";
				// Show services
				RouteNode rs;
				LineService sv;
				int iServices;
				rs = AppState.network.findNode(s);
				// selectLine is called once with true, discarding its result, then with false
				// until it returns null; each non-null result becomes one coloured bar.
				RoutePlanner.selectLine(rs, true);
				iServices = 0;
				while ((sv = RoutePlanner.selectLine(rs, false)) != null) {
					iServices++;
					html += "<div class='servicebar' ";
					html += "style='background-color:#";
					// Packs the 0–255 channels as 0xRRGGBB; e.g. red 0, green 25, blue 168 gives
					// 6568, hex "19a8", padded to "0019a8".
					int iColour = sv.red * 65536 + sv.green * 256 + sv.blue;
					String szColour = Integer.toHexString(iColour);
					while (szColour.length() < 6)
						szColour = "0" + szColour;
					html += szColour;
					html += "; color:#";
					// Weighted luminance chooses the text colour; pure red gives 0.3, below 0.5,
					// so its text is white.
					double dBrightness = ((double) sv.red / 255.0) * 0.3
							+ ((double) sv.green / 255.0) * 0.59
							+ ((double) sv.blue / 255.0) * 0.11;
					if (dBrightness < 0.5)
						html += "FFFFFF"; // dark
					else
						html += "000000"; // light
					html += "'>";
					html += sv.name;
					html += "</div>";
				}
				// A stop with no services still gets a single white "None" bar.
				if (iServices == 0) {
					html += "<div class='servicebar' ";
					html += "style='background-color: #FFFFFF; ";
					html += "color: #000000'>";
					html += "None";
					html += "</div>";
				}
			} else {
				// Show Nearest Station
				if (dMapLatitude != 0 || dMapLongitude != 0) {
					Station2 sn;
					sn = AppState.network.findNearestStation(dMapLatitude,
							dMapLongitude);
					if (sn != null) {
						double dMetres = RoutePlanner.distance(new Coordinate(
								dMapLatitude, dMapLongitude), new Coordinate(
								sn.latitude, sn.longitude));
						html += "<div class='head'>";
						html += "<font color=blue>";
						html += "Nearest Stop (Distance)";
						html += "</font>";
						html += "</div>";
						html += "<div class='summary'>";
						html += sn.name;
						html += " (";
						// Shown in whole metres and in miles at 1609.344 m each; e.g. 2414 m
						// prints "2414m/1.50miles)".
						html += String.format("%.0f", dMetres) + "m"
								+ "/"
								+ String.format("%.2f", dMetres / 1609.344)
								+ "miles)";
						html += "</div>";
					}
				}
			}
			if (szDetails != null && szDetails.length() > 0) {
				html += "<div class='head'>";
				html += "<font color=blue>";
				html += "Details";
				html += "</font>";
				html += "</div>";
				html += "<div class='summary'>";
				html += szDetails;
				html += "</div>";
			}
			if (dMapLatitude != 0 || dMapLongitude != 0) {
				html += "<div class='head'>";
				html += "<font color=blue>";
				html += "GPS";
				if (bEstimatedPosition)
					html += "*";
				html += "</font>";
				html += "</div>";
				html += "<div class='summary'>";
				html += String.format("%.5f", dMapLatitude) + ","
						+ String.format("%.5f", dMapLongitude);
				html += "</div>";
			}
			html += "</div>";
			html += "</body>";
			// Runs only when a stop or an address supplied the page content.
			wbv.loadDataWithBaseURL("fake://this/is/not/real", html,
					"text/html", "UTF-8", "");
		}
		// Each button gets this activity as listener only when the network is loaded; otherwise
		// GONE removes it from the layout, so onClick never receives it.
		Button bs = (Button) findViewById(R.id.btnSetStart);
		if (AppState.network.isLoaded()) {
			bs.setOnClickListener(this);
		} else {
			bs.setVisibility(View.GONE);
		}
		Button be = (Button) findViewById(R.id.btnSetEnd);
		if (AppState.network.isLoaded()) {
			be.setOnClickListener(this);
		} else {
			be.setVisibility(View.GONE);
		}
		Button bmm = (Button) findViewById(R.id.btnMinuteMap);
		if (AppState.network.isLoaded()) {
			bmm.setOnClickListener(this);
		} else {
			bmm.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View viewClicked) {
		// s becomes the station to act on; it stays null when none is found, and then no button
		// does anything.
		Station2 s = null;
		Station2 sNearest = null;
		// Get the first Location
		Station2 sRaw = AppState.network.getSelectedStop();
		Region l = AppState.network.findRegion(sRaw);
		// Get the second Location
		Address a = AppState.network.getAddress();
		String szAddress = null;
		// If we have a Station
		if (sRaw != null && l != null) {
			szAddress = new String(sRaw.name);
			// Not a Station itself: use the nearest Station instead
			if (l.name.compareTo(AppState.network.getActiveMapName()) != 0) {
				sNearest = AppState.network.findNearestStationTo(sRaw);
				if (sNearest != null)
					s = sNearest;
			} else {
				// Found a good Station
				s = sRaw;
			}
		} else if (a != null) {
			if (a.getAddressLine(0) != null) {
				szAddress = a.getAddressLine(0);
			}
			sNearest = AppState.network.findNearestStation(a.getLatitude(),
					a.getLongitude());
			if (sNearest != null)
				s = sNearest;
		}
		// The three ids differ, so one branch runs per click; this one also turns the alternate
		// start on and computes the route at once, while start and end only store the station.
		if (viewClicked.getId() == R.id.btnMinuteMap && s != null) {
			AppState.network.setAltStation(s);
			AppState.network.setCurrentStation(s);
			AppState.network.setUseAltStart(true);
			AppState.network.computeRoute();
			// Report success back to the parent
			setResult(RESULT_OK);
			this.finish();
		}
		if (viewClicked.getId() == R.id.btnSetStart && s != null) {
			AppState.network.setStartStation(s);
			AppState.network.setCurrentStation(s);
			AppState.network.setUseAltStart(false);
			// Report success back to the parent
			setResult(RESULT_OK);
			this.finish();
		}
		if (viewClicked.getId() == R.id.btnSetEnd && s != null) {
			AppState.network.setEndStation(s);
			AppState.network.setCurrentStation(s);
			AppState.network.setUseAltStart(false);
			// Report success back to the parent
			setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// CLEAR_TOP closes the activities above an existing Zuti instance instead of stacking
			// a new one.
			Intent intent = new Intent(this, Zuti.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
// class ZutiInfoLocationActivity
