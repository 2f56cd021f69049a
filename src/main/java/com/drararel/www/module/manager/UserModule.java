/*
 * Singleton that holds the current UserData in memory and writes every change back to Realm,
 * converting it with TranData and storing it with RealmUtil.saveModel. The first getInstance call
 * loads the user from Realm. When nobody is logged in, it uses the record with an empty id and
 * creates one if none exists. When a user is logged in, it uses the record with the login user id,
 * or null if there is none. Like, hate and collect lists, profile setters, cookies and VIP state
 * all go through this one user object. setUser and logout both wipe Realm, so only one user is
 * ever stored.
 */
package com.drararel.www.module.manager;

import android.text.TextUtils;

import com.drararel.www.bean.Collect;
import com.drararel.www.bean.UserData;
import com.drararel.www.bean.UserData_rm;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.data.TranData;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class UserModule {
    private String logTag="UserModule";
    /**
     * Created once and never reset, so after logout getInstance returns this same object with a
     * null user.
     */
    private static UserModule instance=null;
    /**
     * Stays null after logout, or when a logged-in user has no stored record; every mutator checks
     * it first.
     */
    private UserData user;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static UserModule getInstance(){
        if(instance==null){
            synchronized (UserModule.class){
                if (instance==null){
                    instance=createInstance();
                }
            }
        }
        return instance;
    }
    private static UserModule createInstance(){
        UserModule userModule=new UserModule();
        userModule.user=loadUser();
        return userModule;
    }

    private static UserData loadUser(){
        Realm realm=RealmUtil.getRealm();
        // When logged out, the guest record with id "" is reused or created, so this branch never
        // returns null.
        if (!CommonUtil.isLoggedIn()){
            RealmResults<UserData_rm> user_query= RealmUtil.queryByField(realm,UserData_rm.class,"id","");
            UserData user;
            if (ListUtils.size(user_query)>0){
                user=TranData.getInstance().fromUserDataRm(user_query.get(0));
            }else {
                user=new UserData();
                user.id="";
                // Saved so the next load finds the guest record instead of creating another.
                RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
            }
            return user;
        }else {
            RealmResults<UserData_rm> user_query= RealmUtil.queryByField(realm,UserData_rm.class,"id",CommonUtil.getLoginUserId());
            UserData user=null;
            if (ListUtils.size(user_query)>0){
                user=TranData.getInstance().fromUserDataRm(user_query.get(0));
            }
            realm.close();
            return user;
        }

    }

    public UserData getUser() {
        return user;
    }
    public String getUserId(){
        if (user==null){
            return "";
        }
        return user.id;
    }

    public void setUser(UserData user) {
        //先清空realm再保存当前用户
        RealmUtil.deleteAll();
        this.user = user;
        RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
    }

    //点赞
    public boolean addLike(String tId){
        boolean result=false;
        try{
            if (user==null){
                return false;
            }
            result=false;
            if (user.likeList==null){
                user.likeList=new ArrayList<String>();
                result=false;
            }else {
                if (user.likeList.contains(tId)){
                    result=true;
                }
            }

            if (result==false){
                user.likeList.add(tId);
                RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
                result=true;
            }
        }catch (Exception e){
            LogUtil.error(logTag,e);
        }
        return result;
    }
    //是否已经点赞
    public boolean isLiked(String tId){
        boolean result=false;
        try{
            if (user==null||user.likeList==null){
                return false;
            }
            result=user.likeList.contains(tId);
        }catch (Exception e){
            LogUtil.error(logTag,e);
        }
        return result;

    }
    //取消点赞
    public boolean removeLike(String tId){
        boolean result=false;
        try{
            if (user==null||user.likeList==null){
                return true;
            }
            result=user.likeList.contains(tId);
            if (result){
                // List.remove(Object) drops only the first matching entry; addLike never adds
                // duplicates, so that entry is the only one.
                user.likeList.remove(tId);
                RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
            }else{
                result=true;
            }
        }catch (Exception e){
            LogUtil.error(logTag,e);
            result=false;
        }
        return result;

    }


    public boolean isHated(String tId){
        boolean result=false;
        try{
            if (user==null||user.hateList==null){
                return false;
            }
            result=user.hateList.contains(tId);
        }catch (Exception e){
            LogUtil.error(logTag,e);
        }
        return result;

    }
    //点踩
    public boolean addHate(String tId){
        boolean result=false;
        try{
            if (user==null){
                return false;
            }
            result=false;
            if (user.hateList==null){
                user.hateList=new ArrayList<String>();
                result=false;
            }else {
                if (user.hateList.contains(tId)){
                    result=true;
                }
            }

            if (result==false){
                user.hateList.add(tId);
                RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
                result=true;
            }
        }catch (Exception e){
            LogUtil.error(logTag,e);
        }
        return result;
    }
    //取消点踩
    public boolean removeHate(String tId){
        boolean result=false;
        try{
            if (user==null||user.hateList==null){
                return true;
            }
            result=user.hateList.contains(tId);
            if (result){
                user.hateList.remove(tId);
                RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
            }else{
                result=true;
            }
        }catch (Exception e){
            LogUtil.error(logTag,e);
            result=false;
        }
        return result;

    }
//    1:点过赞,2:点过踩 ,0:没点过
    public int getFeedbackState(String id) {
        if (TextUtils.isEmpty(id)) return 0;
        int state;
        // Likes are checked first, so an id in both lists reports 1.
        if (isLiked(id)) state = 1;
        else if (isHated(id)) state = 2;
        else state = 0;
        return state;
    }

    public boolean isCollected(String tid){
        boolean result=false;
        try{
            if (user==null||user.collectList==null){
                return false;
            }
            result=user.collectList.contains(tid);
        }catch (Exception e){
            LogUtil.error(logTag,e);
        }
        return result;

    }
    /**
     * Adds the non-empty ids not already collected and not repeated in this batch, then saves
     * once; true once saved.
     */
    public boolean addCollects(List<Collect> ids){
        boolean result=false;
        try{
            if (user==null){
                return false;
            }
            if (ListUtils.size(ids)<=0){
                return false;
            }
            if (user.collectList==null){
                user.collectList=new ArrayList<String>();
            }
            List<String> newIDs=new ArrayList<String>();
            boolean flag=false;
            for (Collect c:ids){
                if (TextUtils.isEmpty(c.id)){
                    continue;
                }
                // Skips ids already collected and ids already taken from this batch. For example,
                // collectList ["x"] with a batch x, y, y, "" adds only ["y"].
                if(!user.collectList.contains(c.id)&&!newIDs.contains(c.id)){
                    flag=false;
                }else{
                    flag=true;
                }
                if (!flag){
                    newIDs.add(c.id);
                }
            }
            user.collectList.addAll(newIDs);
            // Saves even when nothing new was added. saveModel's result isn't checked here, so
            // true means no exception was thrown.
            RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
            return true;
        }catch (Exception e){
            LogUtil.error(logTag,e);
        }
        return result;

    }

    public boolean isVip(){
        return user==null ? false : user.is_vip;
    }

    //获取cookies
    public List<Cookie> getCookies(){
        if (user==null){
            return null;
        }else {
            return ListUtils.size(user.cookies) <= 0 ? null : user.cookies;
        }
    }

    /**
     * Like every setter below, it sets the field in memory first and then returns saveModel's
     * result. It returns false when there is no user or an exception occurs, and the in-memory
     * value stays changed even if the save fails.
     */
    public boolean setSex(String sex){
        if(user==null){
            return false;
        }
        try {
            user.sex=sex;
           return  RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }
    }

    public boolean setUsername(String uname){
        if (user==null){
            return false;
        }
        try {
            user.username=uname;
            return RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }
    }

    public boolean setBirthday(String bir){
        if (user==null){
            return false;
        }
        try {
            user.birthday=bir;
            return RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }
    }

    public boolean setVDesc(String v_desc){
        if (user==null){
            return false;
        }
        try {
            user.v_desc=v_desc;
            return RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }
    }

    public boolean setProfileImage(String pi) {
        if (user==null){
            return false;
        }
        try {
            // Both image fields get the same value, so getProfileImage returns the new image.
            user.profile_image_large=pi;
            user.profile_image=pi;
            return RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }
    }

    public boolean setFollowCount(int count) {
        if (user==null){
            return false;
        }
        try {
            user.follow_count=count;
            return RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }
    }

    /**
     * Never returns null: a missing user or empty name gives "".
     */
    public String getUsername(){
        if (user==null){
            return "";
        }
        return TextUtils.isEmpty(user.username) ? "" : user.username;
    }
    public String getProfileImage(){
        if (user==null){
            return "";
        }
        return TextUtils.isEmpty(user.profile_image) ? "" : user.profile_image;
    }

    public boolean setVip(boolean is_vip){
        if (user==null){
            return false;
        }
        try {
            user.is_vip=is_vip;
            return RealmUtil.saveModel(TranData.getInstance().toUserDataRm(user));
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }
    }

    public boolean logout(){
        try {
            // The user is cleared and Realm is wiped, but loadUser does not run again. The module
            // keeps a null user until setUser is called.
            user=null;
            RealmUtil.deleteAll();
            return true;
        }catch (Exception e){
            LogUtil.error(logTag,e);
            return false;
        }

    }

    /**
     * Returns "" when there is no user or no trade_ruler, never null.
     */
    public String getTradeRuler(){
        if(user==null){
            return "";
        }
        return TextUtils.isEmpty(user.trade_ruler) ? "" : user.trade_ruler;
    }


}
