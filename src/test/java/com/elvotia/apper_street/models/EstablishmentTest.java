/*
 * Checks Establishment as Gson reads it from the establishment.json test resource and from inline
 * JSON. The checks cover plain details and the defaults for absent keys. They also cover time
 * slots by day and mode, slot ids, zone lookup by zip code, minimum order and extra-charge
 * thresholds, and identity by id. OrderTest reuses the fixture method.
 */
package com.elvotia.apper_street.models;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

public class EstablishmentTest {

    /**
     * The establishment of src/test/resources/establishment.json, read as the app reads it.
     */
    static Establishment fixture() {
        // The path is resolved from the classpath root, and UTF-8 is given so that decoding does
        // not depend on the platform default charset.
        return new Gson().fromJson(new InputStreamReader(
                EstablishmentTest.class.getResourceAsStream("/establishment.json"),
                StandardCharsets.UTF_8), Establishment.class);
    }

    /**
     * JUnit 4 creates a new test instance for each test method, so a setter called in one test
     * never shows in another.
     */
    private final Establishment establishment = fixture();

    @Test
    public void detailsComeFromTheJson() {
        assertEquals("Casa Pepe", establishment.getName());
        assertEquals("Calle Mayor 1", establishment.getAddress());
        assertEquals("Madrid", establishment.getCity());
        assertEquals("910000000", establishment.getPhone());
        assertEquals("pepe@example.test", establishment.getEmail());
        assertEquals("ES", establishment.getCountry());
        assertEquals("28001", establishment.getZipCode());
        assertEquals("Ring twice", establishment.getNote());
        assertEquals("Closed in August", establishment.getSchedule_notes());
        assertEquals(Collections.singletonList("http://localhost/pepe.png"), establishment.getImagesUrl());
        assertEquals(Collections.singletonList("2026-12-25"), establishment.getHolidays());
        assertEquals(12.5, establishment.getMinimumOrderAmount(), 0);
        assertEquals("20", establishment.getTakeAwayTime());
        assertFalse(establishment.is24());
        assertTrue(establishment.canOrderNow());
        assertTrue(establishment.isTakeAwayActive());
        assertFalse(establishment.isDeliveryActive());
        assertFalse(establishment.isPrice_iva());
        assertEquals("Monday, Tuesday", establishment.getOpenningDaysAsString());
    }

    @Test
    public void absentKeysGiveTheDefaults() {
        // Only id and an empty day list are given, so every other assertion here shows the value
        // used when a key is absent.
        Establishment bare = new Gson().fromJson("{\"id\": 1, \"openningDays\": []}", Establishment.class);
        assertEquals("", bare.getNote());
        assertEquals("", bare.getSchedule_notes());
        assertTrue(bare.getImagesUrl().isEmpty());
        assertTrue(bare.is24());
        assertFalse(bare.canOrderNow());
        assertTrue(bare.isDeliveryActive());
        assertTrue(bare.isPrice_iva());
        // An empty day list gives an empty string rather than a stray separator.
        assertEquals("", bare.getOpenningDaysAsString());
        assertTrue(bare.getSupportedZipCodes().isEmpty());
    }

    @Test
    public void timeSlotsAreListedByDayAndMode() {
        assertEquals(Arrays.asList("Monday", "Tuesday"), establishment.getAvailableDays());
        Establishment.Day monday = establishment.getDayByDayName("Monday");
        assertEquals("2026-12-21", monday.getRawDay());
        // The raw list keeps the repeated start time, while the per-day ranges below list that
        // slot once.
        assertEquals(Arrays.asList("13:00:00", "13:00:00", "14:00:00"), monday.getAvailableHours());
        assertEquals(Arrays.asList("13:00-13:30", "14:00-14:30"), establishment.getAvailableHoursByDay("Monday", false));
        assertEquals(Arrays.asList("13:00-13:30", "14:00-14:30"), establishment.getAvailableHoursByDay("Monday", true));
        assertEquals(Collections.singletonList("20:00-20:30"), establishment.getAvailableHoursByDay("Tuesday", true));
        // A day whose slots are all take-away gives no delivery slots, and a day the establishment
        // does not have gives an empty list rather than an exception.
        assertTrue(establishment.getAvailableHoursByDay("Tuesday", false).isEmpty());
        assertTrue(establishment.getAvailableHoursByDay("Sunday", true).isEmpty());
    }

    @Test
    public void theIdOfATimeIsTheFirstMatchOnThatDay() {
        assertEquals(11, establishment.getIdForTimeSelected("Monday", "13:00-13:30"));
        assertEquals(13, establishment.getIdForTimeSelected("Monday", "14:00-14:30"));
        assertEquals(21, establishment.getIdForTimeSelected("Tuesday", "20:00-20:30"));
        // 0 means no match: the slot exists only on another day, or the first argument is a raw
        // date where a day name is required.
        assertEquals(0, establishment.getIdForTimeSelected("Tuesday", "13:00-13:30"));
        assertEquals(0, establishment.getIdForTimeSelected("2026-12-21", "13:00-13:30"));
    }

    @Test(expected = RuntimeException.class)
    public void anUnknownDayNameThrows() {
        // Unlike getAvailableHoursByDay, this lookup throws for a name that matches no day.
        establishment.getDayByDayName("Sunday");
    }

    @Test
    public void zonesAreFoundByZipCode() {
        assertEquals(2, establishment.getSupportedZipCodes().size());
        assertEquals(Arrays.asList("28001", "28002"), establishment.getSupportedZipCodesNames());
        assertEquals(Arrays.asList("Centro", "Norte"), establishment.getZonesNamesByZipCode("28001"));
        // A zip code with no zones and an unknown zip code both give an empty list.
        assertTrue(establishment.getZonesNamesByZipCode("28002").isEmpty());
        assertTrue(establishment.getZonesNamesByZipCode("99999").isEmpty());
        Establishment.SupportedZipCode.Zone centro = establishment.getZoneForZipCode("28001", "Centro");
        assertEquals(1, centro.getId());
        assertEquals(2, centro.getZoneDays().get(0).getDay());
        assertEquals(30, centro.getZoneDays().get(0).getShipping_time());
    }

    @Test(expected = IllegalStateException.class)
    public void aZoneThatIsNotUnderTheZipCodeThrows() {
        establishment.getZoneForZipCode("28002", "Centro");
    }

    @Test
    public void theMinimumOrderAndTheExtraChargeFollowTheCartTotal() {
        Establishment.SupportedZipCode.Zone centro = establishment.getZoneForZipCode("28001", "Centro");
        // The minimum is inclusive: a total of exactly 10 may order and 9.99 may not.
        assertTrue(centro.canOrder(10));
        assertFalse(centro.canOrder(9.99));
        assertEquals(0, centro.getExtraCharge(35), 0);
        // For this zone the charge is 0 from a total of 30 upward and 2.5 below it, so 30 itself
        // ships free.
        assertEquals(0, centro.getExtraCharge(30), 0);
        assertEquals(2.5, centro.getExtraCharge(20), 0);
        assertEquals(2.5, centro.getExtraCharge(5), 0);
        Establishment.SupportedZipCode.Zone norte = establishment.getZoneForZipCode("28001", "Norte");
        // Norte charges 2.5 even at 35, so the free threshold belongs to each zone.
        assertEquals(2.5, norte.getExtraCharge(35), 0);
    }

    @Test
    public void extrasAndAdditionalInformationComeWithTheirItems() {
        Establishment.Extra extra = establishment.getExtras().get(0);
        assertEquals(3, extra.getId());
        assertEquals("Cutlery", extra.getName());
        assertEquals(4, extra.getMax_quantity());
        Establishment.AdditionalInformation allergies = establishment.getAdditional_information().get(0);
        assertEquals("Allergies", allergies.getName());
        assertEquals(2, allergies.getItems().size());
        assertTrue(allergies.getItems().get(0).isDefault());
        assertFalse(allergies.getItems().get(1).isDefault());
    }

    @Test
    public void identityIsTheId() {
        // The name differs but the id is the same, and that alone makes both equals and hashCode
        // agree.
        Establishment sameId = new Gson().fromJson("{\"id\": 7, \"name\": \"Other\"}", Establishment.class);
        Establishment otherId = new Gson().fromJson("{\"id\": 8, \"name\": \"Casa Pepe\"}", Establishment.class);
        assertEquals(establishment, sameId);
        assertEquals(establishment.hashCode(), sameId.hashCode());
        assertNotEquals(establishment, otherId);
    }

    @Test
    public void theTakeAwayZipCodeIsKeptOnceSet() {
        assertNull(establishment.getZipCodeSetWhenCustomerChoseThisForTakeaway());
        establishment.setZipCodeSetWhenCustomerChoseThisForTakeaway("28001");
        assertEquals("28001", establishment.getZipCodeSetWhenCustomerChoseThisForTakeaway());
    }
}
