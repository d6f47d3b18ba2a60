/*
 * Holds one establishment's data: contact details, opening days, dated day schedules, supported
 * postal codes with their delivery zones, extras and additional-information groups. Schedule
 * methods find days by name. They cut each slot's start and end to their first two colon-separated
 * parts and join them as "start-end" labels, and getIdForTimeSelected maps such a label back to a
 * slot id. Zone lookups go through postal_codes first by code and then by zone name. Zone works
 * out the minimum-order check and the shipping charge from a cart price. Equality and hash code
 * rest on id alone.
 */
package com.elvotia.apper_street.models;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Establishment extends Site {

    private int id;

    private String name;

    private String email;

    private String address;
    private String town;
    private String phone;
    /**
     * format_12 starts false, so is24() reports 24-hour format unless the field is set true.
     * price_iva starts true and is passed by Order into each cart line's price.
     */
    private boolean format_12 = false,
            is_only_pickup,
            takeAwayActive,
            price_iva = true,
            deliveryActive,
            canOrderNow;
    private List<String> openningDays;
    private List<String> holidays;
    private List<SupportedZipCode> postal_codes;

    private String schedule_notes;
    private ArrayList<Extra> extras;

    private String zip_code;
    private String country_iso;

    private String image;
    private String additional_notes;
    /**
     * Package-private, unlike the other fields, and returned unchanged by getMinimumOrderAmount.
     */
    double minimumOrderAmount;
    private List<Day> days;

    private ArrayList<AdditionalInformation> additional_information;
    /**
     * The only field here with a setter. It stays null until
     * setZipCodeSetWhenCustomerChoseThisForTakeaway is called.
     */
    private String zipCodeSetWhenCustomerChoseThisForTakeaway;
    private String takeAwayTime;

    public String getTakeAwayTime() {
        return takeAwayTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPrice_iva() {
        return price_iva;
    }

    /**
     * A missing note comes back as an empty string, so callers can use the result without a null
     * check.
     */
    public String getSchedule_notes() {
        return schedule_notes==null?"":schedule_notes;
    }

    public ArrayList<Extra> getExtras() {
        return extras;
    }

    public ArrayList<AdditionalInformation> getAdditional_information() {
        return additional_information;
    }

    /**
     * Returns the id of the first schedule whose "HH:MM-HH:MM" label equals hoursTakeAwayChosen on
     * a day whose getDay() equals dayName. getDay() returns the day name, not the raw date. Returns
     * 0 when nothing matches. Slots are not filtered by delivery type, so if a label appears for
     * both delivery and take away, the first one listed supplies the id.
     */
    public int getIdForTimeSelected(String dayName,String hoursTakeAwayChosen) {
        // 0 is also the not-found result, so a matching slot whose own id is 0 looks the same as
        // no match.
        int id = 0;
        outerloop:
        for (Day day : days) {
            if (day.getDay().equals(dayName)) {

                for (Day.Schedule schedule : day.getSchedule()) {
                    String start = schedule.getStart();
                    String end = schedule.getEnd();
                    // Only the first two parts are kept, so "09:30:00" becomes "09:30". A start or
                    // end with no colon throws ArrayIndexOutOfBoundsException at index 1.
                    String arrayStart[] = start.split(":");
                    String arrayEnd[] = end.split(":");
                    start = arrayStart[0] + ":" + arrayStart[1];
                    end = arrayEnd[0] + ":" + arrayEnd[1];
                    String timeLabel = start + "-" + end;
                    if (hoursTakeAwayChosen.equals(timeLabel)) {
                        id  = schedule.getId();
                        // The labelled break leaves both loops at the first match, so later days
                        // with the same name are never searched.
                        break outerloop;
                    }
                }
            }
        }
        return id;
    }

    /**
     * Names come back in the order of days, with duplicates kept. A null days list throws
     * NullPointerException.
     */
    public List<String> getAvailableDays() {
        List<String> availableDaysNames = new ArrayList<>();
        for (Day day : days) {
            availableDaysNames.add(day.getDay());
        }
        return availableDaysNames;
    }

    /**
     * Returns the first day with that name. Unlike getAvailableHoursByDay, it throws when no day
     * matches, so the name should come from getAvailableDays.
     */
    public Day getDayByDayName(String name) {
        for (Day day : days) {
            if (day.getDay().equals(name)) {
                return day;
            }
        }
        throw new RuntimeException("getDayByDayName " + name + " not matches any day");
    }

    /**
     * Only the first day with the given name is used. A slot is offered when its delivery equals
     * "delivery" (or "take away" when isForTakeAway is true), or when its delivery is null, which
     * offers it for both. Example: start "13:00:00", end "15:30:00", delivery "take away" gives
     * "13:00-15:30" only for take away.
     */
    public List<String> getAvailableHoursByDay(String nameDay, boolean isForTakeAway) {
        ArrayList<String> times;
        String option = "delivery";
        if(isForTakeAway){
            option="take away";
        }

        for (Day day : days) {
            if (day.getDay().equals(nameDay)) {

                times = new ArrayList<>();
                for (Day.Schedule schedule : day.getSchedule()) {
                    if(schedule.getDelivery()!=null){
                        if(schedule.getDelivery().equals(option)){
                            String start = schedule.getStart();
                            String end = schedule.getEnd();
                            String arrayStart[] = start.split(":");
                            String arrayEnd[] = end.split(":");
                            start = arrayStart[0] + ":" + arrayStart[1];
                            end = arrayEnd[0] + ":" + arrayEnd[1];
                            times.add(start + "-" + end);
                        }

                    }else{
                        String start = schedule.getStart();
                        String end = schedule.getEnd();
                        String arrayStart[] = start.split(":");
                        String arrayEnd[] = end.split(":");
                        start = arrayStart[0] + ":" + arrayStart[1];
                        end = arrayEnd[0] + ":" + arrayEnd[1];
                        times.add(start + "-" + end);
                    }

                }

                return times;
            }
        }


        //No day matches: return an empty list instead of failing
        return new ArrayList<>();
    }

    public double getMinimumOrderAmount() {
        return minimumOrderAmount;
    }


    /**
     * The list has either zero or one entry, depending on whether image is set.
     */
    public List<String> getImagesUrl(){
        ArrayList<String> images = new ArrayList<>();
        if(image!=null){
            images.add(image);
        }
        return images;
    }

    public String getCity() {
        return town;
    }

    public String getNote() {
        return (additional_notes==null)?"":additional_notes;
    }

    public boolean isTakeAwayActive() {
        return true;
    }

    /**
     * Delivery counts as active exactly when is_only_pickup is false.
     */
    public boolean isDeliveryActive() {
        return !is_only_pickup;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }


    /**
     * One dated day: getDay returns its display name and getRawDay its date string, and both are
     * copied into Order by Order.setDay.
     */
    public class Day {
        private String date,name;
        private List<Schedule> schedule;

        public String getDay() {
            return name;
        }
        public String getRawDay() {
            return date;
        }

        /**
         * Returns each slot's start exactly as stored, untrimmed and not filtered by the slot's
         * delivery field.
         */
        public List<String> getAvailableHours() {
            List<String> hours = new ArrayList<>();
            for (Schedule schedule : schedule) {
                hours.add(schedule.start);
            }
            return hours;
        }

        /**
         * Like getAvailableHours, it returns raw starts and ignores the slot's delivery field.
         */
        public List<String> getAvailableHoursTakeaway() {
            List<String> hours = new ArrayList<>();
            for (Schedule schedule : schedule) {
                hours.add(schedule.start);
            }
            return hours;
        }

        public List<Schedule> getSchedule() {
            return schedule;
        }

        public class Schedule {
            private int id;
            private String start, end;
            /**
             * Compared against "delivery" or "take away" by getAvailableHoursByDay. A null value
             * makes the slot count for both.
             */
            private String delivery;

            public int getId() {
                return id;
            }

            public String getStart() {
                return start;
            }
            public String getEnd() {
                return end;
            }

            public String getDelivery(){return delivery;}
        }
    }


    /**
     * Joins the days with ", " and removes the trailing separator: ["Mon","Tue"] gives "Mon, Tue",
     * and an empty list gives "". A non-empty result always ends in ", ", so the length check only
     * skips the empty case. A null openningDays list throws NullPointerException.
     */
    public String getOpenningDaysAsString() {
        String openningDays = "";
        for (String day : this.openningDays) {
            openningDays += day + ", ";
        }
        if (openningDays.length() > 1) {
            openningDays = openningDays.substring(0, openningDays.length() - 2);
        }
        return openningDays;
    }

    public String getOpenningHoursAsString() {
        String openningHours = "";
        if (openningHours.length() > 1) {
            openningHours = openningHours.substring(0, openningHours.length() - 2);
        }
        return openningHours;
    }

    public List<String> getHolidays() {
        return holidays;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reads postal_codes directly, so it throws NullPointerException when the list is null,
     * whereas getSupportedZipCodes returns an empty list in that case.
     */
    public List<String> getSupportedZipCodesNames() {
        final List<String> zipCodes = new ArrayList<>(postal_codes.size());
        for (SupportedZipCode supportedZipCode : postal_codes) {
            zipCodes.add(supportedZipCode.getZipCode());
        }
        return zipCodes;
    }

    public List<SupportedZipCode> getSupportedZipCodes() {
        return postal_codes == null ? new ArrayList<SupportedZipCode>() : postal_codes;
    }

    /**
     * Uses the first entry whose code matches. An unknown code gives an empty list, while a null
     * postal_codes list throws.
     */
    public List<String> getZonesNamesByZipCode(String zipCode) {
        for (SupportedZipCode supportedZipCode : postal_codes) {
            if (supportedZipCode.getZipCode().equals(zipCode)) {
                return supportedZipCode.getZonesNames();
            }
        }
        return new ArrayList<>();
    }


    /**
     * A postal code with the delivery zones it covers.
     */
    public class SupportedZipCode {

        private int id;
        private String postal_code;
        private List<Zone> zones;

        public int getId() {
            return id;
        }

        public String getZipCode() {
            return postal_code;
        }

        /**
         * Reads zones directly, so a null zones list throws here, while getZones substitutes an
         * empty list.
         */
        public List<String> getZonesNames() {
            final List<String> zonesNames = new ArrayList<>(zones.size());
            for (Zone zone : zones) {
                zonesNames.add(zone.name);
            }
            return zonesNames;
        }

        public List<Zone> getZones() {
            return zones == null ? new ArrayList<Zone>() : zones;
        }

        /**
         * A delivery zone with its own minimum order, shipping price and free-shipping threshold.
         * All pricing decisions take the cart price as input.
         */
        public class Zone {
            private int id;
            private ArrayList<ZoneDay> days;
            private String deliveryZoneTime;
            private String name;
            private double minimum_order, shipping_price, minimum_order_free_shipping;
            private boolean ignoreMinimumOrderToNotApplyExtraCharge;

            public ArrayList<ZoneDay> getZoneDays() {
                return days;
            }

            public int getId() {
                return id;
            }

            public String getDeliveryZoneTime() {
                return deliveryZoneTime;
            }

            public String getName() {
                return name;
            }

            public double getMinimumOrder() {
                return minimum_order;
            }
            /**
             * Shipping is charged unless the order qualifies for free shipping. Example: minimum
             * 10, free-shipping threshold 25, shipping 2. A cart of 20 pays 2, a cart of 30 pays
             * 0, and a cart of 5 also pays 2 because it fails canOrder. With the ignore flag set,
             * any cart pays 2.
             */
            public double getExtraCharge(double orderPrice) {
                return shipping_price > 0 && !canOrderWithoutExtraCharge(orderPrice) ? shipping_price : 0;
            }
            /**
             * The boundary is inclusive: a cart priced exactly at minimum_order may order.
             */
            public boolean canOrder(double shoppingCartPrice) {
                return shoppingCartPrice >= minimum_order;
            }

            /**
             * Free shipping needs all three: the minimum is met, the ignore flag is false, and the
             * cart reaches minimum_order_free_shipping.
             */
            private boolean canOrderWithoutExtraCharge(double shoppingCartPrice) {
                return canOrder(shoppingCartPrice) && !ignoreMinimumOrderToNotApplyExtraCharge && shoppingCartPrice >= minimum_order_free_shipping;
            }
            public class ZoneDay {
                private int id,day,shipping_time;

                public int getId() {
                    return id;
                }

                public int getDay() {
                    return day;
                }

                public int getShipping_time() {
                    return shipping_time;
                }
            }
        }
    }


    public class Extra {

        private int id,max_quantity;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getMax_quantity() {
            return max_quantity;
        }
    }

    public class AdditionalInformation {

        private int id;
        private String name;
        private ArrayList<AdditionalInfoitem> items;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<AdditionalInfoitem> getItems() {
            return items;
        }
    }

    public class AdditionalInfoitem {
        private int id;
        private String name;
        /**
         * An integer flag in which only the value 1 means default. Every other value, including 0,
         * means not default.
         */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isDefault(){
            return is_default==1;
        }
    }

    public String getCountry() {
        return country_iso;
    }

    public String getZipCode() {
        return zip_code;
    }
    /**
     * Null until the setter below has been called.
     */
    @Nullable
    public String getZipCodeSetWhenCustomerChoseThisForTakeaway() {
        return zipCodeSetWhenCustomerChoseThisForTakeaway;
    }

    public void setZipCodeSetWhenCustomerChoseThisForTakeaway(String zipCodeSetWhenCustomerChoseThisForTakeaway) {
        this.zipCodeSetWhenCustomerChoseThisForTakeaway = zipCodeSetWhenCustomerChoseThisForTakeaway;
    }


    /**
     * Two instances with the same id are equal even when their other data differs. hashCode
     * returns that same id, so lookups in hashed collections stay consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof Establishment && id == ((Establishment) o).getId());
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean canOrderNow() {
        return this.canOrderNow;
    }

    public boolean is24() {
        return !format_12;
    }

    /**
     * Unlike getZonesNamesByZipCode, it keeps scanning further entries with the same code if the
     * zone name is not found in the first one. It reads the zones field directly, so a null zones
     * list throws. When no code and name pair matches, it throws IllegalStateException rather than
     * returning null.
     */
    public SupportedZipCode.Zone getZoneForZipCode(String postalCode, String zoneName) {
        for (SupportedZipCode supportedZipCode : postal_codes) {
            if (supportedZipCode.getZipCode().equals(postalCode)) {
                for (SupportedZipCode.Zone zone : supportedZipCode.zones) {
                    if (zone.name.equals(zoneName)) {
                        return zone;
                    }
                }
            }
        }
        throw new IllegalStateException("Not zone found for zip code " + postalCode + " and zone name " + zoneName);
    }
}
