/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class AutoInfo {

    private int idx;
    private String auto_number;
    private String auto_color;
    private String auto_model;
    private int year;
    private double rating;
    private int ratingcnt;
    private String voditelname;
    private String transferCompanyDescrUser;
    private Double distance;
    private int waiting;
    private Point coord;
    private String voditel_phone;

    public AutoInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getAuto_number() {
        return auto_number;
    }

    public void setAuto_number(String auto_number) {
        this.auto_number = auto_number;
    }

    public String getAuto_color() {
        return auto_color;
    }

    public void setAuto_color(String auto_color) {
        this.auto_color = auto_color;
    }

    public String getAuto_model() {
        return auto_model;
    }

    public void setAuto_model(String auto_model) {
        this.auto_model = auto_model;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getRatingcnt() {
        return ratingcnt;
    }

    public void setRatingcnt(int ratingcnt) {
        this.ratingcnt = ratingcnt;
    }

    public String getVoditelname() {
        return voditelname;
    }

    public void setVoditelname(String voditelname) {
        this.voditelname = voditelname;
    }

    public String getTransferCompanyDescrUser() {
        return transferCompanyDescrUser;
    }

    public void setTransferCompanyDescrUser(String transferCompanyDescrUser) {
        this.transferCompanyDescrUser = transferCompanyDescrUser;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public Point getCoord() {
        return coord;
    }

    public void setCoord(Point coord) {
        this.coord = coord;
    }

    public String getVoditel_phone() {
        return voditel_phone;
    }

    public void setVoditel_phone(String voditel_phone) {
        this.voditel_phone = voditel_phone;
    }
}
