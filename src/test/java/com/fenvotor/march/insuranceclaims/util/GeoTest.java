package com.fenvotor.march.insuranceclaims.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/** The province / city / area lookups that the address screens (EditAddress) rest on. */
public class GeoTest {

    @Test
    public void provincesCitiesAndAreasFollowTheHierarchy() {
        assertTrue(Arrays.asList(Geo.get_provinces()).contains("四川"));
        String[] cities = Geo.get_cities("四川");
        assertEquals("成都市", cities[0]);
        String[] areas = Geo.get_areas("四川", "成都市");
        assertEquals(20, areas.length);
        assertEquals("市辖区", areas[0]);
        assertEquals("崇州市", areas[areas.length - 1]);
        assertArrayEquals(new String[]{"密云县", "延庆县"}, Geo.get_areas("北京", "县"));
    }

    @Test
    public void unknownNamesGiveEmptyArrays() {
        assertEquals(0, Geo.get_cities("nowhere").length);
        assertEquals(0, Geo.get_cities(null).length);
        assertEquals(0, Geo.get_areas("北京", "nowhere").length);
        // a city name is looked up only under its own province
        assertEquals(0, Geo.get_areas("上海", "成都市").length);
    }
}
