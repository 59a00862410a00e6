package com.evdeno.tjdmain.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.evdeno.tjdmain.StandIns;
import com.evdeno.tjdmain.ctrls.IMain_Ctr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.servers.StandInServers;
import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class IMainServiceTest {
    @Test
    public void weatherOfTheCurrentPlaceGoesToTheWatch() throws Exception {
        StandInServers servers = StandIns.start();
        servers.weather.place("Shenzhen", 22.54, 114.06).day(24, 31, "01d", "clear sky")
                .day(23, 30, "02d", "few clouds").day(23, 29, "10d", "rain").day(22, 28, "10d", "rain").day(24, 31, "01d", "clear sky");
        servers.weather.place("Beijing", 39.90, 116.40).day(-3, 5, "13d", "snow");
        StandinWatch watch = new StandinWatch("C0:00:00:00:25:03", "W2503", StandinWatch.TEXT);
        AppLink.connect(watch);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        IMain_Ctr.getMe().SetApplication(app);
        IMain_Ctr.getMe().IMainService_Init();
        AppLink.waitFor("the main service", () -> IMain_Ctr.getMe().mIMainService != null);
        IMain_Ctr.getMe().mIMainService.loopWeather(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.55);
        fix.setLongitude(114.05);
        fix.setTime(System.currentTimeMillis());
        Bundle city = new Bundle();
        city.putString("city", "深圳");
        fix.setExtras(city);
        long start = System.currentTimeMillis();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppLink.waitFor("the weather", () -> !watch.weather.isEmpty());
        // the app waits a second after each of the five days it sends, but not on the main thread
        assertTrue(System.currentTimeMillis() - start < 5000);
        AppLink.waitFor("five days of weather", () -> watch.weather.size() == 5);
        String sent = watch.weather.get(0);
        assertTrue(sent, sent.startsWith("X1,WEATHER;shenzhen;0,") && sent.endsWith(",24,31,01d,clear sky"));
        servers.stop();
    }
}
