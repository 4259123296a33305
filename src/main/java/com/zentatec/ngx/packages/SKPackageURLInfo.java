package com.zentatec.ngx.packages;

/**
 * Class which represents the download urls for a package
 */
public class SKPackageURLInfo {

    /**
     * Every URL is null until its setter is called, since no constructor sets them; callers must
     * check each one before use.
     */
    private String texturesURL;
    private String nameBrowserFilesURL;
    private String mapURL;
    private String ngiFileURL;
	/**
	 * This field and ngiFileURL and synFileURL are not printed by toString, so a logged instance
	 * does not show all of its URLs.
	 */
	private String ngiDatFileURL;
    private String synFileURL;
    private String elevationPackageURL;

    /**
     * Returns the url for the textures archive
     *
     * @return url
     */
    public String getTexturesURL() {
        return texturesURL;
    }

    /**
     * Returns the url for the name browser archive
     *
     * @return url
     */
    public String getNameBrowserFilesURL() {
        return nameBrowserFilesURL;
    }

    /**
     * Returns the url for the map archive
     *
     * @return url
     */
    public String getMapURL() {
        return mapURL;
    }

    /**
     * Returns the url for the NGI map archive
     *
     * @return url
     */
    public String getNgiFileURL() {
        return ngiFileURL;
    }

    /**
	 * Returns the url for the NGI dat archive
	 * 
	 * @return url
	 */
	public String getNgiDatFileURL() {
		return ngiDatFileURL;
	}

	/**
     * Returns the url for the syn file
     *
     * @return url
     */
    public String getSynFileURL() {
        return synFileURL;
    }

    /**
     * Returns the url for elevation package
     *
     * @return url
     */
    public String getElevationPackageURL() {
        return elevationPackageURL;
    }

    /**
     * Sets textures url
     *
     * @param texturesURL the textures url
     */
    public void setTexturesURL(String texturesURL) {
        this.texturesURL = texturesURL;
    }

    /**
     * Sets the name browser files url
     *
     * @param nameBrowserFilesURL the name browser file url
     */
    public void setNameBrowserFilesURL(String nameBrowserFilesURL) {
        this.nameBrowserFilesURL = nameBrowserFilesURL;
    }

    /**
     * Sets the map url
     *
     * @param mapURL the map url
     */
    public void setMapURL(String mapURL) {
        this.mapURL = mapURL;
    }

    /**
     * Sets the ngi file url
     *
     * @param ngiFileURL the ngi file url
     */
    public void setNgiFileURL(String ngiFileURL) {
        this.ngiFileURL = ngiFileURL;
    }

    /**
     * Sets the syn file url
     *
     * @param synFileURL the syn file url
     */
    public void setSynFileURL(String synFileURL) {
        this.synFileURL = synFileURL;
    }

    /**
	 * Sets the ngi dat file url
	 * 
	 * @param ngiDatFileURL
	 *            the ngi dat file url
	 */
	public void setNgiDatFileURL(String ngiDatFileURL) {
		this.ngiDatFileURL = ngiDatFileURL;
	}

	/**
     * Sets elevation package url
     *
     * @param elevationPackageURL the elevation package url
     */
    public void setElevationPackageURL(String elevationPackageURL) {
        this.elevationPackageURL = elevationPackageURL;
    }

    @Override
    public String toString() {
        // Only four of the seven URLs are printed here; a new field has to be added by hand to
        // appear in log output.
        return "SKPackageURLInfo [texturesURL=" + texturesURL + ", nameBrowserFilesURL="
                + nameBrowserFilesURL + ", mapURL=" + mapURL
                + ", elevationPackageURL=" + elevationPackageURL + "]";
    }
}
