/*
 * Checks how Order computes its total from cart lines, the IVA flag of its take-away establishment
 * or delivery address, and the promotion discount. It also checks that delivery and take-away
 * exclude each other, how promotions are counted and cleared, and the day and slot stored for a
 * time choice. Extra info falls back to its first option, and extras and additional info are
 * replaced by id. The last test checks that getDeepCopy shares no objects with the original.
 */
package com.elvotia.apper_street.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class OrderTest {

    private final Gson gson = new Gson();
    private final Establishment establishment = EstablishmentTest.fixture();

    /** Two lines: 5 x 2 with 10% IVA and 10 x 1 with 21% IVA. */
    private List<ProductCart> cart() {
        // Without IVA the lines are 5 x 2 = 10 and 10 x 1 = 10; with IVA they are 11 and 12.1.
        return gson.fromJson("[{\"price\": 5, \"units\": 2, \"iva\": 10}, {\"price\": 10, \"units\": 1, \"iva\": 21}]",
                new TypeToken<List<ProductCart>>() {}.getType());
    }

    private Order.NewPromotions promotions(int applied, int toApply) {
        Order.NewPromotions promotions = new Order.NewPromotions(
                Collections.nCopies(applied, new NewPromo()), Collections.nCopies(toApply, new NewPromo()), null);
        promotions.setValueDiscountApplied(2);
        return promotions;
    }

    @Test
    public void theTotalAddsTheCartLinesAndSubtractsTheDiscountOnce() {
        Order order = new Order();
        order.getProductsCarts().addAll(cart());
        order.setPromotions(promotions(1, 0));

        order.setEstablishmentTakeAway(establishment);
        // The fixture's price_iva is false, so IVA is added: 11 + 12.1 - 2 = 21.1, with the
        // discount subtracted once for the whole order, not per line.
        assertEquals(11 + 12.1 - 2, order.getTotalPriceWithDiscounts(), 1e-9);

        Address address = gson.fromJson("{\"associatedEstablishment\": {\"id\": 9, \"price_iva\": false}}", Address.class);
        order.setAddressDelivery(address);
        // Setting the address clears the take-away establishment, so this total comes from the
        // address's establishment, whose price_iva is also false.
        assertEquals(11 + 12.1 - 2, order.getTotalPriceWithDiscounts(), 1e-9);

        order.setEstablishmentTakeAway(gson.fromJson("{\"id\": 9}", Establishment.class));
        // An establishment with only an id has price_iva true, so prices count as already
        // including IVA: 10 + 10 - 2 = 18.
        assertEquals(10 + 10 - 2, order.getTotalPriceWithDiscounts(), 1e-9);
    }

    @Test
    public void deliveryAndTakeAwayClearEachOther() {
        Order order = new Order();
        Address address = new Address();
        order.setAddressDelivery(address);
        order.setEstablishmentTakeAway(establishment);
        assertNull(order.getAddressDelivery());
        assertSame(establishment, order.getEstablishmentTakeAway());

        order.setAddressDelivery(address);
        assertNull(order.getEstablishmentTakeAway());
        // Setting one mode to null leaves the other mode as it was.
        order.setEstablishmentTakeAway(null);
        assertSame(address, order.getAddressDelivery());
        order.setAddressDelivery(null);
        assertNull(order.getAddressDelivery());
    }

    @Test
    public void promotionsAreCountedAndCleared() {
        Order order = new Order();
        // With no promotions set, the count is 0 rather than an exception.
        assertEquals(0, order.getTotalPromotions());
        order.setPromotions(promotions(1, 2));
        order.setPromotionalCode("XMAS");
        assertEquals(1, order.getAppliedPromotions().size());
        assertEquals(2, order.getPromotionsToApply().size());
        // Null pending promotions come back as an empty list.
        assertTrue(order.getPendingPromotions().isEmpty());
        // Applied and to-apply promotions are summed: 1 + 2 = 3.
        assertEquals(3, order.getTotalPromotions());
        assertEquals(2, order.getValueDiscountApplied(), 0);
        assertTrue(gson.toJson(order).contains("\"promotionalCode\":\"XMAS\""));

        // Clearing resets the count and the discount and drops the promotional code from the JSON
        // form.
        order.clearAppliedPromotions();
        assertEquals(0, order.getTotalPromotions());
        assertEquals(0, order.getValueDiscountApplied(), 0);
        assertFalse(gson.toJson(order).contains("XMAS"));
    }

    @Test
    public void theTimeSlotKeepsTheRawDayAndTheName() {
        Order order = new Order();
        assertTrue(order.orderNow());
        // A new order orders now and has an empty day name.
        assertEquals("", order.getDay());
        order.setOrderNow(false);
        order.setDay(establishment.getDayByDayName("Monday"));
        order.setHour("13:00-13:30");
        order.setHourId(establishment.getIdForTimeSelected("Monday", "13:00-13:30"));
        assertFalse(order.orderNow());
        assertEquals("Monday", order.getDay());
        // The name comes from the Day given to setDay, and the raw day is read from that same
        // object.
        assertEquals("2026-12-21", order.getRawDay());
        assertEquals("13:00-13:30", order.getHour());
        assertEquals(11, order.getHourId());
    }

    @Test
    public void extraInfoFallsBackToItsFirstOption() {
        List<Order.ExtraInfo> extrasInfo = gson.fromJson("[{\"id\": 1, \"name\": \"Card\", \"isStripe\": true,"
                        + " \"options\": [{\"id\": 1, \"value\": \"Visa\", \"charge\": 0.5}, {\"id\": 2, \"value\": \"Amex\"}]},"
                        + " {\"id\": 2, \"name\": \"Cash\"}]",
                new TypeToken<List<Order.ExtraInfo>>() {}.getType());
        Order order = new Order();
        PaymentOption paymentOption = new PaymentOption();
        order.setPaymentMethod(paymentOption);
        order.setExtrasInfo(extrasInfo);
        assertSame(paymentOption, order.getPaymentMethod());

        Order.ExtraInfo card = order.getExtrasInfo().get(0);
        assertTrue(card.isStripe());
        assertFalse(card.isPayPal() || card.isRealex() || card.isOnlinePayment());
        assertTrue(card.hasOptions());
        // Nothing was selected, so the first option is returned, and the JSON form then carries it
        // under selectedOption.
        Order.ExtraInfo.Option visa = card.getSelectedOption();
        assertEquals("Visa", visa.getValue());
        assertEquals(0.5, visa.getCharge(), 0);
        assertTrue(gson.toJson(card).contains("\"selectedOption\":{\"value\":\"Visa\""));
        Order.ExtraInfo.Option amex = card.getOptions().get(1);
        card.setSelectedOption(amex);
        assertSame(amex, card.getSelectedOption());

        Order.ExtraInfo cash = order.getExtrasInfo().get(1);
        assertFalse(cash.hasOptions());
        // With no options there is nothing to fall back to, so the selection is null.
        assertNull(cash.getSelectedOption());
    }

    @Test
    public void extrasAndAdditionalInfoAreUpsertedById() {
        Order order = new Order();
        // The extras list is null until the first extra is added.
        assertNull(order.getExtrasOrder());
        Order.ExtraOrder cutlery = new Order.ExtraOrder(3, 1);
        Order.ExtraOrder napkins = new Order.ExtraOrder(4, 1);
        Order.ExtraOrder moreCutlery = new Order.ExtraOrder(3, 2);
        order.addExtraOrder(cutlery);
        order.addExtraOrder(napkins);
        order.addExtraOrder(moreCutlery);
        // The second entry with id 3 takes the first one's place, so insertion order is kept for
        // the ids.
        assertEquals(Arrays.asList(moreCutlery, napkins), order.getExtrasOrder());

        Order.AdditionalInfoOrder none = new Order.AdditionalInfoOrder(5, 51);
        Order.AdditionalInfoOrder gluten = new Order.AdditionalInfoOrder(5, 52);
        Order.AdditionalInfoOrder spicy = new Order.AdditionalInfoOrder(6, 61);
        order.addAdditionalInfoOrder(none);
        order.addAdditionalInfoOrder(spicy);
        order.addAdditionalInfoOrder(gluten);
        // Entries are keyed by the first constructor argument: gluten replaces none at the front,
        // and spicy, with another key, stays after it.
        assertEquals(Arrays.asList(gluten, spicy), order.getAdditionalInfoOrder());
    }

    @Test
    public void theDeepCopyRebuildsEverythingAndSharesNothing() {
        Order order = new Order();
        order.setEstablishmentTakeAway(establishment);
        order.getProductsCarts().addAll(cart());
        Order.NewPromotions promotions = promotions(1, 0);
        promotions.setPendingPromotions(new ArrayList<NewPromo>());
        order.setPromotions(promotions);
        order.setPaymentMethod(new PaymentOption());
        order.addExtraOrder(new Order.ExtraOrder(3, 1));
        order.setApplyLoyaltyPoints(true);
        order.setObservations("No onion");
        // 21.1 matches the computed total 11 + 12.1 - 2 for the fixture, whose price_iva is false.
        order.setTotalPriceWithDiscountsPlusFinalCharges(21.1);

        Order copy = order.getDeepCopy();
        // Equal Gson output shows that every serialized field survived the copy.
        assertEquals(gson.toJson(order), gson.toJson(copy));
        assertEquals(order.getTotalPriceWithDiscounts(), copy.getTotalPriceWithDiscounts(), 0);
        // Each nested object is a new instance, down to list elements such as the promotion and
        // the extra.
        assertNotSame(order.getEstablishmentTakeAway(), copy.getEstablishmentTakeAway());
        assertNotSame(order.getPaymentMethod(), copy.getPaymentMethod());
        assertNotSame(order.getAppliedPromotions().get(0), copy.getAppliedPromotions().get(0));
        assertNotSame(order.getExtrasOrder().get(0), copy.getExtrasOrder().get(0));

        copy.getProductsCarts().clear();
        copy.getEstablishmentTakeAway().setZipCodeSetWhenCustomerChoseThisForTakeaway("28001");
        assertEquals(2, order.getProductsCarts().size());
        // Clearing the copy's cart and setting its establishment's zip code leave the original
        // untouched.
        assertNull(order.getEstablishmentTakeAway().getZipCodeSetWhenCustomerChoseThisForTakeaway());
    }
}
