/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class TripInfo {

    private double cost;
    private double costWithoutBonus;
    /** Trip length in km and duration in minutes. */
    private double distance;
    private double time;

    public TripInfo() {
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getCostWithoutBonus() {
        return costWithoutBonus;
    }

    public void setCostWithoutBonus(double costWithoutBonus) {
        this.costWithoutBonus = costWithoutBonus;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
