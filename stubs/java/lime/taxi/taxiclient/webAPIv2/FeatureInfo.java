/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * Holds one order feature, with equality and hashing over all five fields. createCopy returns a
 * new list of new FeatureInfo objects, or null for a null list, while cost and value stay shared
 * with the source.
 */
public class FeatureInfo {

    private int idx;
    private String name;
    private String comment;
    private BigDecimal cost;
    private Object value;

    public FeatureInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        FeatureInfo o = (FeatureInfo) other;
        return Objects.equals(idx, o.idx) && Objects.equals(name, o.name) && Objects.equals(comment, o.comment) && Objects.equals(cost, o.cost) && Objects.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idx, name, comment, cost, value);
    }

    public static List<FeatureInfo> createCopy(List<FeatureInfo> src) {
        if (src == null) return null;
        List<FeatureInfo> copy = new java.util.ArrayList<>();
        for (FeatureInfo f : src) {
            FeatureInfo c = new FeatureInfo();
            c.idx = f.idx;
            c.name = f.name;
            c.comment = f.comment;
            c.cost = f.cost;
            c.value = f.value;
            copy.add(c);
        }
        return copy;
    }
}
