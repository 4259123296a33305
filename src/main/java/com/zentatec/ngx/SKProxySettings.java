package com.zentatec.ngx;

/**
 * Proxy settings
 */
public class SKProxySettings
{
    private int proxyType;

    private String ip;

    private int port;

    private String user;

    private String password;

    /**
     * The proxy mask
     */
    private String mask;

    /**
     * Default constructor for SKProxySettings
     */
    public SKProxySettings()
    {
        proxyType = 0;
        ip = "";
        port = 80;
        user = "";
        password = "";
        mask = "";
    }

    /**
     * @return integer
     */
    public int getProxyType()
    {
        return proxyType;
    }

    /**
     * @param proxyType integer
     */
    public void setProxyType(final int proxyType)
    {
        this.proxyType = proxyType;
    }

    /**
     * @return string
     */
    public String getIp()
    {
        return ip;
    }

    /**
     * @param ip string
     */
    public void setIp(final String ip)
    {
        this.ip = ip;
    }

    /**
     * @return integer
     */
    public int getPort()
    {
        return port;
    }

    /**
     * @param port integer
     */
    public void setPort(final int port)
    {
        this.port = port;
    }

    /**
     * Sets the authentication user name and password.
     *
     * @param userName String, the proxy user name
     * @param userPassword String, the proxy password
     */
    public void setAuthentication(final String userName, final String userPassword)
    {
        // Null is stored as "" so the getters never return null after this call; setIp and setMask
        // have no such guard.
        if (userName != null)
        {
            this.user = userName;
        }
        else
        {
            this.user = "";
        }

        if (userPassword != null)
        {
            this.password = userPassword;
        }
        else
        {
            this.password = "";
        }
    }

    /**
     * The Username
     **/
    public String getUser()
    {
        return this.user;
    }

    /**
     * @return String, the proxy password
     */
    public String getPassword()
    {
        return this.password;
    }

    /**
     * Sets the mask
     *
     * @param mask String, the value of the proxymask
     */
    public void setMask(final String mask)
    {
        this.mask = mask;
    }

    /**
     * Returns the proxy mask
     *
     * @return String, the proxy mask
     */
    public String getMask()
    {
        return this.mask;
    }

}
