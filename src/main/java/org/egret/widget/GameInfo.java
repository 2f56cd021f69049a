/*
 * Holds a game title, user id, user name, icon URL and spid string for the process, exposed
 * through one shared instance. Callers fill the fields through the setters and read them back
 * through the getters from anywhere via getGameInfo. Every field starts as null until it is set.
 */
package org.egret.widget;

public class GameInfo {
    private static GameInfo mGameInfo = null;

    public String getGameTitle () {
        return mGameTitle;
    }

    public String getUserId () {
        return mUserId;
    }

    public String getUserName () {
        return mUserName;
    }

    public String getIconUrl () {
        return mIconUrl;
    }

    public String getSpid () {
        return mSpid;
    }

    String mGameTitle;
    String mUserId;
    String mUserName;
    String mIconUrl;
    String mSpid;



    public void setGameTitle (String szTitle) {
        mGameTitle = szTitle;
    }

    public void setUserId (String szUserId) {
        mUserId = szUserId;
    }

    public void setUserName (String szUserName) {
        mUserName = szUserName;
    }

    public void setIconUrl (String szIconUrl) {
        mIconUrl = szIconUrl;
    }

    public void setSpid (String szSpid) {
        mSpid = szSpid;
    }


    /**
     * Creates the single instance lazily on first call, so every later caller gets the same object
     * and sees what earlier callers stored.
     */
    public static GameInfo getGameInfo () {
        if (mGameInfo == null) {
            mGameInfo = new GameInfo();
        }
        return mGameInfo;
    }
}
