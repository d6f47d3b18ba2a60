/*
 * Reads an establishment and a cart from the JSON files named by the two arguments and puts them
 * on a take-away order. It prints the first available day's slots, and for every zone whether the
 * cart total may be ordered and its extra charge. It then fixes that day, its first take-away slot
 * and one unit of the first extra on the order, and prints the new total and a deep copy as JSON.
 */
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.models.Order;
import com.elvotia.apper_street.models.ProductCart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Loads an establishment and a cart from the JSON files given as arguments, prints the
 * establishment's days, hours and delivery zones, then builds a take-away order and prints it.
 */
public class Example {

    public static void main(String[] args) throws IOException {
        Gson gson = new Gson();
        Establishment establishment = gson.fromJson(new FileReader(args[0]), Establishment.class);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ProductCart objects rather than maps.
        List<ProductCart> cart = gson.fromJson(new FileReader(args[1]),
                new TypeToken<List<ProductCart>>() {}.getType());

        Order order = new Order();
        order.setEstablishmentTakeAway(establishment);
        order.getProductsCarts().addAll(cart);
        // The total is taken while the order holds only the cart, and the same value is checked
        // against every zone below.
        double cartTotal = order.getTotalPriceWithDiscounts();

        System.out.println(establishment.getName() + " (" + establishment.getCity() + ")");
        System.out.println("Open: " + establishment.getOpenningDaysAsString());
        System.out.println("Days: " + establishment.getAvailableDays());

        // get(0) throws when the list is empty; the same holds for the slot at 37 and the extra at
        // 52.
        String day = establishment.getAvailableDays().get(0);
        List<String> takeAwayHours = establishment.getAvailableHoursByDay(day, true);
        System.out.println(day + " delivery: " + establishment.getAvailableHoursByDay(day, false));
        System.out.println(day + " take away: " + takeAwayHours);
        String hour = takeAwayHours.get(0);
        // The tests show this gives 0 when the slot is not offered on that day.
        int hourId = establishment.getIdForTimeSelected(day, hour);
        System.out.println("Id of " + hour + ": " + hourId);

        for (Establishment.SupportedZipCode zipCode : establishment.getSupportedZipCodes()) {
            System.out.println("Zip code " + zipCode.getZipCode() + ": " + zipCode.getZonesNames());
            for (Establishment.SupportedZipCode.Zone zone : zipCode.getZones()) {
                System.out.println("  " + zone.getName() + " for " + cartTotal + ": can order "
                        + zone.canOrder(cartTotal) + ", extra charge " + zone.getExtraCharge(cartTotal));
            }
        }

        // setDay takes the Day object, so that the order can report both the day name and its raw
        // day.
        order.setDay(establishment.getDayByDayName(day));
        order.setHour(hour);
        order.setHourId(hourId);
        // The arguments are the extra's id and a quantity of 1; addExtraOrder replaces any entry
        // with the same id.
        order.addExtraOrder(new Order.ExtraOrder(establishment.getExtras().get(0).getId(), 1));
        System.out.println("Total: " + order.getTotalPriceWithDiscounts());
        System.out.println(gson.toJson(order.getDeepCopy()));
    }
}
