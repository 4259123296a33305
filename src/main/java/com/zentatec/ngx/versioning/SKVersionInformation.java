/*
 * Holds one map version entry: its version number, minimum revision, a URL, and service and
 * version strings for the router and the name browser. Instances are ordered by versionNumber
 * alone through compareTo. Plain getters and setters expose every stored field.
 */
package com.zentatec.ngx.versioning;

/**
 * Class container for the version information
 *
 *
 */
public class SKVersionInformation implements Comparable{

    /**
     * This is the sole key for compareTo, so changing it through setVersionNumber while the object
     * sits in a sorted collection leaves that collection out of order.
     */
    private int versionNumber;
    private int minRevisionNumber;
    private String torURL;
    private String routerService;
    private String routerVersion;
    private String nameBrowserService;
    private String nameBrowserVersion;

    public SKVersionInformation(final int versionNumber, final int minRevisionNumber, final int versionRevision, final String torURL, final String routerService, final String routerVersion, final String nameBrowserService, final String nameBrowserVersion, final String type)
    {

        this.versionNumber = versionNumber;
        this.minRevisionNumber = minRevisionNumber;
        this.torURL = torURL;
        this.routerService = routerService;
        this.routerVersion = routerVersion;
        this.nameBrowserService = nameBrowserService;
        this.nameBrowserVersion = nameBrowserVersion;
    }

    /**
     * Orders by versionNumber only, so entries that differ in other fields still compare as 0. For
     * example, 7 against 5 returns 1 and 5 against 7 returns -1. The argument is cast without a
     * check, so any other type throws ClassCastException and null throws NullPointerException.
     */
    @Override
    public int compareTo(Object o)
    {
        return (this.versionNumber == ((SKVersionInformation)o).versionNumber)?0:(this.versionNumber > ((SKVersionInformation)o).versionNumber)?1:-1;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public int getMinRevisionNumber() {
        return minRevisionNumber;
    }

    public void setMinRevisionNumber(int minRevisionNumber) {
        this.minRevisionNumber = minRevisionNumber;
    }

    public String getTorURL() {
        return torURL;
    }

    public void setTorURL(String torURL) {
        this.torURL = torURL;
    }

    public String getRouterService() {
        return routerService;
    }

    public void setRouterService(String routerService) {
        this.routerService = routerService;
    }

    public String getRouterVersion() {
        return routerVersion;
    }

    public void setRouterVersion(String routerVersion) {
        this.routerVersion = routerVersion;
    }

    public String getNameBrowserService() {
        return nameBrowserService;
    }

    public void setNameBrowserService(String nameBrowserService) {
        this.nameBrowserService = nameBrowserService;
    }

    public String getNameBrowserVersion() {
        return nameBrowserVersion;
    }

    public void setNameBrowserVersion(String nameBrowserVersion) {
        this.nameBrowserVersion = nameBrowserVersion;
    }

    /**
     * Renders all seven stored fields in declaration order, such as "SKVersionInformation
     * [versionNumber=3, minRevisionNumber=1, ...]". Null strings print as "null".
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SKVersionInformation [versionNumber=").append(versionNumber)
                .append(", minRevisionNumber=").append(minRevisionNumber).append(", torURL=")
                .append(torURL).append(", routerService=").append(routerService)
                .append(", routerVersion=").append(routerVersion).append(", nameBrowserService=")
                .append(nameBrowserService).append(", nameBrowserVersion=")
                .append(nameBrowserVersion).append("]");
        return builder.toString();
    }

}
