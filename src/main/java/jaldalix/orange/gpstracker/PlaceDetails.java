/*
 * Holds one place in public fields, with a no-argument constructor so the database can map stored
 * children onto it.
 */
package jaldalix.orange.gpstracker;

/** A saved place, stored under Users/<uid>/Places. */
public class PlaceDetails {
    public String name;
    public String address;
    /**
     * Coordinates are boxed Doubles, so a missing one reads back as null rather than 0.
     */
    public Double lat;
    public Double lng;
    /**
     * The radius is kept as text, for example "200" as typed.
     */
    public String radius;

    public PlaceDetails() {
    }

    public PlaceDetails(String name, String address, Double lat, Double lng, String radius) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }
}
