/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamRespCheckOrder {

    private List<EstimCostInfo> estimCostList;
    private List<ResponseErrorInfo> responseErrorInfoList;
    private List<Point> coords;
    private List<AutoInfo> nearestAutos;
    public boolean ispredvar;
    private Boolean predlagdogovorblock;
    private Integer predlagdogovorid;
    private String predlagdogovorname;
    private String predlagdogovorcomment;

    public ParamRespCheckOrder() {
    }

    public List<EstimCostInfo> getEstimCostList() {
        return estimCostList;
    }

    public void setEstimCostList(List<EstimCostInfo> estimCostList) {
        this.estimCostList = estimCostList;
    }

    public List<ResponseErrorInfo> getResponseErrorInfoList() {
        return responseErrorInfoList;
    }

    public void setResponseErrorInfoList(List<ResponseErrorInfo> responseErrorInfoList) {
        this.responseErrorInfoList = responseErrorInfoList;
    }

    public List<Point> getCoords() {
        return coords;
    }

    public void setCoords(List<Point> coords) {
        this.coords = coords;
    }

    public List<AutoInfo> getNearestAutos() {
        return nearestAutos;
    }

    public void setNearestAutos(List<AutoInfo> nearestAutos) {
        this.nearestAutos = nearestAutos;
    }

    public Boolean getPredlagdogovorblock() {
        return predlagdogovorblock;
    }

    public void setPredlagdogovorblock(Boolean predlagdogovorblock) {
        this.predlagdogovorblock = predlagdogovorblock;
    }

    public Integer getPredlagdogovorid() {
        return predlagdogovorid;
    }

    public void setPredlagdogovorid(Integer predlagdogovorid) {
        this.predlagdogovorid = predlagdogovorid;
    }

    public String getPredlagdogovorname() {
        return predlagdogovorname;
    }

    public void setPredlagdogovorname(String predlagdogovorname) {
        this.predlagdogovorname = predlagdogovorname;
    }

    public String getPredlagdogovorcomment() {
        return predlagdogovorcomment;
    }

    public void setPredlagdogovorcomment(String predlagdogovorcomment) {
        this.predlagdogovorcomment = predlagdogovorcomment;
    }
}
