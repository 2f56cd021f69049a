package com.drararel.www.module.homepage.ui.postdetail;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.ChildrenUserInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

/**
 * Multi-type list of comment rows; each ChildrenInfo.type string picks a provider registered in
 * a().
 */
public class CommentDetailsAdapter extends MultipleItemRvAdapter<ChildrenInfo,BaseViewHolder> {

   private Activity activity;
   private List<ChildrenUserInfo> userList;

   public CommentDetailsAdapter(@Nullable List<ChildrenInfo> data, Activity activity,List<ChildrenUserInfo> userList) {
      super(data);
      this.activity=activity;
      this.userList=userList;
      // Must run after userList is assigned, because registration passes userList into the
      // providers.
      s();
   }

   @Override
   protected int a(ChildrenInfo info) {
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
      return 1;
   }

   @Override
   public void a() {

      // Each provider's number must equal the value a(ChildrenInfo) returns for its type, or rows
      // find no layout.
      d.a(new CommentDetailsTextItemProvider(1,userList));
      d.a(new CommentDetailsImageItemProvider(2,userList));
      d.a(new CommentDetailsGifItemProvider(3,userList));
      d.a(new CommentDetailsVideoItemProvider(4,userList));
      d.a(new CommentDetailsLookOriginalPostItemProvider(13));
      d.a(new CommentDetailsLoadMoreItemProvider(12));
      d.a(new CommentDetailsExemptionItemProvider(8));
   }

}
