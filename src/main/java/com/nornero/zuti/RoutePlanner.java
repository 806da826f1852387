/*
 * Loads one city's binary transit database from an Android raw resource into linked lists of line
 * services, map bounds, info pages, stations, regions with their stops, map graphs, and route
 * nodes with their outgoing sections, then plans journeys over that graph. computeRoute relaxes
 * sections in repeated sweeps from the start node, reverses the winning sections into a forward
 * chain hung on the start node's route field, and turns that chain into the steps list of summary,
 * boarding and stop entries. showRoute and the step cursor methods walk the same chain and check
 * routeValid first. Setters that change the start, end, cost mode, penalty or start mode clear
 * routeValid, and setCity or setTimeZone drop every list and reload. The remaining methods convert
 * between map pixels and latitude/longitude and find stations by name, id, distance or screen
 * position.
 */
package com.nornero.zuti;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Address;
import android.location.Location;

import com.nornero.zuti.core.City;
import com.nornero.zuti.core.Coordinate;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RoutePlanner {
	/**
	 * Sentinel for an unreached cost or transfer count; every node and section label is reset to
	 * it before a search.
	 */
	private int infinity = Integer.MAX_VALUE;
	/**
	 * Holds the entry numbers that load passes to RouteStreamReader.skipEntry before reading each
	 * later block; it is rebuilt on every load.
	 */
	private RouteHeader header = null;
	/**
	 * Heads of singly linked lists chained through their next fields and filled by load in file
	 * order; setCity and setTimeZone null them all before reloading.
	 */
	private Region regions = null;
	private LineService lineServices = null;
	private ImageBounds imageBounds = null;
	private Station stations = null;
	private InfoItem infoItems = null;
	private RouteNode nodes = null;
	private MapNode mapNodes = null;
	private InfoItem selectedInfo = null;
	private Region selectedRegion = null;
	/**
	 * When useAltStart is set, computeRoute starts from this station instead of startStation,
	 * needs no end, and builds no steps; showMarkers then paints the resulting costs.
	 */
	private Station2 altStation = null;
	private Station2 startStation = null;
	private Station2 endStation = null;
	private Station2 selectedStop = null;
	/**
	 * Set to true only by computeRoute; input setters clear it so callers know they must compute
	 * again.
	 */
	private boolean routeValid = false;
	private boolean showStops = true;
	List items = new ArrayList<>();
	private City city;
	private Zuti zuti;
	private boolean useAltStart = false;
	private Address address = null;
	/**
	 * Added to a candidate cost each time the search changes line onto a timetabled section
	 * (interval above zero).
	 */
	private int transferPenalty = 100;
	/**
	 * Filled by computeRoute or buildRouteItems with ValueHolder entries: one SUMMARY first, then
	 * STEP entries for boardings and the arrival, with NOTICE entries for intermediate stops
	 * between them.
	 */
	ArrayList steps = new ArrayList<>();
    private int verbose = 1;
	private boolean locked = false;
	/**
	 * Step cursor written by nextStep, previousStep and gotoStep, which number steps the same way
	 * as getStopCount.
	 */
	private Section currentLeg = null;
	private Station2 currentStop = null;
	private int currentStep = 0;
	private String timeZone;
	/**
	 * 0 ranks labels by lower cost and breaks ties by fewer transfers; 1 ranks by fewer transfers
	 * first and breaks ties by lower cost.
	 */
	private int costMode;
    private int offset = 0;

    private int displayMode = DisplayMode.MARKER;
    private boolean needsRefresh = false;
    private String fromName = "";
    private String toName = "";
    private String searchText = "";
    private String searchOnlineText = "";
    private boolean gpsOn = false;
    private boolean locationPending = false;
    private int routeMode = 0;
    /**
     * A step number waiting for the next nextRouteStep call; zero means none is queued.
     */
    private int pendingStep = 0;

	/**
	 * The database is read at once, so a failed load ends the constructor with the stage-numbered
	 * exception that rethrow passes on.
	 */
	public RoutePlanner(String timeZone, City city, Zuti zuti){
		this.zuti = zuti;
		this.city = city;
		this.timeZone = timeZone;
		this.load();
	}

    /**
     * nodes stays null until load reads at least one route node of the active graph, so this is
     * false after a failed or empty load.
     */
    public final boolean isLoaded(){
        return nodes != null;
    }

	public final void setZuti(Zuti z){
		this.zuti = z;
	}

	public final void setAddress(Address a){
		this.address = a;
	}

	public final Address getAddress(){
		return this.address;
	}

    public final void setDisplayMode(int i){
        this.displayMode = i;
    }

    public final int getDisplayMode(){
        return this.displayMode;
    }

	public final void setLocked(boolean b){
		this.locked = b;
	}
	
	public final boolean isLocked(){
		return this.locked;
	}

	public final boolean isUseAltStart(){
		return this.useAltStart;
	}

    public final void setNeedsRefresh(boolean b){
        this.needsRefresh = b;
    }

    public final boolean isNeedsRefresh(){
        return this.needsRefresh;
    }

    public final void setFromName(String s){
        this.fromName = s;
    }

    public final String getFromName(){
        return this.fromName;
    }

    public final void setToName(String s){
        this.toName = s;
    }

    public final String getToName(){
        return this.toName;
    }

    public final void setCurrentStation(Station2 s){
        this.currentStop = s;
    }

    public final String getSearchText(){
        return this.searchText;
    }

    public final void setSearchText(String s){
        this.searchText = s;
    }

    public final String getSearchOnlineText(){
        return this.searchOnlineText;
    }

    public final void setSearchOnlineText(String s){
        this.searchOnlineText = s;
    }

    public final boolean isGpsOn(){
        return this.gpsOn;
    }

    public final void setGpsOn(boolean b){
        this.gpsOn = b;
    }

    /** a one-shot "locate me" request */
    public final void setLocationPending(boolean b){
        this.locationPending = b;
    }

    public final boolean isLocationPending(){
        return this.locationPending;
    }

    public final boolean isNearestSearch(){
        return true;
    }

    /** 1 = whole route view, 0 = current location */
    public final void toggleRouteMode(){
        // 1 - x flips between 0 and 1; any other starting value would not.
        this.routeMode = 1 - this.routeMode;
    }

    public final int getRouteMode(){
        return this.routeMode;
    }

    public final void clearSelection(){
        this.selectedStop = null;
        this.address = null;
    }

    public final Station2 getLastStation(){
        // Falls back to the journey start when the cursor has not been placed yet.
        return this.currentStop != null ? this.currentStop : this.startStation;
    }

    public final Location getLocation(){
        return (this.zuti == null || this.zuti.getMapView() == null) ? null : this.zuti.getMapView().getLastLocation();
    }

    public final Region getStationData(){
        return this.regions;
    }

    /**
     * setCity returns early when given the city it already holds, so the field is nulled first to
     * force a full reload of the same city.
     */
    public final void refreshStations(boolean force){
        if(force || this.regions == null){
            City c = this.city;
            this.city = null;
            this.setCity(c);
        }
    }

    /** draws the route and makes step n (row id; 0 = the whole route) current at the next nextRouteStep() */
    public final void selectRoute(int n){
        this.showRoute();
        // Values of 0 or below become 1, which gotoStep treats as the start station.
        this.pendingStep = Math.max(1, n);
    }

    public final void nextRouteStep(){
        // A queued step is used exactly once; without one the cursor moves on only while it is
        // below getStopCount, so repeated calls stop at the destination.
        if(this.pendingStep > 0){
            this.gotoStep(this.pendingStep);
            this.pendingStep = 0;
        }else if(this.getStepIndex() < this.getStopCount()){
            this.nextStep();
        }
    }

    /** steps of a failed route: one summary saying why */
    public final void buildRouteItems(){
        // A valid route keeps the steps computeRoute built; only a failed route gets this single
        // summary.
        if(this.routeValid){
            return;
        }
        LineInfo summary = new LineInfo(this);
        summary.failed = true;
        // The message tells apart a missing start or end from a search that found no route.
        summary.message = ((this.startStation == null) || (this.endStation == null)) ? "Journey start or end has not been recognised!\nPlease click back and select a station from the list." : "Sorry, unable to find a route";
        int disabledServices = this.countDisabledServices();
        if(disabledServices > 0){
            // Example: 1 gives "1 Service is Disabled.", 3 gives "3 Services are Disabled.".
            summary.disabledInfo = disabledServices == 1 ? "1 Service is Disabled." : "" + disabledServices + " Services are Disabled.";
        }
        ValueHolder v = new ValueHolder(this);
        v.type = ResultType.SUMMARY;
        v.value = summary;
        this.steps.clear();
        this.steps.add(v);
    }

    /**
     * Clears every piece of route and cursor state but leaves the loaded lists and the start and
     * end stations to the caller.
     */
    private void resetRoute(){
        this.routeValid = false;
        this.useAltStart = false;
        this.altStation = null;
        this.selectedStop = null;
        this.currentStop = null;
        this.currentLeg = null;
        this.currentStep = 0;
        this.steps.clear();
    }

	/**
	 * Loads the database.
	 */
	private void load(){
		// Any Throwable, including the checked Exception thrown below, is passed to rethrow, so
		// load needs no throws clause.
		try{
			byte[] data;
			DataInputStream ins;
			try{
				// The buffer is sized by the city's declared data size, so a larger resource is
				// cut off and a smaller one leaves zeros at the end.
				data = new byte[city.getDataSize()];

				InputStream in = zuti.getResources().openRawResource(city.getResourceId(zuti));
				// InputStream.read may return fewer bytes than asked, so this loop keeps reading
				// until the buffer is full or read reports end of stream.
				for(int r = 0, k; (r < data.length) && ((k = in.read(data, r, data.length - r)) > 0); r += k);
				in.close();
				
				ins = new DataInputStream(new ByteArrayInputStream(data));
			} catch (Exception ex) {
				// Each stage turns any failure into a message naming that stage, and turns
				// OutOfMemoryError into the memory message.
				throw new Exception("Error loading database, stage 0");
			} catch (OutOfMemoryError err){
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}

			try{
				// Entry 0 holds the header: thirteen ints in fixed order, of which load uses the
				// entry numbers for the later blocks.
				RouteStreamReader.skipEntry(ins, 0);

				header = new RouteHeader(this);
				header.firstValue = ins.readInt();
				header.secondValue = ins.readInt();
				header.thirdValue = ins.readInt();
				header.infoEntry = ins.readInt();
				header.lineServiceEntry = ins.readInt();
				header.stationEntry = ins.readInt();
				header.regionEntry = ins.readInt();
				header.mapNodeEntry = ins.readInt();
				header.ninthValue = ins.readInt();
				header.tenthValue = ins.readInt();
				header.eleventhValue = ins.readInt();
				header.twelfthValue = ins.readInt();
				header.boundsEntry = ins.readInt();
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 1");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}

			try{
				// Line service block: a count, then per record five ints (id, red, green, blue,
				// code) and a padded string name.
				RouteStreamReader.skipEntry(ins, header.lineServiceEntry);
				int n = ins.readInt();
				for(int i = 0; i < n; ++i){
					LineService item = new LineService(this);
					item.id = ins.readInt();
					item.red = ins.readInt();
					item.green = ins.readInt();
					item.blue = ins.readInt();
					item.code = ins.readInt();
					item.name = readString(ins);
					addLineService(item);
				}
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 2");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}

			try{
				// Bounds block: geographic corners as doubles, then pixel corners as ints.
				RouteStreamReader.skipEntry(ins, header.boundsEntry);
				int n = ins.readInt();
				for(int i = 0; i < n; ++i){
					ImageBounds item = new ImageBounds(this);
					item.north = ins.readDouble();
					item.west = ins.readDouble();
					item.south = ins.readDouble();
					item.east = ins.readDouble();
					item.lonSpan = item.east - item.west;
					// A box that crosses the 180 degree meridian has east below west; adding 360
					// fixes the span, e.g. west 170 and east -170 give -340 + 360 = 20.
					if(item.lonSpan < 0){
						item.lonSpan += 360;
					}
					item.latSpan = item.north - item.south;
					item.left = ins.readInt();
					item.top = ins.readInt();
					item.right = ins.readInt();
					item.bottom = ins.readInt();
					item.width = item.right - item.left;
					item.height = item.bottom - item.top;
					addBounds(item);
				}
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 2.5");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}

			try{
				// Info block: a count, then a name and an HTML string per item.
				RouteStreamReader.skipEntry(ins, header.infoEntry);
				int n = ins.readInt();
				for(int i = 0; i < n; ++i){
					InfoItem item = new InfoItem(this);
					item.name = readString(ins);
					item.html = readString(ins);
					addInfoItem(item);
				}
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 2.5");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}


			try{
				// Flat station list searched by findStation when sections name their station.
				RouteStreamReader.skipEntry(ins, header.stationEntry);
				int n = ins.readInt();
				for(int i = 0; i < n; ++i){
					Station item = new Station(this);
					item.id = ins.readInt();
					item.name = readString(ins);
					addStation(item);
				}
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 3");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}


			try{
				// The block entry holds the region count; each region's header sits at entry
				// regionEntry + 1 + i and gives the entry of its station records, the station
				// count and how many of those carry names.
				RouteStreamReader.skipEntry(ins, header.regionEntry);
				int n = ins.readInt();
				for(int i = 0; i < n; ++i){
					RouteStreamReader.skipEntry(ins, header.regionEntry + 1 + i);
					int offset = ins.readInt();
					int nStations = ins.readInt();
					int nNames = ins.readInt();

					Region region = new Region(this);
					region.type = ins.readInt();
					region.name = readString(ins);
					addRegion(region);

					RouteStreamReader.skipEntry(ins, offset);
					for(int j = 0; j < nStations; ++j){
						Station2 item = new Station2(this);
						item.id = ins.readInt();
						item.x = ins.readInt();
						item.y = ins.readInt();
						item.latitude = ins.readDouble();
						item.longitude = ins.readDouble();
						// Only the first nNames stations store a name and code; the rest keep name
						// null, which routing and display treat as an unnamed point where no stop
						// is shown and no line change is allowed.
						if(j < nNames){
							item.name = readString(ins);
							item.code = readString(ins);
						}
						addStationTo(region, item);
					}
				}
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 4");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}

			try{
				// Map node block: one record per graph, giving its entry, node count, name and
				// title.
				RouteStreamReader.skipEntry(ins, this.header.mapNodeEntry);
				int n = ins.readInt();
				for(int i = 0; i < n; ++i){
					MapNode mpn = new MapNode(this);
					mpn.entry = ins.readInt();
					mpn.nodeCount = ins.readInt();
					mpn.name = readString(ins);			// name
					mpn.title = readString(ins);			// title
					addMapNode(mpn);
				}
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 5");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}

			MapNode start = null;
			
			try{
				// Picks the graph whose name equals timeZone, falling back to the first graph when
				// none matches; a null timeZone also gives the first.
				start = this.mapNodes;
				if(this.timeZone != null){
					while((start != null) && (start.name.compareTo(this.timeZone) != 0)){
						start = start.next;
					}
					
					if(start == null){
						start = this.mapNodes;
					}
				}

				if(start != null){
					// findStationById only searches the region whose name equals the active
					// graph's title, so the flag must be set before the node loop runs.
					start.active = true;		// set this graph active before reading route nodes
					RouteStreamReader.skipEntry(ins, start.entry);
					int n = start.nodeCount;
					// First pass creates every node and skips its sections, because sections refer
					// to target nodes by list position and those nodes must exist first.
					for(int i = 0; i < n; ++i){
						RouteNode node = new RouteNode(this);
						node.station = this.findStationById(ins.readInt());
						addNode(node);
						// Each section record is seven 4-byte ints, as the second pass reads them,
						// so a count of 3 skips 84 bytes.
						ins.skip(4 * 7 * ins.readInt());
					}
				}
			} catch (Exception ex) {
				ins.close();
				throw new Exception("Error loading database, stage 6");
			} catch (OutOfMemoryError err){
				ins.close();
				throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
			}

			if(start != null){
				try{
					// Second pass rereads the same records in the same order; the 4-byte station
					// id is skipped because the first pass already resolved it.
					RouteStreamReader.skipEntry(ins, start.entry);
					RouteNode tmp = this.nodes;
					while(tmp != null){
						ins.skip(4);
						int n = ins.readInt();
						for(int i = 0; i < n; ++i){
							Section section = new Section(this);
							section.from = tmp;
							// Targets are 0-based positions in the node list, which matches file
							// order because addNode appends.
							section.to = findNodeAt(ins.readInt());
							section.lineIn = ins.readInt();
							section.lineOut = ins.readInt();
							section.service = findLineService(ins.readInt());
							section.station = findStation(ins.readInt());
							section.interval = ins.readInt();
							// Example of the stored interval: 25 becomes 5 and then 10; 12 becomes
							// 24.
							if(section.interval >= 20){
								section.interval = section.interval - 20;
							}
							section.interval = section.interval + section.interval;
							section.duration = ins.readInt();
							addLegTo(tmp, section);
						}
						tmp = tmp.next;
					}
					start.active = true;		// set graph active
				}catch (Exception ex) {
					ins.close();
					throw new Exception("Error loading database, stage 7");
				} catch (OutOfMemoryError err){
					ins.close();
					throw new Exception("Sorry, this device does not have enough memory to load the map database. No route planning, or find features can be used.");
				}
			}
		} catch (Throwable t){
			throw rethrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Regions are matched against this title to find the active region; an empty string comes back
	 * when no graph is active.
	 */
	public final String getActiveMapName(){
		MapNode tmp = this.mapNodes;
		while(tmp != null){
			if(tmp.active){
				return new String(tmp.title);
			}
			tmp = tmp.next;
		}
		return "";
	}

	/**
	 * Linear search by reference, so only the exact Station2 objects the nodes were built with are
	 * found.
	 */
	public final RouteNode findNode(Station2 station){
		if(this.nodes == null){
			return null;
		}
		RouteNode tmp = this.nodes;
		while(tmp != null){
			if(tmp.station == station){
				return tmp;
			}
			tmp = tmp.next;
		}
		return null;
	}

	/**
	 * With selectFlags, marks the node's timetabled sections; otherwise returns the service
	 * of the first marked section and unmarks all sections of that service.
	 */
	public static LineService selectLine(RouteNode node, boolean selectFlags){
		// With selectFlags false, each call returns one service and clears all its pending
		// sections, so repeated calls list each service of the timetabled sections once and then
		// return null.
		Section tmp;
		if(node == null){
			return null;
		}
		if(selectFlags){
			tmp = node.sections;
			while(tmp != null){
				if(tmp.interval > 0){
					tmp.pending = 1;
				}else{
					tmp.pending = 0;
				}
				tmp = tmp.next;
			}
			return null;
		}else{
			tmp = node.sections;
			while(tmp != null){
				if(tmp.pending > 0){
					Section tmp2 = node.sections;
					while(tmp2 != null){
						if(tmp2.service == tmp.service){
							tmp2.pending = 0;
						}
						tmp2 = tmp2.next;
					}
					return tmp.service;
				}
				tmp = tmp.next;
			}
			return null;
		}
	}

	/**
	 * Search labels sections rather than nodes: each section keeps its own cost, transfer count
	 * and back link, so the price of continuing depends on which line arrived. Returns false with
	 * routeValid false when a node is missing, start equals end, or the end is unreached;
	 * otherwise returns true, and outside alt-start mode the steps list is built.
	 */
	public final boolean computeRoute(){
		// Cleared first so every early return leaves no stale route or steps behind.
		this.routeValid = false;
		this.steps.clear();

		if(this.nodes == null){
			return false;
		}

		RouteNode start;
		RouteNode end;
		if(!this.useAltStart){
			start = this.findNode(this.startStation);
		}else{
			start = this.findNode(this.altStation);
		}
		end = this.findNode(this.endStation);
		// Start equal to end only fails in normal mode; alt-start mode has no use for the end.
		if(this.useAltStart == false){
			if(start == end){
				return false;
			}
		}


		if(!this.useAltStart){
			if((start == null) || (end == null)){
				return false;
			}
		}else{
			// Alt-start mode fills costs for the whole graph for showMarkers, so a missing end
			// node is fine.
			if(start == null){
				return false;
			}
		}


		// Resets every label so a previous search, or findNextLegTo's reuse of the same fields,
		// cannot leak into this one.
		RouteNode node = this.nodes;
		while(node != null){
			node.cost = this.infinity;
			node.transfers = this.infinity;
			node.route = null;
			Section tmp = node.sections;
			while(tmp != null){
				tmp.pending = 0;
				tmp.transfers = this.infinity;
				tmp.link = null;
				tmp.cost = this.infinity;
				tmp = tmp.next;
			}
			node = node.next;
		}

		start.cost = 0;
		start.transfers = 0;

		// Timetabled first sections just become pending at their duration; an untimetabled one is
		// settled onto its target at once and seeds that node's onward sections, so boarding after
		// it adds no transfer penalty.
		Section g_from = start.sections;
		while(g_from != null){
			if(g_from.service.disabled == 1){			// this leg belongs to a disabled service - ignore it & check the next one
				g_from = g_from.next;
				continue;
			}
			if(g_from.interval > 0){
				g_from.cost = g_from.duration;
				g_from.transfers = 0;
				g_from.pending = 1;
			}else{
				g_from.cost = g_from.duration;
				g_from.transfers = 0;
				RouteNode tmp = g_from.to;
				tmp.cost = g_from.cost;
				tmp.route = g_from;
				tmp.transfers = 0;
				Section tmp2 = tmp.sections;
				while(tmp2 != null){
					// Sections leading straight back to the start are not seeded.
					if((tmp2.service.disabled != 1) && (tmp2.to != start)){		// ignore disabled services - ignore routes back to start
						tmp2.cost = g_from.cost + tmp2.duration;
						tmp2.link = g_from;
						tmp2.transfers = 0;
						tmp2.pending = 1;
					}
					tmp2 = tmp2.next;
				}
			}
			g_from = g_from.next;
		}

		boolean changed = false;
		// Each sweep relaxes every pending section; the loop ends after a sweep in which no
		// section label improved.
		do{
			changed = false;
			node = this.nodes;
			while(node != null){
				Section leg = node.sections;
				while(leg != null){
					if(leg.pending > 0){
						int cost = leg.cost;
						RouteNode node2 = leg.to;
						int shouldUpdate = 0;
						// The target node keeps the better of its current label and this section's
						// label under costMode; the winning section becomes the node's route, used
						// later to rebuild the path.
						if(costMode == 0){
							if((leg.cost < node2.cost) || ((leg.cost == node2.cost) && (leg.transfers < node2.transfers))){
								shouldUpdate = 1;
							}
						}
						if(costMode == 1){
							if((leg.transfers < node2.transfers) || ((leg.transfers == node2.transfers) && (leg.cost < node2.cost))){
								shouldUpdate = 1;
							}
						}
						if(shouldUpdate > 0){
							node2.cost = cost;
							node2.route = leg;
							node2.transfers = leg.transfers;
						}

						Section tmp = node2.sections;
						int isPlatform = 0;
						// A nameless target node is a point where changing line is refused.
						if(node2.station.name == null){
							isPlatform = 1;
						}
						while(tmp != null){
							int newCost = leg.cost + tmp.duration;
							int isTransfer = 0;
							// A line change is any continuation whose lineIn differs from the
							// arriving lineOut.
							if(leg.lineOut != tmp.lineIn){
								isTransfer = 1;
							}

							if(isTransfer > 0 && isPlatform > 0){
								tmp = tmp.next;
								continue;
							}

							if(tmp.service.disabled == 1){
								tmp = tmp.next;
								continue;
							}

							int newTransferCount = leg.transfers;

							// Only boarding a timetabled section counts as a transfer. Example:
							// arriving cost 300, next duration 40, penalty 100 gives 440 and one
							// more transfer.
							if(isTransfer > 0 && tmp.interval > 0) {
								newCost = newCost + this.transferPenalty;
								newTransferCount = newTransferCount + 1;
							}
							// The labelled block sets shouldUpdate to 1 on an improvement under
							// costMode and falls through to 0 otherwise.
							b1:{
								if(costMode == 0){
									if(newCost < tmp.cost){
										shouldUpdate = 1;
										break b1;
									}else if((newCost == tmp.cost) && (newTransferCount < tmp.transfers)){
										shouldUpdate = 1;
										break b1;
									}
								}
								if(costMode == 1){
									if(newTransferCount < tmp.transfers){
										shouldUpdate = 1;
										break b1;
									}else if((newTransferCount == tmp.transfers) && (newCost < tmp.cost)){
										shouldUpdate = 1;
										break b1;
									}
								}
								shouldUpdate = 0;
							}

							// An improved section is made pending and flags another sweep, so its
							// own onward sections are relaxed in the same or a later sweep.
							if(shouldUpdate > 0){
								tmp.cost = newCost;
								tmp.link = leg;
								tmp.transfers = newTransferCount;
								tmp.pending = 1;
								changed = true;
							}
							tmp = tmp.next;
						}
						// Cleared after its continuations are relaxed; it becomes pending again
						// only if its label improves.
						leg.pending = 0;
					}
					leg = leg.next;
				}
				node = node.next;
			}
		} while(changed);

		// link fields point backwards from the end; this loop reverses them in place so the chain
		// runs forward from start.route. Example: C.link=B, B.link=A becomes A.link=B, B.link=C,
		// C.link=null.
		if(!this.useAltStart){
			if(end.route == null){
				return false;
			}

			Section oldSection = end.route;
			Section newSection = oldSection.link;
			oldSection.link = null;
			end.route = null;
			while(newSection != null){
				Section tmp = newSection.link;
				newSection.link = oldSection;
				oldSection = newSection;
				newSection = tmp;
			}
			start.route = oldSection;


			// If the reversed chain does not begin at the start node, the result is refused.
			if(oldSection.from != start){
				return false;
			}
		}

		this.routeValid = true;

		if(!this.useAltStart){

			RouteNode startNode, endNode;
			int lineCode;
			
			LineInfo summary = new LineInfo(this);
			this.steps.clear();
			if((this.startStation == null) || (this.endStation == null)){
				summary.failed = true;
				summary.message = "Journey start or end has not been recognised!\nPlease click back and select a station from the list.";
				ValueHolder v = new ValueHolder(this);
				v.type = ResultType.SUMMARY;
				v.value = summary;
				steps.add(v);
				return true;
			}


			if(this.routeValid){
				int totalTime;
				startNode = this.findNode(this.startStation);
				endNode = this.findNode(this.endStation);
				Section lastSection = startNode.route;
				lineCode = lastSection.lineIn;

				summary.title = startNode.station.name;
				summary.subtitle = endNode.station.name;
				// Costs are divided by 10 rounding up and read as minutes; e.g. 735 gives 74,
				// shown as "1 h 14 min".
				totalTime = (endNode.cost + 9) / 10;
				if(TimeUnit.MINUTES.toHours(totalTime) > 0){
					summary.duration = String.format("%d h %d min", TimeUnit.MINUTES.toHours(totalTime), TimeUnit.MINUTES.toMinutes(totalTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(totalTime)));
				}else{
					summary.duration = "" + totalTime + " min";
				}
				summary.transfers = "" + endNode.transfers;
				// The graph name is appended only when the database holds more than one graph.
				if((this.mapNodes != null) && (this.mapNodes.next != null)){
					MapNode mnode = this.mapNodes;
					while(mnode != null){
						if(mnode.active){
							break;
						}
						mnode = mnode.next;
					}
					if(mnode != null){
						summary.mapName += mnode.name;
					}
				}
				int disabledServices = this.countDisabledServices();
				if(disabledServices > 0){
					if(disabledServices == 1){
						summary.disabledInfo = "1 Service is Disabled.";
					}else{
						summary.disabledInfo = "" + disabledServices + " Services are Disabled.";
					}
				}

				ValueHolder v = new ValueHolder(this);
				v.type = ResultType.SUMMARY;
				v.value = summary;
				this.steps.add(v);
				// step collects the DirectionInfo entries for one boarding; tmpTags holds them
				// until the next pass through the loop flushes them as a STEP entry.
				StepInfo step = new StepInfo(this);

				ArrayList tmpTags = new ArrayList();
				ArrayList tmpAlternatives = new ArrayList();
				Section lastLeg = null;
				Section firstLeg = null;
				RouteNode lastExit = null;
				RouteNode currentExit = null;
				int currentTag = 1;
				int currentStep = 1;
				// Walks the forward chain once. The order in steps becomes: summary, a STEP per
				// boarding each followed by NOTICE entries for stops on that ride, then the
				// arrival STEP.
				do{
					if(tmpTags.size() != 0){
						step.details.addAll(tmpTags);
						v = new ValueHolder(this);
						v.type = ResultType.STEP;
						v.value = step;
						this.steps.add(v);
						step = new StepInfo(this);
						tmpTags.clear();
						tmpAlternatives.clear();
						currentStep = currentStep + 1;
					}

					if((lastSection == null)){
						break;
					}

					// Nameless points get no entry, but lineCode still advances so the next named
					// station compares against the line that really arrived.
					if(lastSection.from.station.name == null){
						lineCode = lastSection.lineOut;
						lastSection = lastSection.link;
						continue;
					}

					boolean desc = false;
					DirectionInfo detail = new DirectionInfo(this);

					// Boarding at the start; lastLeg is the final section of this ride and
					// currentExit is where that ride ends.
					if(lastSection.from == startNode){
						step.arrivalColor = 0xff000000 | (lastSection.service.red << 16) | (lastSection.service.green << 8) | lastSection.service.blue;
						lastLeg = lastLeg(lastSection);
						detail.text = detail.text + ("Take the " + lastLeg.service.name);
						lastExit = lastSection.from;
						currentExit = lastLeg.to;
						firstLeg = lastSection;
						desc = true;
					}

					// A line change; the arrival colour comes from firstLeg, the first section of
					// the ride being left, before firstLeg moves to the new ride.
					if(lineCode != lastSection.lineIn){
						step.arrivalColor = 0xff000000 | (firstLeg.service.red << 16) | (firstLeg.service.green << 8) | firstLeg.service.blue;
						lastLeg = lastLeg(lastSection);
						detail.text = detail.text + ("Take the " + lastLeg.service.name);
						lastExit = lastSection.from;
						currentExit = lastLeg.to;
						firstLeg = lastSection;
						desc = true;
					}

					if(desc){
						step.station = lastSection.from.station.name;

						// Shows the cumulative cost at the boarding station as HH:MM, e.g. cost
						// 735 gives 74 and "01:14".
						int time = (lastSection.from.cost + 9) / 10;
						step.time = String.format("%02d:%02d", TimeUnit.MINUTES.toHours(time), TimeUnit.MINUTES.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(time)));

						currentTag = currentTag + 1;
						step.tag = currentTag;
						step.step = currentStep;
						step.departureColor = 0xff000000 | (lastSection.service.red << 16) | (lastSection.service.green << 8) | lastSection.service.blue;
						if(lastSection.station != null){
							detail.text = detail.text + " (" + lastSection.station.name + ")";
						}

						RouteNode destination = null;
						// Direction names are listed only when the ride begins and ends on the
						// same line code; nextNodeAfter(lastLeg) finds the first branch end and
						// each null call returns the next, giving "towards X or Y".
						if(lastSection.lineIn == lastLeg.lineOut){
							destination = this.nextNodeAfter(lastLeg);
						}

						if(destination != null){
							detail.text = detail.text + (" towards " + destination.station.name);
							do{
								destination = this.nextNodeAfter(null);
								if(destination == null){
									break;
								}
								detail.text = detail.text + (" or " + destination.station.name);
							}while(true);
						}

						if(lastSection.interval > 0){
							// Counts named stations reached along this ride, so nameless points
							// between stops are not counted.
							int count = countStops(lastSection);
							if(count == 1){
								detail.stops = "(1 stop)";
							}else{
								detail.stops = "(" + count + " stops)";
							}
						}

						if(lastSection.interval > 0){
							// The interval is divided by 10 rounding up, e.g. 25 gives "every 3
							// min.".
							detail.frequency = detail.frequency +  ("Service runs every " +  ((lastSection.interval + 9) / 10) + " min.");
						}

						detail.duration =  ((legDuration(lastSection) + 9) / 10) + " min";
						detail.color = step.departureColor;
						tmpTags.add(detail);

						if(this.verbose == 1){
							this.describeAlternatives(lastExit, firstLeg, currentExit);
						}
						// Alternatives from the boarding node are added as extra DirectionInfo
						// entries in the same step, after the main one.
						tmpTags.addAll(this.buildAlternativeSteps(lastExit, firstLeg, currentExit));
					}else if( this.showStops) {
						TagInfo tag = new TagInfo(this);
						currentTag = currentTag + 1;
						tag.index = currentTag;
						tag.name = lastSection.from.station.name;
						tag.color = 0xff000000 | (lastSection.service.red << 16) | (lastSection.service.green << 8) | lastSection.service.blue;
						int time= (lastSection.from.cost + 9) / 10;
						tag.time = String.format("%02d:%02d", TimeUnit.MINUTES.toHours(time), TimeUnit.MINUTES.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(time)));

						v = new ValueHolder(this);
						v.type = ResultType.NOTICE;
						v.value = tag;

						this.steps.add(v);
					}

					lineCode = lastSection.lineOut;
					lastSection = lastSection.link;
				}while(true);

				// The arrival step reuses the last step number and takes its time and colour from
				// the last section of the final ride.
				step = new StepInfo(this);
				step.station = endNode.station.name;
				step.tag = currentTag + 1;
				step.step = currentStep;
				int time = (lastLeg.to.cost + 9) / 10;
				step.time = String.format("%02d:%02d", TimeUnit.MINUTES.toHours(time), TimeUnit.MINUTES.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(time)));
				
				step.arrivalColor = 0xff000000 | (lastLeg.service.red << 16) | (lastLeg.service.green << 8) | lastLeg.service.blue;

				v = new ValueHolder(this);
				v.type = ResultType.STEP;
				v.value = step;
				this.steps.add(v);
			}else{
				summary.failed = true;
				summary.message = "Sorry, unable to find a route";
				int disabledServices = this.countDisabledServices();

				if(disabledServices > 0){
					if(disabledServices == 1){
						summary.disabledInfo = "1 Service is Disabled.";
					}else{
						summary.disabledInfo = "" + disabledServices + " Services are Disabled.";
					}
				}
				ValueHolder v = new ValueHolder(this);
				v.type = ResultType.SUMMARY;
				v.value = summary;
				this.steps.add(v);
			}
		}
		return true;
	}

	/**
	 * Uses the shared node.mark field: a non-null path clears all marks, marks branch ends with 2
	 * and returns the first in list order; each later null call returns the next until none
	 * remain. Another call with a path in between restarts the list.
	 */
	private RouteNode nextNodeAfter(Section path){
		RouteNode node;
		if(path != null){
			node = this.nodes;
			while(node != null){
				node.mark = 0;
				node = node.next;
			}
			this.markConnected(path);
		}
		node = this.nodes;
		while(node != null){
			if(node.mark == 2){
				// Re-marking as 1 is what makes the next null call move on to a different node.
				node.mark = 1;
				return node;
			}
			node = node.next;
		}
		return null;
	}

	/**
	 * From path's target, follows only sections that stay on the same line (lineIn and lineOut
	 * both equal path.lineOut). A single continuation is followed in this loop, several are
	 * followed by recursion, and any node already marked stops the walk, which also ends cycles.
	 * Returns the number of named ends found.
	 */
	private int markConnected(Section path){
		do{
			if(path.to.mark != 0){
				return 0;
			}
			int matches = 0;
			Section tmp = path.to.sections;
			Section lastLeg = null;
			while(tmp != null){
				if((path.lineOut == tmp.lineIn) && (path.lineOut == tmp.lineOut)){
					lastLeg = tmp;
					matches = matches + 1;
				}
				tmp = tmp.next;
			}
			// A dead end marks a named station as a branch end (2); a nameless dead end is not
			// reported.
			if(matches == 0){
				if(path.to.station.name != null){
					path.to.mark = 2;			// a stop branch end
					return 1;
				}else{
					return 0;			// an alternative end
				}
			}else if(matches == 1){
				path.to.mark = 1;
				if(lastLeg.to.mark != 0){
					return 0;
				}
				// Swaps so the loop continues from the one continuing section.
				Section temp = lastLeg;
				lastLeg = path;
				path = temp;
				continue;
			}else if(matches > 1){
				path.to.mark = 1;
				int ret = 0;
				tmp = path.to.sections;
				while(tmp != null){
					if((path.lineOut == tmp.lineIn) && (path.lineOut == tmp.lineOut)){
						ret = ret + this.markConnected(tmp);
					}
					tmp = tmp.next;
				}
				return ret;
			}
		}while(true);
	}

	/**
	 * Follows link while each next section's lineIn equals the current lineOut, counting sections
	 * whose target is named. Example: A to nameless p to B to C counts 2.
	 */
	private static int countStops(Section firstSection){
		if(firstSection == null){
			return 0;
		}
		int lineCode = firstSection.lineOut;
		Section lastSection = firstSection;
		int count = 0;
		do{
			if(lastSection.to.station.name != null){
				count = count + 1;
			}

			if(lastSection.link != null){
				if(lastSection.link.lineIn == lineCode){
					lineCode = lastSection.link.lineOut;
					lastSection = lastSection.link;
					continue;
				}
			}
			break;
		}while(true);
		return count;
	}

	/**
	 * Same walk as countStops, returning the final section of the ride instead of a count.
	 */
	private static Section lastLeg(Section firstSection){
		if(firstSection == null){
			return null;
		}
		int lineCode = firstSection.lineOut;
		Section lastSection = firstSection;
		do{
			if(lastSection.link != null){
				if(lastSection.link.lineIn == lineCode){
					lineCode = lastSection.link.lineOut;
					lastSection = lastSection.link;
					continue;
				}
			}
			break;
		}while(true);
		return lastSection;
	}

	/**
	 * Same walk, summing durations in cost units.
	 */
	private static int legDuration(Section firstSection){
		if(firstSection == null){
			return 0;
		}
		int lineCode = firstSection.lineOut;
		Section lastSection = firstSection;
		int time = 0;
		do{
			time += lastSection.duration;

			if(lastSection.link != null){
				if(lastSection.link.lineIn == lineCode){
					lineCode = lastSection.link.lineOut;
					lastSection = lastSection.link;
					continue;
				}
			}
			break;
		}while(true);
		return time;
	}

	public final int countDisabledServices(){
		LineService service=this.lineServices;
		int result=0;
		while(service!=null){
			if(service.disabled > 0){
				result = result + 1;
			}
			service = service.next;
		}
		return result;
	}

	public final int countServices(){
		LineService service = this.lineServices;
		int result = 0;
		while(service != null){
			result = result + 1;
			service = service.next;
		}
		return result;
	}

	/**
	 * Draws only for a valid alt-start search: each named station in the active region gets green
	 * "0" for the start, blue with its cost rounded up to tens, or red "X" when unreached or
	 * without a route node.
	 */
	public final void showMarkers(){
		if(this.zuti == null){
			return;
		}
        if(this.zuti.getMapView() != null){
            this.zuti.getMapView().clearMarkers();
        }

		// Markers are cleared first, so any other state leaves the map with no markers.
		if(!this.routeValid || !this.useAltStart){
			return;
		}

		RouteNode start = this.findNode(this.altStation);
		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(this.getActiveMapName()) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return;			// no active map section
		}

		Station2 tmp = r.stations;
		while(tmp != null){
			Point s = null;
			if(tmp.name != null){
				s = new Point(tmp.x, tmp.y);
				RouteNode n = this.findNode(tmp);
				if((n != null) && (n != start)){
					String txt;
					int col;
					if(n.cost == this.infinity){
						col = Color.RED;
						txt = "X";
					}else{
						col = Color.BLUE;
						txt = Integer.toString((n.cost + 9) / 10);
					}

					MarkerNode point = new MarkerNode(s, txt, col);
                    if( this.zuti.getMapView() != null){
                        this.zuti.getMapView().addMarker(point);
                    }
				}else if((n != null) && (n == start)){
					MarkerNode point = new MarkerNode(s, "0", Color.GREEN);
                    if( this.zuti.getMapView() != null) {
                        this.zuti.getMapView().addMarker(point);
                    }
				}else{
					MarkerNode point = new MarkerNode(s, "X", Color.RED);
                    if( this.zuti.getMapView() != null) {
                        this.zuti.getMapView().addMarker(point);
                    }
				}
			}
			tmp = tmp.next;
		}
	}

	/**
	 * Clears the map, then walks the forward route chain adding one point per section's start
	 * station with a kind value: 5 for nameless points, 1 for the start, 3 for a line change, 4
	 * for other stops and 2 for the end. Only the start and line changes advance the number, so
	 * boardings are numbered 1, 2, 3 and the end takes the next number.
	 */
	public final void showRoute() {
		if (this.zuti == null)
			return;

		if( this.zuti.getMapView() != null) {
			this.zuti.getMapView().clear();
		}

		if (!this.routeValid || this.useAltStart) {
			return;
		}

		RouteNode startNode = this.findNode(this.startStation);
		RouteNode endNode = this.findNode(this.endStation);
		Section leg = startNode.route;
		int lineCode = leg.lineIn;
		int col = 0;
		int count = 1;

		while (leg != null) {
			if (leg.from.station.name == null) {
                Point nd = new Point(leg.from.station.x, leg.from.station.y);
                col = 0xff000000 + (leg.service.red << 16) + (leg.service.green << 8) + leg.service.blue;
                PointNode point = new PointNode(nd, 5, 0, col);
                if( this.zuti.getMapView() != null) {
                    this.zuti.getMapView().addPoint(point);
                }
				lineCode = leg.lineOut;
				leg = leg.link;
				continue;
			}

			if (leg.from == startNode) {
				Point nd = new Point(leg.from.station.x, leg.from.station.y);
				col = 0xff000000 + (leg.service.red << 16) + (leg.service.green << 8) + leg.service.blue;
				PointNode point = new PointNode(nd, 1, count, col);
                if( this.zuti.getMapView() != null) {
                    this.zuti.getMapView().addPoint(point);
                }
				lineCode = leg.lineOut;
				leg = leg.link;
				count = count + 1;
				continue;
			}

			if (lineCode != leg.lineIn) {
				Point nd = new Point(leg.from.station.x, leg.from.station.y);
				col = 0xff000000 + (leg.service.red << 16) + (leg.service.green << 8) + leg.service.blue;
				PointNode point = new PointNode(nd, 3, count, col);
                if( this.zuti.getMapView() != null) {
                    this.zuti.getMapView().addPoint(point);
                }
				lineCode = leg.lineOut;
				leg = leg.link;
				count = count + 1;
				continue;
			}

			Point nd = new Point(leg.from.station.x, leg.from.station.y);
			col = 0xff000000 + (leg.service.red << 16) + (leg.service.green << 8) + leg.service.blue;
			PointNode point = new PointNode(nd, 4, 0, col);
            if( this.zuti.getMapView() != null) {
                this.zuti.getMapView().addPoint(point);
            }
			lineCode = leg.lineOut;
			leg = leg.link;
		}
		Point nd = new Point(endNode.station.x, endNode.station.y);
		// The end point uses the colour of the last section drawn.
		PointNode point = new PointNode(nd, 2, count,col);
        if( this.zuti.getMapView() != null) {
            this.zuti.getMapView().addPoint(point);
        }
	}

	/**
	 * A second search that reuses the section cost, pending and transfers fields, but not link, so
	 * the route chain built by computeRoute survives. It follows only same-line continuations of
	 * enabled services from firstLeg and returns the cheapest section reaching endNode, or null.
	 */
	private Section findNextLegTo(Section firstLeg, RouteNode endNode){
		RouteNode node = this.nodes;
		while(node != null){
			Section leg = node.sections;
			while(leg != null){
				leg.pending = 0;
				leg.transfers = 0;
				leg.cost = this.infinity;
				leg = leg.next;
			}
			node = node.next;
		}

		firstLeg.cost = firstLeg.duration;
		// A first section of a disabled service is never made pending, so the search finds
		// nothing.
		if(firstLeg.service.disabled == 0){
			firstLeg.pending = 1;
		}
		Section bestSection = null;
		boolean changed = false;
		do{
			changed = false;
			node = this.nodes;
			while(node != null){
				Section leg = node.sections;
				while(leg != null){
					if(leg.pending == 1){
						Section tmp = leg.to.sections;
						if(leg.to.station.name != null){
							// Here transfers counts named stations passed: reaching a named target
							// adds 1 before the count is copied to the continuations.
							leg.transfers = leg.transfers + 1;							// passing through another station, so add 1
						}
						if(leg.to == endNode){							// found a new route back
							if((bestSection == null) || (bestSection.cost > leg.cost)){
								bestSection = leg;
							}
							// Nothing is expanded past the target or back at the origin.
							tmp = null;
						}

						if(leg.to == firstLeg.from){						// don't want a route back to source!
							tmp = null;
						}

						while(tmp != null){
							if((leg.lineOut == tmp.lineIn)){
								if(tmp.service.disabled == 0){									// only follow services that are not disabled
									int newCost = leg.cost + tmp.duration;
									if(newCost < tmp.cost){
										tmp.cost = newCost;
										tmp.transfers = leg.transfers;
										tmp.pending = 1;
										changed = true;
									}
								}
							}
							tmp = tmp.next;
						}
						leg.pending = 0;
					}
					leg = leg.next;
				}
				node = node.next;
			}
		} while(changed);
		return bestSection;
	}

	/**
	 * Lists the other timetabled sections leaving origin that reach target on one line, cheapest
	 * first, as an HTML-like string; each extra delay is the alternative's cost minus the taken
	 * ride's duration divided by 10, e.g. 420 - 300 gives "+12 minutes".
	 */
	private String describeAlternatives(RouteNode origin, Section taken, RouteNode target){
		String r = new String("");
		int line1Minutes = legDuration(taken);
		Section service = origin.sections;
		int count = 0;
		while(service != null){
			// Counts sections other than the node's route; with none, there is nothing to compare
			// and an empty string comes back.
			if(service != origin.route){										// ignore route and transfer
				count = count + 1;
			}
			service = service.next;
		}

		if(count == 0){
			return r;
		}

		Leg list1 = null;
		service = origin.sections;
		while(service != null){
			if(service == taken){
				service = service.next;
				continue;
			}
			if(service.interval == 0){								// don't follow transfers!
				service = service.next;
				continue;
			}
			Section found = this.findNextLegTo(service, target);
			if(found != null){
				Leg leg = new Leg(this);
				leg.section = service;
				leg.end = found;
				leg.cost = found.cost;
				leg.stops = found.transfers;
				if(list1 == null){
					list1 = leg;
				}else{						//  list not empty, so we need to merge it in
					// Insertion keeps list1 sorted by cost: the new leg goes before the first leg
					// with a strictly higher cost, so equal costs keep their arrival order, or at
					// the tail when none is higher.
					Leg test = list1;
					Leg lastTest = test;
					b1:{
						while(test != null){
							if(test.cost > leg.cost){
								if(test == list1){
									leg.next = test;
									list1 = leg;
								}else if(test.next == null){
									lastTest.next = leg;
									leg.next = test;
								}else{
									lastTest.next = leg;
									leg.next = test;
								}
								break b1;
							}
							lastTest = test;
							test = test.next;
						}
						lastTest.next = leg;
					}
				}
			}
			service = service.next;
		}

		while(list1 != null){
			int deferMinutes = (list1.cost - line1Minutes) / 10;
			r = r.concat("<br>Or via the <u>" + list1.section.service.name + "</u> ");
			if(list1.section.station != null){
				r = r.concat("(" + list1.section.station.name + ") ");
			}

			RouteNode destination = null;
			if(list1.section.lineIn == list1.end.lineOut){
				destination = this.nextNodeAfter(list1.end);
			}

			if(destination != null){
				r = r.concat("towards " + destination.station.name + " ");
				do{
					destination = this.nextNodeAfter(null);
					if(destination == null){
						break;
					}
					r = r.concat("or " + destination.station.name + " ");
				}while(true);
			}

			r = r.concat("for " + list1.stops);
			if(list1.stops == 1){
				r = r.concat(" stop");
			}else{
				r = r.concat(" stops");
			}

			if(deferMinutes > 0){
				r = r.concat(" (+" + deferMinutes + " minutes)");
			}

			r = r.concat(".");

			if(list1.section.interval > 0){
				r = r.concat("<br>Service runs every " + (list1.section.interval + 9) / 10 + " minutes.");
			}

			r = r.concat("<br>");
			list1 = list1.next;
		}
		return r;
	}

	/**
	 * Same selection and sorting as describeAlternatives, producing one DirectionInfo per
	 * alternative; its duration is the alternative's whole cost rounded up to tens, not the extra
	 * delay.
	 */
	private ArrayList buildAlternativeSteps(RouteNode origin, Section taken, RouteNode target){
		ArrayList result = new ArrayList();

		Section service = origin.sections;
		int count = 0;
		while(service != null){
			if(service != origin.route){										// ignore route and transfer
				count = count + 1;
			}
			service = service.next;
		}

		if(count == 0){
			return result;
		}

		Leg list1 = null;
		service = origin.sections;
		while(service != null){
			if(service == taken){
				service = service.next;
				continue;
			}
			if(service.interval == 0){								// don't follow transfers!
				service = service.next;
				continue;
			}
			Section found = this.findNextLegTo(service, target);
			if(found != null){
				Leg leg = new Leg(this);
				leg.section = service;
				leg.end = found;
				leg.cost = found.cost;
				leg.stops = found.transfers;
				if(list1 == null){
					list1 = leg;
				}else{						//  list not empty, so we need to merge it in
					Leg test = list1;
					Leg lastTest = test;
					b1:{
						while(test != null){
							if(test.cost > leg.cost){
								if(test == list1){
									leg.next = test;
									list1 = leg;
								}else if(test.next == null){
									lastTest.next = leg;
									leg.next = test;
								}else{
									lastTest.next = leg;
									leg.next = test;
								}
								break b1;
							}
							lastTest = test;
							test = test.next;
						}
						lastTest.next = leg;
					}
				}
			}
			service = service.next;
		}

		while(list1 != null){
			DirectionInfo detail = new DirectionInfo(this);
			detail.text = "Or take the " + list1.section.service.name;
			if(list1.section.station != null){
				detail.text = detail.text + " (" + list1.section.station.name + ") ";
			}

			RouteNode destination = null;
			if(list1.section.lineIn == list1.end.lineOut){
				destination = this.nextNodeAfter(list1.end);
			}

			if(destination != null){
				detail.text += ("towards " + destination.station.name + " ");
				do{
					destination = this.nextNodeAfter(null);
					if(destination == null){
						break;
					}
					detail.text += ("or " + destination.station.name + " ");
				}while(true);
			}

			if(list1.stops == 1){
				detail.stops = "(1 stop)";
			}else{
				detail.stops = "(" + list1.stops + " stops)";
			}

			if(list1.section.interval > 0){
				detail.frequency = "Service runs every " + (list1.section.interval + 9) / 10 + " minutes.";
			}

			detail.duration = "" +  ((list1.cost + 9) / 10) + " min";
			detail.color = 0xff000000 | (list1.section.service.red << 16) | (list1.section.service.green << 8) | list1.section.service.blue;
			result.add(detail);
			list1 = list1.next;
		}
		return result;
	}

	/**
	 * Numbers the route points: 1 for departure, one per named section start, and one for arrival.
	 * Example: sections from named A, nameless p and named B give 1 + 2 + 1 = 4.
	 */
	public final int getStopCount(){
		if((this.startStation == null) || (this.endStation == null)){
			return 1;
		}
		if(!this.routeValid || this.useAltStart){
			return 1;
		}
		RouteNode startNode = this.findNode(this.startStation);
		Section leg = startNode.route;
		int count = 1;				// departs station
		while(leg != null){
			if(leg.from.station.name == null){
				leg = leg.link;
				continue;
			}
			count = count + 1;
			leg = leg.link;
		}
		count = count + 1;		// arrives at station
		return count;
	}

	/**
	 * Jumps forward to the next boarding point (start or line change) or to the destination,
	 * skipping intermediate stops. If the step found is still the same station, as steps 1 and 2
	 * both are at the start, the loop tries the following step number.
	 */
	public final void nextStep(){
		Station2 oldStop = this.currentStop;
		int lastStep = this.currentStep + 1;

		while(this.currentStop == oldStop){
			this.currentStop = null;
			this.currentLeg = null;

			if(this.routeValid && !this.useAltStart){
				RouteNode startNode = this.findNode(this.startStation);
				Section leg = startNode.route;
				int lineCode = leg.lineIn;
				int count = 1;				// departs station
				b1:{
					while(leg != null){
						if(leg.from.station.name == null){
							lineCode = leg.lineOut;
							leg = leg.link;
							continue;
						}
						count = count + 1;
						// The start station is counted as 2 on its first section, matching
						// gotoStep and getStopCount.
						if(count >= lastStep){
							if(leg.from == startNode){		// leg starts at origin node
								this.currentStop = leg.from.station;			// i.e. we are (possibly) leaving the station
								this.currentStep = count;
								this.currentLeg = leg;
								break b1;
							}else if(lineCode != leg.lineIn){	// after transfer
								this.currentStop = leg.from.station;
								this.currentStep = count;
								this.currentLeg = leg;
								break b1;
							}
						}
						lineCode = leg.lineOut;
						leg = leg.link;
					}
					count = count + 1;
					// Running off the chain selects the destination as count plus one, with
					// currentLeg left null.
					if(leg == null){			// arrives at station
						this.currentStop = this.endStation;
						this.currentStep = count;
						this.currentLeg = leg;
					}
				}
			}

			// The loop also stops at the destination or when no step was found, so repeated calls
			// settle at the end.
			if((this.currentStop == null) || (this.currentStop == this.endStation)){
				break;
			}
			lastStep = lastStep + 1;
		}
	}

	/**
	 * Moves back to the latest boarding point whose step is at or before currentStep - 1,
	 * remembering each start or line change while walking forward. Reaching step 1 sets the index
	 * and leg but leaves currentStop null, which ends the loop.
	 */
	public final void previousStep(){
		Station2 oldStop = this.currentStop;
		int lastStep = this.currentStep - 1;

		while(this.currentStop == oldStop){
			this.currentStop = null;
			this.currentLeg = null;

			if(this.routeValid){
				RouteNode startNode = this.findNode(this.startStation);
				Section leg = startNode.route;
				int lineCode = leg.lineIn;
				if(1 != lastStep){
					Station2 nearStop = null;
					Section firstLeg = null;
					int nearStep = 1;

					int count = 1;				// departs station
					while(leg != null){
						if(leg.from.station.name == null){
							lineCode = leg.lineOut;
							leg = leg.link;
							continue;
						}
						count = count + 1;
						if((lineCode != leg.lineIn) || (leg.from == startNode)){
							nearStop = leg.from.station;
							firstLeg = leg;
							nearStep = count;
						}
						if(count >= lastStep){
							this.currentStop = nearStop;
							this.currentStep = nearStep;
							this.currentLeg = firstLeg;
							break;
						}
						lineCode = leg.lineOut;
						leg = leg.link;
					}
				}else{
					this.currentStep = 1;				// station start, coming from destination
					this.currentLeg = leg;
				}
			}

			if(this.currentStop == null){
				break;
			}
			lastStep = lastStep - 1;
		}
	}

	/**
	 * Step 1 is the start station; later numbers count named section starts from 2, and the number
	 * after the last selects the end. Any other value leaves currentStop and currentLeg null.
	 */
	public final void gotoStep(int step){
		this.currentStop = null;
		this.currentLeg = null;
		if(!this.routeValid || this.useAltStart){
			return;
		}

		RouteNode firstNode = this.findNode(this.startStation);
		Section leg = firstNode.route;

		if(1 == step){
			this.currentStop = this.startStation;
			this.currentStep = 1;
			this.currentLeg = leg;
			return;
		}
		int count = 1;				// departs station
		while(leg != null){
			if(leg.from.station.name == null){
				leg = leg.link;
				continue;
			}
			count = count + 1;
			if((count == step)){
				this.currentStop = leg.from.station;
				this.currentStep = count;
				this.currentLeg = leg;
				return;
			}
			leg = leg.link;
		}
		count = count + 1;		// arrives at station
		if(count == step){
			this.currentStop = endStation;
			this.currentStep = count;
			this.currentLeg = leg;
			return;
		}
	}

	/**
	 * Uses the active graph's name, whereas getActiveMapName returns its title.
	 */
	public final String getTitle(){
		String name = "";

		if(this.mapNodes != null){
			MapNode mnode = this.mapNodes;
			while(mnode != null){
				if(mnode.active){
					break;
				}
				mnode = mnode.next;
			}
			if(mnode != null){
				name = "".concat(mnode.name);
			}

		}
		return name;
	}

	public final int getStepTotal(){
		if((this.startStation == null) || (this.endStation == null)){
			return 0;
		}
		if(!this.routeValid || this.useAltStart){
			return 0;
		}
		// The count includes the summary and any NOTICE entries, not just boardings.
		return this.steps.size();
	}

	/**
	 * Returns the first service whose id matches; sections whose id matches none get null here.
	 */
	private LineService findLineService(int index){
		LineService service = this.lineServices;
		while(service != null){
			if(service.id == index){
				return service;
			}
			service = service.next;
		}
		return null;
	}

	private Station findStation(int index){
		Station station = this.stations;
		while(station != null){
			if(station.id == index){
				return station;
			}
			station = station.next;
		}
		return null;
	}

	/**
	 * Position is 0-based in list order; an index past the end gives null.
	 */
	private RouteNode findNodeAt(int index){
		RouteNode node = this.nodes;
		int count = 0;
		while(node != null){
			if(count == index){
				return node;
			}
			count = count + 1;
			node = node.next;
		}
		return null;
	}

	/**
	 * Searches only the active region, so load must mark the graph active before resolving node
	 * stations.
	 */
	private Station2 findStationById(int index){
		if(this.regions == null){
			return null;
		}
		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(this.getActiveMapName()) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return null;			// no active map section
		}
		Station2 tmp = r.stations;
		while(tmp != null){
			if(tmp.id == index){
				return tmp;
			}
			tmp = tmp.next;
		}
		return null;
	}

	/**
	 * Uses the first bounds box that contains the pixel, edges included, and interpolates
	 * linearly. Example: left 0, width 1000, west 170, lonSpan 20, x 750 gives 170 + 15 = 185,
	 * wrapped to -175.
	 */
	public final boolean pointToCoordinate(Point location, Coordinate coord){
		ImageBounds bounds = this.imageBounds;
		while(bounds != null){
			int dx = location.x - bounds.left;
			int dy = location.y - bounds.top;
			if((dx < 0) || (dx > bounds.width)){
				bounds = bounds.next;
				continue;
			}
			if((dy < 0) || (dy > bounds.height)){
				bounds = bounds.next;
				continue;
			}

			double tmpX = dx * bounds.lonSpan / bounds.width;
			tmpX = bounds.west + tmpX;
			if(tmpX > 180){
				tmpX = tmpX - 360;
			}
			double tmpY = dy * bounds.latSpan / bounds.height;
			tmpY = bounds.north - tmpY;
			coord.longitude = tmpX;
			coord.latitude = tmpY;
			return true;
		}
		return false;
	}

	/**
	 * Inverse of pointToCoordinate; a longitude west of the box start is shifted by 360 so boxes
	 * across the 180 degree meridian match. Example: -175 against west 170 gives 15, within span
	 * 20, so x is left plus 0.75 of width.
	 */
	public final boolean coordinateToPoint(double latitude, double longitude, Point location){
		ImageBounds bounds = this.imageBounds;
		while(bounds != null){
			double tmpY = bounds.north - latitude;
			double tmpX = longitude - bounds.west;
			if(tmpX < 0){
				tmpX = tmpX + 360;
			}
			if((tmpX <= bounds.lonSpan) && (tmpY >= 0) && (tmpY <= bounds.latSpan)){
				location.x = bounds.left;
				location.x += (int)(bounds.width * (tmpX / bounds.lonSpan));
				location.y = bounds.top;
				location.y += (int)(bounds.height * (tmpY / bounds.latSpan));
				return true;
			}
			bounds = bounds.next;
		}
		return false;
	}

	/**
	 * Builds a temporary box from the nearest located named station to the north-east and the
	 * nearest one to the south-west across all regions, then interpolates inside it. Returns false
	 * when either corner is missing or the point falls outside the box.
	 */
	public final boolean projectToPoint(double latitude, double longitude, Point location){
		Coordinate coord = new Coordinate(latitude, longitude);
		Region r = this.regions;
		double bestDistN = Double.MAX_VALUE;
		double bestDistS = Double.MAX_VALUE;
		Station2 bestStopN = null;
		Station2 bestStopS = null;
		while(r != null){
			Station2 tmp = r.stations;
			while(tmp != null){
				// A latitude or longitude of exactly zero marks a station without coordinates, so
				// it is skipped.
				if((tmp.name != null) && (tmp.latitude != 0) && (tmp.longitude != 0)){
					if((tmp.latitude >= latitude) && (tmp.longitude >= longitude)){
						double bestDist = distance(new Coordinate(tmp.latitude, tmp.longitude), coord);
						if(bestDist < bestDistN){
							bestDistN = bestDist;
							bestStopN = tmp;
						}
					}
					if((tmp.latitude <= latitude) && (tmp.longitude <= longitude)){
						if(distance(new Coordinate(tmp.latitude, tmp.longitude), coord) < bestDistS){
							bestDistS = distance(new Coordinate(tmp.latitude, tmp.longitude), coord);
							bestStopS = tmp;
						}
					}
				}
				tmp = tmp.next;
			}
			r = r.next;
		}

		// now project its position onto the map using its coordinates
		ImageBounds bounds = null;
		if((bestStopN != null) && (bestStopS != null)){
			bounds = new ImageBounds(this);
			bounds.north = bestStopN.latitude;
			bounds.west = bestStopS.longitude;
			bounds.south = bestStopS.latitude;
			bounds.east = bestStopN.longitude;
			bounds.lonSpan = bounds.east - bounds.west;
			if(bounds.lonSpan < 0){
				bounds.lonSpan += 360;
			}
			bounds.latSpan = bounds.north - bounds.south;
			bounds.left = bestStopS.x;
			bounds.top = bestStopN.y;
			bounds.right = bestStopN.x;
			bounds.bottom = bestStopS.y;
			bounds.width = bounds.right - bounds.left;
			bounds.height = bounds.bottom - bounds.top;
		}

		if(bounds != null){
			double tmpY = bounds.north - latitude;
			double tmpX = longitude - bounds.west;
			if(tmpX < 0){
				tmpX = tmpX + 360;
			}
			if((tmpX <= bounds.lonSpan) && (tmpY >= 0) && (tmpY <= bounds.latSpan)){
				location.x = bounds.left;
				location.x += (int)(bounds.width * (tmpX / bounds.lonSpan));
				location.y = bounds.top;
				location.y += (int)(bounds.height * (tmpY / bounds.latSpan));
				return true;
			}
		}
		return false;
	}

	/**
	 * Haversine great-circle distance in metres on a sphere of radius 6371000.
	 */
	public static double distance(Coordinate sL, Coordinate tL){
		int Radius = 6371000; // Earth radius in m
		double Rad = Math.PI / 180; // 1 geographic degree in radians
		double L = Rad * (sL.latitude);
		double M = Rad * (sL.longitude);
		double R = Rad * (tL.latitude);
		double S = Rad * (tL.longitude);
		// The square root is clamped to 1 so rounding cannot push asin outside its domain.
		double temp = Math.min(1, Math.sqrt(Math.pow(Math.sin((L - R) / 2.0), 2.0) + Math.cos(R) * Math.cos(L) * Math.pow(Math.sin((M - S) / 2.0), 2.0)));
		return Math.asin(temp) * 2.0 * Radius;
	}

	/**
	 * Searches only named stations with coordinates in the active region; null when there is no
	 * region or no candidate.
	 */
	public final Station2 findNearestStation(double latitude, double longitude){
		double bestDist = Double.MAX_VALUE;
		Station2 bestStop = null;

		if(this.regions == null){
			return bestStop;
		}
		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(this.getActiveMapName()) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return bestStop;			// no active map section
		}
		Station2 tmp = r.stations;
		while(tmp != null){
			if((tmp.name != null) && (tmp.latitude != 0) && (tmp.longitude != 0)){
				double newDist = distance(new Coordinate(tmp.latitude, tmp.longitude), new Coordinate(latitude, longitude));
				if(newDist < bestDist){
					bestDist = newDist;
					bestStop = tmp;
				}
			}
			tmp = tmp.next;
		}
		return bestStop;
	}

	/**
	 * Scans every region except type 2 for named stations inside selection and returns the one
	 * nearest to (x, y) by squared pixel distance. Only distances up to 10000 (100 pixels) are
	 * accepted: dx 60, dy 80 gives exactly 10000 and is accepted.
	 */
	public final Station2 findStationInRect(int x, int y, Rect selection){
        if(this.regions == null){
            return null;
        }

        int dist = 10001;
        Station2 bestStop = null;
        Region r = this.regions;
        while(r != null) {
			if (r.type == 2) {
				r = r.next;
				continue;
			}

            Station2 tmp = r.stations;
            while(tmp != null){
				if (tmp.name == null) {
					tmp = tmp.next;
					continue;
				}

                int x2 = tmp.x;
                int y2 = tmp.y;

                if (selection.contains(x2,y2)) {
                    int newDist = Math.abs(x - x2) * Math.abs(x - x2) + Math.abs(y - y2) * Math.abs(y - y2);
                    if (newDist < dist) {
                        bestStop = tmp;
                        dist = newDist;
                    }
                }

                tmp = tmp.next;
            }

            r = r.next;

        }
		if(dist>10000){
			return null;
		}
        return bestStop;
	}

	/**
	 * Pixel search within the active region, accepting squared distances up to 40000, that is 200
	 * pixels.
	 */
	private Station2 findNearestStationAt(int x, int y){
		if(this.regions == null){
			return null;
		}
		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(this.getActiveMapName()) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return null;			// no active map section
		}
		Station2 tmp = r.stations;
		int dist = 40001;
		Station2 bestStop = null;
		while(tmp != null){
			if(tmp.name == null){
				tmp = tmp.next;
				continue;
			}
			int x2 = tmp.x;
			int y2 = tmp.y;
			int newDist = Math.abs(x - x2) * Math.abs(x - x2) + Math.abs(y - y2) * Math.abs(y - y2);
			if(newDist < dist){
				bestStop = tmp;
				dist = newDist;
			}
			tmp = tmp.next;
		}
		if(dist>40000){
			return null;
		}
		return bestStop;
	}

	/**
	 * Prefers a geographic search, filling coordinates from the pixel position when the station
	 * has none, and falls back to the nearest station by pixel.
	 */
	public final Station2 findNearestStationTo(Station2 base){
		Coordinate coord;
		Station2 bestStop = null;
		Point p = new Point(base.x, base.y);
		coord = new Coordinate(base.latitude, base.longitude);
		if((coord.latitude == 0) && (coord.longitude == 0)){
			// ensure each stop has a computed location
			this.pointToCoordinate(p, coord);
		}

		if((coord.latitude != 0) || (coord.longitude != 0)){
			bestStop = this.findNearestStation(coord.latitude, coord.longitude);
		}

		if(bestStop == null){
			bestStop = this.findNearestStationAt(p.x, p.y);
		}

		return bestStop;
	}

	public final boolean isRouteValid(){
		return this.routeValid;
	}

	/**
	 * The route is invalidated only when the value really changes, so setting the same value keeps
	 * the current steps.
	 */
	public final void setTransferPenalty(int value){
		if(this.transferPenalty != value){
			this.transferPenalty = value;
			this.routeValid = false;
		}
	}

	public final int getTransferPenalty(){
		return this.transferPenalty;
	}

	public final void setCostMode(int value){
		if(this.costMode != value){
			this.costMode = value;
			this.routeValid = false;
		}
	}

	public final int getCostMode(){
		return this.costMode;
	}

	public final void setUseAltStart(boolean value){
		if(this.useAltStart != value){
			this.useAltStart = value;
			this.routeValid = false;
		}
	}

	public final int countMapNodes(){
		MapNode mnode = this.mapNodes;
		int result = 0;
		while(mnode != null){
			result = result + 1;
			mnode = mnode.next;
		}
		return result;
	}

	/**
	 * Does nothing when the active graph already has this name. Otherwise it saves the start and
	 * end ids, drops every list, reloads with the new graph, and reselects stations by id in the
	 * new active region; an id of 0 is not restored.
	 */
	public final void setTimeZone(String s){
		MapNode mnode = this.mapNodes;
		while(mnode != null){
			if(mnode.active && (mnode.name.compareTo(s) == 0)){
				return;
			}
			mnode = mnode.next;
		}

		int origId = 0;
		int destId = 0;
		if(this.startStation != null){
			origId = startStation.id;
		}
		if(this.endStation != null){
			destId = endStation.id;
		}

		mnode = this.mapNodes;
		while(mnode != null){
			mnode.active = false;
			mnode = mnode.next;
		}

		this.header = null;
		this.regions = null;
		this.lineServices = null;
		this.imageBounds = null;
		this.stations = null;
		this.infoItems = null;
		this.nodes = null;
		this.mapNodes = null;
		this.startStation = null;
		this.endStation = null;
		this.resetRoute();
		timeZone = s;
		this.load();
		if(origId > 0){
			this.setStartById(origId);
		}
		if(destId > 0){
			this.setEndById(destId);
		}
	}

	/**
	 * An equal city keeps everything; any other city drops all lists and the route and reloads.
	 */
	public final void setCity(City c){
		if(this.city != null && this.city.equals(c)){
			return;
		}
		this.city = c;
		this.header = null;
		this.regions = null;
		this.lineServices = null;
		this.imageBounds = null;
		this.stations = null;
		this.infoItems = null;
		this.nodes = null;
		this.mapNodes = null;
		this.startStation = null;
		this.endStation = null;
		this.resetRoute();
		this.load();
	}

	/**
	 * Compares by reference, so passing the same object keeps routeValid.
	 */
	public final void setStartStation(Station2 startStation){
		if(this.startStation != startStation){
			this.startStation = startStation;
			this.routeValid = false;
		}
	}

	/**
	 * Only the active region is searched; an unknown id leaves the start unchanged.
	 */
	public final void setStartById(int id){
		if(regions == null){
			return;
		}

		Region r = regions;
		while(r != null){
			if(r.name.compareTo(this.getActiveMapName()) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return;			// no active map section
		}

		Station2 tmp = r.stations;
		while(tmp != null){
			if(tmp.id == id){
				this.setStartStation(tmp);
				return;
			}
			tmp = tmp.next;
		}
	}

	public final void setEndById(int id){
		if(this.regions == null){
			return;
		}

		Region r = regions;
		while(r != null){
			if(r.name.compareTo(this.getActiveMapName()) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return;			// no active map section
		}

		Station2 tmp = r.stations;
		while(tmp != null){
			if(tmp.id == id){
				setEndStation(tmp);
				return;
			}
			tmp = tmp.next;
		}
	}

	public final Station2 getEndStation(){
		return this.endStation;
	}

	public final Station2 getSelectedStop(){
		return this.selectedStop;
	}

	public final Region getSelectedRegion(){
		return this.selectedRegion;
	}

	public final Station2 getStartStation(){
		return this.startStation;
	}

	public final InfoItem getSelectedInfo(){
		return this.selectedInfo;
	}

	public final Station2 getCurrentStop(){
		return this.currentStop;
	}

	public final Section getCurrentLeg(){
		return this.currentLeg;
	}

	public final int getStepIndex(){
		return this.currentStep;
	}

	public final void setEndStation(Station2 endStation){
		if(this.endStation != endStation){
			this.endStation = endStation;
			this.routeValid = false;
		}
	}

	public final void setAltStation(Station2 altStation){
		this.altStation = altStation;
	}

	public final Region getRegions(){
		return this.regions;
	}

	public final LineService getLineServices(){
		return this.lineServices;
	}

	public final ImageBounds getBounds(){
		return this.imageBounds;
	}

	public final InfoItem getInfoItems(){
		return this.infoItems;
	}

	public final MapNode getMapNodes(){
		return this.mapNodes;
	}

	/**
	 * Returns the first active graph, or null when none is active.
	 */
	public final MapNode getFirstActiveMapNode(){
		MapNode n = this.mapNodes;
		while(n != null){
			if(n.active){
				return n;
			}
			n = n.next;
		}
		return null;
	}

	/**
	 * Each add walks to the tail, so load costs grow with the square of list length, but file
	 * order is kept, which findNodeAt relies on.
	 */
	private void addMapNode(MapNode x){
		MapNode tmp;
		if(this.mapNodes == null){
			this.mapNodes = x;
		}else{
			tmp = this.mapNodes;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private void addNode(RouteNode x){
		RouteNode tmp;
		if(this.nodes == null){
			this.nodes = x;
		}else{
			tmp = this.nodes;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private void addRegion(Region x){
		Region tmp;
		if(this.regions == null){
			this.regions = x;
		}else{
			tmp = this.regions;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private void addInfoItem(InfoItem x){
		InfoItem tmp;
		if(this.infoItems == null){
			this.infoItems = x;
		}else{
			tmp = this.infoItems;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private void addStation(Station x){
		Station tmp;
		if(this.stations == null){
			this.stations = x;
		}else{
			tmp = this.stations;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private void addLineService(LineService x){
		LineService tmp;
		if(this.lineServices == null){
			this.lineServices = x;
		}else{
			tmp = this.lineServices;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private void addBounds(ImageBounds x){
		ImageBounds tmp;
		if(this.imageBounds == null){
			this.imageBounds = x;
		}else{
			tmp = this.imageBounds;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private static void addStationTo(Region region, Station2 x){
		Station2 tmp;
		if(region.stations == null){
			region.stations = x;
		}else{
			tmp = region.stations;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private static void addLegTo(RouteNode node, Section x){
		Section tmp;
		if(node.sections == null){
			node.sections = x;
		}else{
			tmp = node.sections;
			while(tmp.next != null){
				tmp = tmp.next;
			}
			tmp.next = x;
		}
	}

	private static String readString(DataInputStream dins) throws IOException{

		// This code provides for wrapping the UTF-8 strings with some padding out to
		// a 4 byte boundary
		//

		String tmp = dins.readUTF();
		// Counts the bytes readUTF consumed: one per character 1 to 127, three above 0x7FF, two
		// otherwise, including character 0, which modified UTF-8 stores as two bytes.
		int l = tmp.length();
		int count = 0;
		for(int i = 0; i < l; ++i){
			char c = tmp.charAt(i);
			if((c >= 0x0001) && (c <= 0x007F)){
				count = count + 1;
			}else if(c > 0x07FF){
				count = count + 3;
			}else{
				count = count + 2;
			}
		}
		// Example: "abc" takes 3 + 2 = 5 bytes, so rem is 3 and 8 bytes are consumed in total.
		count = count + 2;			// add two bytes for the length header
		int rem = 0;
		if(count % 4 != 0){
			if((count + 1) % 4 == 0){
				rem = 1;
			}else if((count + 2) % 4 == 0){
				rem = 2;
			}else if((count + 3) % 4 == 0){
				rem = 3;
			}
		}
		if(rem > 0){
			dins.skip(rem);
		}
		return tmp;
	}

	/**
	 * Searches every region for this exact Station2 object; null when none holds it.
	 */
	public final Region findRegion(Station2 s){
		Region r = this.regions;
		while(r != null){
			Station2 tmp = r.stations;
			while(tmp != null){
				if(tmp == s){
					return r;
				}
				tmp = tmp.next;
			}
			r = r.next;
		}
		return null;
	}

	public final void setSelectedStop(Station2 selectedStop){
		this.selectedStop = selectedStop;
	}

	/**
	 * Cleared first, so an unknown region or stop leaves no selection.
	 */
	public final void selectStop(String regionName, String stopName){
		this.selectedStop = null;

		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(regionName) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return;
		}
		Station2 tmp = r.stations;
		while(tmp != null){
			if(tmp.name != null){
				if(tmp.name.compareTo(stopName) == 0){
					this.selectedStop = tmp;
					return;
				}
			}
			tmp = tmp.next;
		}
	}

	public final void setSelectedRegion(String regionName){
		this.selectedRegion = null;

		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(regionName) == 0){
				this.selectedRegion = r;
				return;
			}
			r = r.next;
		}
	}

	public final void setSelectedInfo(String infoTitle){
		this.selectedInfo = null;

		InfoItem item = this.infoItems;
		while(item != null){
			if(item.name.compareTo(infoTitle) == 0){
				this.selectedInfo = item;
				return;
			}
			item = item.next;
		}
	}

	/**
	 * Unlike selectStop, a name that matches nothing leaves the current start unchanged.
	 */
	public final void setStartByName(String regionName, String stopName){
		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(regionName) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return;
		}
		Station2 tmp = r.stations;
		while(tmp != null){
			if(tmp.name != null){
				if(tmp.name.compareTo(stopName) == 0){
					this.setStartStation(tmp);
					return;
				}
			}
			tmp = tmp.next;
		}
	}

	public final void setEndByName(String regionName, String stopName){
		Region r = this.regions;
		while(r != null){
			if(r.name.compareTo(regionName) == 0){
				break;
			}
			r = r.next;
		}
		if(r == null){
			return;
		}
		Station2 tmp = r.stations;
		while(tmp != null){
			if(tmp.name != null){
				if(tmp.name.compareTo(stopName) == 0){
					this.setEndStation(tmp);
					return;
				}
			}
			tmp = tmp.next;
		}
	}

	/**
	 * Returns degrees over all regions: left and right hold longitudes, bottom and top hold
	 * latitudes, so top is numerically above bottom. null when no named station has coordinates.
	 */
	public final RectF getBoundingBox(){
		RectF result = null;
		float left = 0, right = 0, top = 0, bottom = 0;
		boolean firstFound = false;

		Region r = this.regions;
		while(r != null){
			Station2 tmp = r.stations;
			while(tmp != null){
				if(tmp.name != null){
					if((tmp.latitude != 0) && (tmp.longitude != 0)){
						if(!firstFound){
							firstFound = true;
							bottom = (float)tmp.latitude;
							left = (float)tmp.longitude;
							right = left;
							top = bottom;
						}else{
							if(tmp.latitude < bottom){
								bottom = (float)tmp.latitude;
							}
							if(tmp.latitude > top){
								top = (float)tmp.latitude;
							}
							if(tmp.longitude < left){
								left = (float)tmp.longitude;
							}
							if(tmp.longitude > right){
								right = (float)tmp.longitude;
							}
						}
					}
				}
				tmp = tmp.next;
			}
			r = r.next;
		}

		if(firstFound){
			result = new RectF();
			result.left = left;
			result.bottom = bottom;
			result.right = right;
			result.top = top;
		}

		return result;
	}

}
