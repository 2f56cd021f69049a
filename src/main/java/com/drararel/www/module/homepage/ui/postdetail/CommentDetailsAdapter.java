/*
 * Feeds comment entries to a RecyclerView and picks one item provider per entry from the entry's
 * type string. getViewType maps each type to an integer, and registerItemProvider creates
 * providers that answer to those same integers, so the two must stay in step. The text, image, gif
 * and video providers share the userList passed to the constructor.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.ChildrenUserInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class CommentDetailsAdapter extends MultipleItemRvAdapter<ChildrenInfo,BaseViewHolder> {

   private Activity activity;
   private List<ChildrenUserInfo> userList;

   public CommentDetailsAdapter(@Nullable List<ChildrenInfo> data, Activity activity,List<ChildrenUserInfo> userList) {
      super(data);
      this.activity=activity;
      this.userList=userList;
      // Runs after both fields are set, so the providers built during registration get userList
      // rather than null.
      finishInitialize();
   }

   @Override
   protected int getViewType(ChildrenInfo info) {
      // info.type must not be null, because a switch on a null String throws NullPointerException.
      switch (info.type) {
         case "text":
            return 1;
         case "image":
            return 2;
         case "gif":
            return 3;
         case "video":
            return 4;
         case "original_post":
            return 13;
         case "load_more":
            return 12;
         case "exemption":
            return 8;
      }
      // Any type not listed above falls back to 1 and renders with the text provider.
      return 1;
   }

   @Override
   public void registerItemProvider() {

      mProviderDelegate.registerProvider(new CommentDetailsTextItemProvider(1,userList));
      mProviderDelegate.registerProvider(new CommentDetailsImageItemProvider(2,userList));
      mProviderDelegate.registerProvider(new CommentDetailsGifItemProvider(3,userList));
      mProviderDelegate.registerProvider(new CommentDetailsVideoItemProvider(4,userList));
      mProviderDelegate.registerProvider(new CommentDetailsLookOriginalPostItemProvider(13));
      mProviderDelegate.registerProvider(new CommentDetailsLoadMoreItemProvider(12));
      mProviderDelegate.registerProvider(new CommentDetailsExemptionItemProvider(8));
   }

}
