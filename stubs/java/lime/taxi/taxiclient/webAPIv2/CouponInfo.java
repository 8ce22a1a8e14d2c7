/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Date;

public class CouponInfo implements Comparable<CouponInfo> {

    private Integer idx;
    private String name;
    private Double nominal;
    private Date dateEnd;

    public CouponInfo() {
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getNominal() {
        return nominal;
    }

    public void setNominal(Double nominal) {
        this.nominal = nominal;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    /** Earlier end date first, then the larger nominal. */
    @Override
    public int compareTo(CouponInfo o) {
        int byDate = java.util.Comparator.nullsLast(java.util.Comparator.<Date>naturalOrder()).compare(dateEnd, o.dateEnd);
        if (byDate != 0) return byDate;
        return Double.compare(o.nominal == null ? 0 : o.nominal, nominal == null ? 0 : nominal);
    }
}
