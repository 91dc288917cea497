/*
 * Process-wide region and build flags kept in static fields, read through the Is getters and
 * changed by setters; IsHuawei has no setter, so it stays false. Defaults: Vietnam true, China and
 * special false.
 */
package com.GALRIVIK.unitylib;

public class CommonConfig {
	private static boolean m_isHuawei = false;
    public static boolean IsHuawei()
    {
        return m_isHuawei;
    }
	
	private static boolean m_isVietnam = true;
    public static boolean IsVietnam()
    {
        return m_isVietnam;
    }
    public static void setVietnam(boolean value)
    {
        m_isVietnam = value;
    }

	private static boolean m_isChina = false;
    public static boolean IsChina()
    {
        return m_isChina;
    }
    public static void setChina(boolean value)
    {
        m_isChina = value;
    }

    private static boolean m_isSpecial = false;
    public static boolean IsSpecial()
    {
        return m_isSpecial;
    }
    public static void setSpecial(boolean value)
    {
        m_isSpecial = value;
    }
	
    /**
     * Chooses the icon resource name from the special flag, e.g. after setSpecial(true) it returns
     * icon_small_special.
     */
    public static String getIconName(){
         if ( CommonConfig.IsSpecial() )
             return "icon_small_special";
         else
             return  "icon_small";
    }
}
