/*
 * Checks the route planner directly: loading both map specs, choosing between a changing and a
 * direct journey by cost mode and transfer penalty, avoiding disabled lines, reporting when no
 * route exists, and stepping along a route. route() sets start and end on the active map,
 * computes, and reduces the result to a "duration|changes" string. stepStations() lists the change
 * rows. plannerWithDirectRide() builds a separate planner from a patched copy of the day map's raw
 * resource, so the tests using it never touch AppState.network.
 */
package com.nornero.zuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** The route engine (ISSUE 3) and the rules route planning rests on: cost modes, transfer penalty, disabled lines, no route, stepping. */
@RunWith(RobolectricTestRunner.class)
public class RouteEngineTest {

    @Before
    public void setUp() {
        AppTestSupport.reset(true);
    }

    /** summary row of the last route: "duration|changes" */
    static String summary(RoutePlanner p) {
        // Item 0 of the step list is taken as the summary LineInfo. Its duration text already
        // carries the unit, giving strings like "20 min|1".
        LineInfo s = (LineInfo) ((ValueHolder) p.steps.get(0)).value;
        return s.duration + "|" + s.transfers;
    }

    static String route(RoutePlanner p, String from, String to) {
        String map = p.getActiveMapName();
        p.setStartByName(map, from);
        p.setEndByName(map, to);
        // The boolean computeRoute returns is ignored here, so callers use this helper only where
        // a route is expected.
        p.computeRoute();
        return summary(p);
    }

    /** station names of the route's step (change) rows */
    static String stepStations(RoutePlanner p) {
        StringBuilder b = new StringBuilder();
        for (Object o : p.steps)
            if (((ValueHolder) o).type == ResultType.STEP) b.append(((StepInfo) ((ValueHolder) o).value).station).append(';');
        return b.toString();
    }

    @Test
    public void bothMapsLoadFromTheirOwnResourceAndRouteWithTheChange() {
        // Starting the app fills AppState.network with the planner used below.
        AppTestSupport.startZuti();
        RoutePlanner p = AppState.network;
        for (int m = 0; m < 2; m++) {
            // Each spec must load its own resource yet give the same two services and the same
            // 20-minute route with one change at Oxford Circus.
            p.setCity(MapConfig.MAP_SPECS[m]);
            assertEquals(m == 0 ? "Tube" : "Night Tube", p.getActiveMapName());
            assertEquals(2, p.countServices());
            assertEquals("20 min|1", route(p, "Lancaster Gate", "Euston"));
            assertEquals("Lancaster Gate;Oxford Circus;Euston;", stepStations(p));
        }
        p.setCity(MapConfig.MAP_SPECS[0]);
        // Switching city clears the chosen start station.
        assertNull("switching maps drops the old journey", p.getStartStation());
        assertEquals("Tube", p.getActiveMapName());
    }

    /** The shipped day network plus a slow direct Central-line ride Lancaster Gate -> Euston (35 min, no change). */
    static RoutePlanner plannerWithDirectRide() throws Exception {
        final Resources res = RuntimeEnvironment.getApplication().getResources();
        // The raw resource is read into memory byte by byte so it can be patched in place.
        InputStream in = res.openRawResource(MapConfig.MAP_SPECS[0].getResourceId(RuntimeEnvironment.getApplication()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k; (k = in.read()) >= 0; ) out.write(k);
        ByteBuffer b = ByteBuffer.wrap(out.toByteArray());
        // The int at 24 is read as a count of offsets stored from 28 on. The last of them gives
        // the position the patch works from.
        int last = b.getInt(28 + 4 * (b.getInt(24) - 1)); // the sections entry; Lancaster Gate's list comes first
        // The int 4 bytes past that offset is raised by one, matching the single record inserted
        // below.
        b.putInt(last + 4, b.getInt(last + 4) + 1);
        // Seven ints of 4 bytes each make the 28 added bytes.
        ByteBuffer data = ByteBuffer.allocate(b.capacity() + 28);
        // The first last + 8 bytes are copied, then the new record, then the rest of the original.
        // Everything after the insertion point moves 28 bytes on.
        data.put(b.array(), 0, last + 8).putInt(9).putInt(30).putInt(30).putInt(1).putInt(0).putInt(25).putInt(350)
                .put(b.array(), last + 8, b.capacity() - last - 8);
        final byte[] bytes = data.array();
        // A Zuti whose Resources answer every raw resource request with the patched bytes,
        // whatever id is asked for. The planner reads its map through this object.
        Zuti zuti = new Zuti() {
            final Resources r = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public InputStream openRawResource(int id) { return new ByteArrayInputStream(bytes); }
            };
            @Override
            public Resources getResources() { return r; }
        };
        return new RoutePlanner("Tube", MapConfig.MAP_SPECS[0], zuti);
    }

    @Test
    public void quickestTakesTheChangeFewestChangesAndALongTransferTakeTheDirectRide() throws Exception {
        RoutePlanner p = plannerWithDirectRide();
        assertEquals("20 min|1", route(p, "Lancaster Gate", "Euston"));
        // Cost mode 1 drops the change for the 35-minute direct ride. The step list then holds
        // only the two end stations.
        p.setCostMode(1);
        assertEquals("35 min|0", route(p, "Lancaster Gate", "Euston"));
        assertEquals("Lancaster Gate;Euston;", stepStations(p));
        p.setCostMode(0);
        // Back in mode 0, a penalty of 300 makes the change route cost more than the direct ride.
        // At 150 the change route still wins, shown as 25 min instead of 20.
        p.setTransferPenalty(300);
        assertEquals("35 min|0", route(p, "Lancaster Gate", "Euston"));
        p.setTransferPenalty(150); // the change time counts in the duration
        assertEquals("25 min|1", route(p, "Lancaster Gate", "Euston"));
    }

    @Test
    public void disabledLinesAreAvoidedAndNoRouteSaysSo() throws Exception {
        RoutePlanner p = plannerWithDirectRide();
        // Services form a linked list. The head is used as the Central line, and its next must be
        // the Victoria line.
        LineService central = p.getLineServices(), victoria = central.next;
        assertEquals("Victoria line", victoria.name);
        // With the Victoria line off, only the direct ride remains.
        victoria.disabled = 1;
        assertEquals("35 min|0", route(p, "Lancaster Gate", "Euston"));
        central.disabled = 1;
        // With both services off there is no route: computeRoute returns false and the route is
        // marked invalid.
        assertFalse(p.computeRoute());
        assertFalse(p.isRouteValid());
        // buildRouteItems then makes a single failure row. It carries the message and the count of
        // disabled services.
        p.buildRouteItems();
        assertEquals(1, p.steps.size());
        LineInfo s = (LineInfo) ((ValueHolder) p.steps.get(0)).value;
        assertTrue(s.failed);
        assertEquals("Sorry, unable to find a route", s.message);
        assertEquals("2 Services are Disabled.", s.disabledInfo);
    }

    @Test
    public void steppingStopsAtTheArrivalAndGoesBack() {
        AppTestSupport.startZuti();
        RoutePlanner p = AppState.network;
        route(p, "Lancaster Gate", "Euston");
        int last = p.getStopCount();
        // Here selectRoute(k) followed by one nextRouteStep lands on index k, both at the start
        // and one before the end.
        p.selectRoute(1);
        p.nextRouteStep();
        assertEquals(1, p.getStepIndex());
        assertEquals("Lancaster Gate", p.getCurrentStop().name);
        // Two more calls than there are stops: the index never passes getStopCount(), which is the
        // arrival.
        for (int i = 0; i < last + 2; i++) p.nextRouteStep();
        assertEquals(last, p.getStepIndex());
        assertEquals("Euston", p.getCurrentStop().name);
        // Selecting an earlier row moves the index back.
        p.selectRoute(last - 1);
        p.nextRouteStep();
        assertEquals(last - 1, p.getStepIndex());
    }
}
