/*
 * Renders a row whose look-original-post label posts a sticky LookOriginalPostEvent through
 * EventBus when tapped. The event carries no data, so the item and position serve only the null
 * checks.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.view.View;

import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.eventbus.LookOriginalPostEvent;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailsLookOriginalPostItemProvider extends BaseItemProvider<ChildrenInfo,BaseViewHolder> {

   private int itemType;

   public CommentDetailsLookOriginalPostItemProvider(int itemType) {
      this.itemType=itemType;
   }

   @Override
   public int viewType() {
      return itemType;
   }

   @Override
   public void convert(BaseViewHolder helper, ChildrenInfo item, int position) {
      if(helper==null||item==null){
         return;
      }
      bindClick(helper,item,position);
   }


   public void bindClick(BaseViewHolder helper, ChildrenInfo item, final int position) {
      if(helper==null||item==null){
            return;
      }
      // The listener is set again on every bind. Because the post is sticky, a subscriber that
      // registers after the tap still gets the latest event.
      helper.getView(R.id.tv_look_original_post).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            EventBus.getDefault().postSticky(new LookOriginalPostEvent());
         }
      });
   }

   @Override
   public int layout() {
      return R.layout.item_comment_detail_lookoriginalpost;
   }
}
