/*
 * Tests the main screen's city flow against Backend: picking a city in the picker, the picker's
 * group list, and a device location fix. Each test signs in and opens MainActivity, then opens the
 * picker from the intent MainActivity asked to start for a result. The picker's result is fed back
 * to MainActivity by hand, since no system delivers it here. Geocoder answers come from the
 * DeviceGeocoder shadow, whose static address list is emptied before every test.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The toolbar city of MainActivity, picked in CitySelectionActivity or located by the
 * device (LocationManager and CityLocationListener).
 */
@Config(shadows = CityTest.DeviceGeocoder.class)
public class CityTest extends AppTest {

    /**
     * The device's geocoder as an emulator serves it: every Geocoder answers with the same addresses
     * (Robolectric's own shadow keeps addresses per Geocoder instance).
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * This is static so that every Geocoder the app creates sees the addresses deviceFix set;
         * an empty list means no address is found.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void noAddresses() {
        // Without this reset, a fix from one test would still place the next test's device in that
        // city.
        DeviceGeocoder.addresses = Collections.emptyList();
    }

    /** Signs in, with selectedCity stored when not null, and opens the main screen. */
    private MainActivity openMain(String selectedCity) {
        signIn();
        if (selectedCity != null) {
            PrefsUtils.putString(RuntimeEnvironment.getApplication(), "selected_city", selectedCity);
        }
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static TextView cityLabel(MainActivity a) {
        return (TextView) a.findViewById(R.id.toolbar).findViewById(R.id.tv_city);
    }

    private static ExpandableListAdapter groups(CitySelectionActivity picker) {
        return ((ExpandableListView) picker.findViewById(R.id.list)).getExpandableListAdapter();
    }

    /** Taps the city button on the 抢单 tab and opens the picker the main screen asked for. */
    private ShadowActivity.IntentForResult tapCity(MainActivity main) {
        main.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        main.findViewById(R.id.toolbar).findViewById(R.id.back).performClick();
        // The returned request carries the picker intent and its request code, and receiveResult
        // later needs both.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private CitySelectionActivity openPicker(ShadowActivity.IntentForResult request) {
        CitySelectionActivity picker = start(CitySelectionActivity.class, request.intent);
        // The picker fills its adapter only after it reads the city list, so the test waits until
        // an adapter exists.
        waitFor(() -> groups(picker) != null);
        return picker;
    }

    private static int loanCount(MainActivity main) {
        // The loans list is the container view inside the fragment placed at tab2.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.tab2)
                .getView().findViewById(R.id.container);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void pickedCityShowsIsStoredAndReloadsLoans() {
        MainActivity main = openMain(null);
        waitFor(() -> loanCount(main) == 10); // no city yet: all of the backend's applications

        ShadowActivity.IntentForResult request = tapCity(main);
        assertEquals(CitySelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        CitySelectionActivity picker = openPicker(request);
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.list);
        ExpandableListAdapter groups = groups(picker);
        assertEquals("A", groups.getGroup(0)); // no city set: no 当前城市 group
        int s = 0;
        while (!"S".equals(groups.getGroup(s))) s++;
        // A null convertView makes the adapter build a fresh row, and clicking that row's tv1 is
        // what selects the city and finishes the picker.
        TextView shanghai = (TextView) groups.getChildView(s, 0, false, null, list).findViewById(R.id.tv1);
        assertEquals("上海", shanghai.getText().toString());
        shanghai.performClick();

        // The picker's shadow keeps the result code and intent it finished with, ready to be
        // passed on.
        ShadowActivity closed = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // This hands the picker's result to MainActivity the way the system would deliver it to
        // onActivityResult.
        shadowOf(main).receiveResult(request.intent, closed.getResultCode(), closed.getResultIntent());
        assertEquals("上海", cityLabel(main).getText().toString());
        assertEquals("上海", PrefsUtils.getString(main, "selected_city", ""));
        waitFor(() -> loanCount(main) == 3); // 上海's applications 105-107
    }

    @Test
    public void setCityAddsCurrentCityGroupFirst() throws Exception {
        MainActivity main = openMain("北京");
        assertEquals("北京", cityLabel(main).getText().toString());
        CitySelectionActivity picker = openPicker(tapCity(main));
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.list);
        ExpandableListAdapter groups = groups(picker);
        // The letter groups are counted straight from the raw resource the picker reads, so the
        // expected total follows the file instead of a fixed number; the extra group is 当前城市.
        int fileGroups = new JSONArray(IntentUtils.readRawResource(picker, R.raw.cities)).length();
        assertEquals(fileGroups + 1, groups.getGroupCount());
        assertEquals("当前城市", groups.getGroup(0));
        assertEquals("A", groups.getGroup(1));
        // The current-city group holds exactly one entry, the stored city.
        assertEquals(1, groups.getChildrenCount(0));
        TextView current = (TextView) groups.getChildView(0, 0, false, null, list).findViewById(R.id.tv1);
        assertEquals("北京", current.getText().toString());
    }

    /** The device reports a gps fix that its geocoder places in city. */
    private static void deviceFix(String city) {
        Address address = new Address(Locale.CHINA);
        // Only the locality is set on the address, and it is the value the tests expect to be
        // stored as loc_city.
        address.setLocality(city);
        DeviceGeocoder.addresses = Collections.singletonList(address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to listeners registered on the LocationManager, and
        // idling runs whatever they posted to the main thread.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locatedCityIsStoredAndFillsEmptyToolbarCity() {
        MainActivity main = openMain(null);
        // No city has been picked and no fix has arrived yet, so the label starts empty.
        assertEquals("", cityLabel(main).getText().toString());
        deviceFix("深圳");
        assertEquals("深圳", PrefsUtils.getString(main, "loc_city", ""));
        assertEquals("深圳", cityLabel(main).getText().toString());
    }

    @Test
    public void locatedCityLeavesPickedCity() {
        MainActivity main = openMain("北京");
        deviceFix("深圳");
        assertEquals("深圳", PrefsUtils.getString(main, "loc_city", ""));
        // The fix is stored under loc_city, but the picked city keeps the toolbar label.
        assertEquals("北京", cityLabel(main).getText().toString());
    }
}
