/*
 * Supplies a fixed layout for entries of the given view type and binds no item data to it, so
 * every such row looks the same.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class CommentDetailsExemptionItemProvider extends BaseItemProvider<ChildrenInfo,BaseViewHolder> {

   private int itemType;

   public CommentDetailsExemptionItemProvider(int itemType) {
      this.itemType=itemType;
   }

   @Override
   public int viewType() {
      return itemType;
   }

   /**
    * Nothing is set per item, so a recycled row needs no reset.
    */
   @Override
   public void convert(BaseViewHolder helper, ChildrenInfo item, int position) {

   }

   @Override
   public int layout() {
      return R.layout.item_comment_exemption_layout;
   }
}
