/*
 * Collects what a customer is ordering: cart lines, promotions, either a delivery address or a
 * take-away establishment, the chosen day and time slot, payment option, extras and additional
 * information. The delivery address and take-away establishment exclude each other, since setting
 * either one to a non-null value clears the other. The total is summed from the cart using the
 * price_iva flag of whichever establishment applies, minus the promotions' applied discount.
 * Extras and additional-information choices are kept one per id, and a newer choice replaces an
 * older one. getDeepCopy clones the object through a Gson JSON round trip.
 */
package com.elvotia.apper_street.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Order {
    private List<ProductCart> productCarts;
    private NewPromotions promotions;
    private Address addressDelivery;
    private Establishment establishmentTakeAway;
    private boolean orderNow;
    private double totalPriceWithDiscountsPlusFinalCharges;

    private String day,rawDay, month, monthAndYear, dayOfWeek, hour;
    /**
     * Defaults to 0, which is also the value Establishment.getIdForTimeSelected returns when no
     * slot matches.
     */
    private int hourId;
    private PaymentOption paymentMethod;


    private String timeZone;

    private boolean applyLoyaltyPoints;
    private boolean removeLoyaltyPoints;
    private String observations;

    private List<ExtraInfo> extrasInfo;

    private ArrayList<ExtraOrder> extrasOrder;
    private ArrayList<AdditionalInfoOrder> additionalInfoOrder;

    /**
     * A new order starts with an empty cart and empty promotion lists, is set to order now, and
     * has both loyalty flags off. timeZone records the display name of the device's default time
     * zone at the moment the order is built.
     */
    public Order() {
        productCarts = new ArrayList<>();
        promotions = new NewPromotions();
        orderNow = true;
        applyLoyaltyPoints = false;
        removeLoyaltyPoints = false;
        timeZone = Calendar.getInstance().getTimeZone().getDisplayName();
    }

    public boolean orderNow() {
        return orderNow;
    }

    public void setOrderNow(boolean orderNow) {
        this.orderNow = orderNow;
    }

    public void setPromotions(NewPromotions promotions) {
        this.promotions = promotions;
    }

    /**
     * Writes into the current NewPromotions object. clearAppliedPromotions replaces that object,
     * which also drops the code.
     */
    public void setPromotionalCode(String promotionalCode) {
        this.promotions.promotionalCode = promotionalCode;
    }

    public void setApplyLoyaltyPoints(boolean apply) {
        applyLoyaltyPoints = apply;
    }

    public void setRemoveLoyaltyPoints(boolean remove) {
        removeLoyaltyPoints = remove;
    }

    public List<ProductCart> getProductsCarts() {
        return productCarts;
    }

    public List<NewPromo> getAppliedPromotions() {
        return promotions.getAppliedPromotions();
    }

    public List<NewPromo> getPromotionsToApply() {
        return promotions.getPromotionsToApply();
    }

    public List<NewPromo> getPendingPromotions() {
        return promotions.getPendingPromotions();
    }

    public double getValueDiscountApplied() {
        return promotions.getValueDiscountApplied();
    }

    public boolean isShowDiscount() {
        return true;
    }

    /**
     * Replaces the whole NewPromotions object, so the promotional code, the discount value and all
     * three lists reset together.
     */
    public void clearAppliedPromotions() {
        promotions = new NewPromotions();
    }

    /**
     * Sums the sizes of the applied, to-apply and pending lists. A null list inside NewPromotions
     * counts as empty because its getters substitute a new list.
     */
    public int getTotalPromotions() {
        return getAppliedPromotions() == null && getPromotionsToApply() == null && getPendingPromotions() == null ?
                0 : getAppliedPromotions().size() + getPromotionsToApply().size() + getPendingPromotions().size();
    }

    /**
     * A non-null address clears the take-away establishment. Passing null clears only the address
     * and leaves any establishment in place.
     */
    public void setAddressDelivery(Address addressDelivery) {
        if (addressDelivery != null) {
            this.establishmentTakeAway = null;
        }
        this.addressDelivery = addressDelivery;
    }

    public Address getAddressDelivery() {
        return addressDelivery;
    }

    /**
     * A non-null establishment clears the delivery address. Passing null clears only the
     * establishment.
     */
    public void setEstablishmentTakeAway(Establishment establishment) {
        if (establishment != null) {
            this.addressDelivery = null;
        }
        this.establishmentTakeAway = establishment;
    }

    public Establishment getEstablishmentTakeAway() {
        return establishmentTakeAway;
    }

    /**
     * For each cart line, it uses the take-away establishment if one is set, otherwise the
     * delivery address's associated establishment, and prices all units with that establishment's
     * price_iva flag. The discount is subtracted once at the end. Example: lines of 10 and 5.50
     * with a discount of 3 give 12.50. A non-empty cart needs one of the two set, or a
     * NullPointerException follows. An empty cart with a discount of 3 gives -3.
     */
    public double getTotalPriceWithDiscounts() {
        double totalPrice = 0;
        if (productCarts != null) {
            for (ProductCart productCart : productCarts) {
                Establishment est = null;
                if (establishmentTakeAway == null) {
                    est = addressDelivery.getAssociatedEstablishment();
                }else {
                    est = establishmentTakeAway;
                }
                totalPrice += productCart.getPriceAllUnits(est.isPrice_iva());
            }
            totalPrice -= getValueDiscountApplied();
        }
        return totalPrice;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setHourId(int hourId) {
        this.hourId = hourId;
    }
    public int getHourId() {
        return this.hourId;
    }

    /**
     * An unset day comes back as "", while getRawDay can return null.
     */
    public String getDay() {
        return day != null ? day : "";
    }

    public String getRawDay() {
        return rawDay;
    }
    /**
     * Copies the day's display name and raw date together so the two fields stay paired. A null
     * day throws NullPointerException.
     */
    public void setDay(Establishment.Day aDay) {
        this.rawDay = aDay.getRawDay();
        this.day = aDay.getDay();
    }

    public String getMonthAndYear() {
        return monthAndYear;
    }

    public void setPaymentMethod(PaymentOption paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentOption getPaymentMethod() {
        return paymentMethod;
    }

    public void setExtrasInfo(List<ExtraInfo> extrasInfo) {
        this.extrasInfo = extrasInfo;
    }

    public List<ExtraInfo> getExtrasInfo() {
        return extrasInfo;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    /**
     * Serialises this order to JSON with Gson and parses it back, so the copy shares no objects
     * with this one. Only the fields Gson writes are carried over, which by default excludes
     * transient and static fields.
     */
    public Order getDeepCopy() {
        return new Gson().fromJson(new Gson().toJson(this), Order.class);
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getMonth() {
        return month;
    }

    /**
     * The promotion state of an order: the entered code, the discount already applied, and
     * applied, to-apply and pending promotion lists.
     */
    public static class NewPromotions {
        private String promotionalCode;
        double valueDiscountApplied;
        boolean showDiscount;
        List<ExtraInfo> paymentMethods;
        List<NewPromo> appliedPromotions;
        List<NewPromo> promotionsToApply;
        List<NewPromo> pendingPromotions;
        public NewPromotions() {
            appliedPromotions = new ArrayList<>();
            promotionsToApply = new ArrayList<>();
            pendingPromotions = new ArrayList<>();
            valueDiscountApplied = 0;
        }

        /**
         * The given lists are stored as passed, not copied, and may be null; the getters below
         * turn a null list into an empty one.
         */
        public NewPromotions(List<NewPromo> applied,List<NewPromo> toApply,List<NewPromo> pending) {
            appliedPromotions = applied;
            promotionsToApply = toApply;
            pendingPromotions = pending;
        }

        public void setValueDiscountApplied(double valueDiscountApplied) {
            this.valueDiscountApplied = valueDiscountApplied;
        }

        public void setPendingPromotions(List<NewPromo> newPromoList) {
            pendingPromotions = newPromoList;
        }

        public void setPromotionsToApply(List<NewPromo> promotionsToApply) {
            this.promotionsToApply = promotionsToApply;
        }

        public void setAppliedPromotions(List<NewPromo> newPromoList) {
            appliedPromotions = newPromoList;
        }

        public List<NewPromo> getAppliedPromotions() {
            return appliedPromotions != null ? appliedPromotions : new ArrayList<NewPromo>();
        }

        public List<NewPromo> getPromotionsToApply() {
            return promotionsToApply != null ? promotionsToApply : new ArrayList<NewPromo>();
        }

        public List<NewPromo> getPendingPromotions() {
            return pendingPromotions != null ? pendingPromotions : new ArrayList<NewPromo>();
        }

        public double getValueDiscountApplied() {
            return valueDiscountApplied;
        }

        public List<ExtraInfo> getPaymentMethods() {
            return paymentMethods;
        }

        public boolean isShowDiscount() {
            return showDiscount;
        }
    }

    /**
     * A named choice such as a payment method, with an optional list of options and flags for the
     * kind of online payment.
     */
    public class ExtraInfo {
        private String name, nameAssociatedOptions;
        private Option selectedOption;
        private List<Option> options;
        private int id;
        private boolean isOnlinePayment, isPayPal, isRealex,isStripe;

        public String getName() {
            return name != null ? name : "";
        }

        public String getNameAssociatedOptions() {
            return nameAssociatedOptions != null ? nameAssociatedOptions : "";
        }

        public List<Option> getOptions() {
            return options != null ? options : new ArrayList<Option>();
        }

        public boolean hasOptions() {
            return !getOptions().isEmpty();
        }

        public void setSelectedOption(Option selectedOption) {
            this.selectedOption = selectedOption;
        }

        /**
         * When nothing has been chosen, it picks the first option and stores it, so later calls
         * return the same one. With no options it returns null.
         */
        public Option getSelectedOption() {
            if (selectedOption != null) {
                return selectedOption;
            }
            if (!getOptions().isEmpty()) {
                selectedOption = getOptions().get(0);
            }
            return selectedOption;
        }

        public boolean isPayPal() {
            return isPayPal;
        }

        public boolean isOnlinePayment() {
            return isOnlinePayment;
        }

        public boolean isRealex() {
            return isRealex;
        }

        public boolean isStripe() {
            return isStripe;
        }

        public class Option {
            private String value;
            private int id;
            private double charge;

            public String getValue() {
                return value != null ? value : "";
            }

            public double getCharge() {
                return charge;
            }
        }
    }

    public class Promotions {
        List<Promotion> appliedPromotions;
        List<Promotion> promotionsToApply;
        List<Promotion> pendingPromotions;
        double valueDiscountApplied;
        private String promotionalCode;
        boolean showDiscount;
        List<ExtraInfo> paymentMethods;
        public Promotions() {
            this.appliedPromotions = new ArrayList<>();
            this.promotionsToApply = new ArrayList<>();
            this.pendingPromotions = new ArrayList<>();
            this.valueDiscountApplied = 0;
        }

        public List<Promotion> getAppliedPromotions() {
            return appliedPromotions != null?appliedPromotions:new ArrayList<Promotion>();
        }

        public List<Promotion> getPromotionsToApply() {
            return promotionsToApply != null?promotionsToApply:new ArrayList<Promotion>();
        }

        public List<Promotion> getPendingPromotions() {
            return pendingPromotions != null?pendingPromotions:new ArrayList<Promotion>();
        }

        public double getValueDiscountApplied() {
            return valueDiscountApplied;
        }

        public List<ExtraInfo> getPaymentMethods() {
            return paymentMethods;
        }

        public boolean isShowDiscount() {
            return showDiscount;
        }
    }

    public void setTotalPriceWithDiscountsPlusFinalCharges(double totalPriceWithDiscountsPlusFinalCharges) {
        this.totalPriceWithDiscountsPlusFinalCharges = totalPriceWithDiscountsPlusFinalCharges;
    }

    /**
     * Keeps at most one entry per extra_id. A new extra replaces the entry with the same id in its
     * position, otherwise it is appended at the end. Example: [(1,2),(3,1)] plus (3,4) gives
     * [(1,2),(3,4)], and plus (5,1) then appends. A new list is built each time, so a list
     * returned earlier by getExtrasOrder is left unchanged.
     */
    public void addExtraOrder(ExtraOrder extra) {

        if (extrasOrder == null) {
            extrasOrder = new ArrayList<>();
            extrasOrder.add(extra);
        } else {
            ArrayList<ExtraOrder> tempExtras = new ArrayList<>();
            if (extrasOrder.size() == 0) {
                tempExtras.add(extra);
            } else {
                boolean exists = false;
                for (ExtraOrder e : extrasOrder) {
                    if (e.getExtra_id() == extra.getExtra_id()) {
                        exists = true;
                        tempExtras.add(extra);
                    } else {
                        tempExtras.add(e);
                    }
                }
                if (!exists) {
                    tempExtras.add(extra);
                }
            }
            extrasOrder = tempExtras;
        }

    }

    /**
     * Works like addExtraOrder, keyed by additional_information_id, so each information group
     * keeps only its latest chosen item.
     */
    public void addAdditionalInfoOrder(AdditionalInfoOrder additionalInfo) {

        if (additionalInfoOrder == null) {
            additionalInfoOrder = new ArrayList<>();
            additionalInfoOrder.add(additionalInfo);
        } else {
            ArrayList<AdditionalInfoOrder> tempAdditionalInfoOrder = new ArrayList<>();
            if (additionalInfoOrder.size() == 0) {
                tempAdditionalInfoOrder.add(additionalInfo);
            } else {
                boolean exists = false;
                for (AdditionalInfoOrder e : additionalInfoOrder) {
                    if (e.getAdditional_information_id() == additionalInfo.getAdditional_information_id()) {
                        exists = true;
                        tempAdditionalInfoOrder.add(additionalInfo);
                    } else {
                        tempAdditionalInfoOrder.add(e);
                    }
                }
                if (!exists) {
                    tempAdditionalInfoOrder.add(additionalInfo);
                }
            }
            additionalInfoOrder = tempAdditionalInfoOrder;
        }

    }

    /**
     * Null until the first addExtraOrder call. It is not an empty list at that point.
     */
    public ArrayList<ExtraOrder> getExtrasOrder() {
        return extrasOrder;
    }

    /**
     * Null until the first addAdditionalInfoOrder call.
     */
    public ArrayList<AdditionalInfoOrder> getAdditionalInfoOrder() {
        return additionalInfoOrder;
    }

    public static class ExtraOrder {
        private int extra_id;
        private int quantity;

        public ExtraOrder(int id, int units) {
            extra_id = id;
            quantity = units;
        }

        public int getExtra_id() {
            return extra_id;
        }
    }

    public static class AdditionalInfoOrder {
        private int additional_information_id;
        private int item_id;

        public AdditionalInfoOrder(int additional_information_id, int item_id) {
            this.additional_information_id = additional_information_id;
            this.item_id = item_id;
        }

        public int getAdditional_information_id() {
            return additional_information_id;
        }
    }
}
