/*
 * Renders a load-more row. Tapping its label on any row past position 0 hides the label and posts
 * a sticky LoadMoreEvent through EventBus.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.view.View;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.eventbus.LoadMoreEvent;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailsLoadMoreItemProvider extends BaseItemProvider<ChildrenInfo,BaseViewHolder> {

   private int itemType;

   public CommentDetailsLoadMoreItemProvider(int itemType) {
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
      bindLoadMore(helper,item,position);
   }


   public void bindLoadMore(BaseViewHolder helper, ChildrenInfo item, final int position) {
      if(helper==null||item==null){
         return;
      }
      final TextView load_more_data = helper.getView(R.id.tv_load_more_data);
      load_more_data.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Uses the position captured at bind time. At position 0 a tap only keeps the label
            // visible and posts nothing, and a negative position does nothing.
            if(position==0){
               load_more_data.setVisibility(View.VISIBLE);
            }else if(position>0){
               load_more_data.setVisibility(View.GONE);
               // postSticky keeps this event in EventBus, so a subscriber that registers after the
               // tap still receives it.
               EventBus.getDefault().postSticky(new LoadMoreEvent());
            }

         }
      });
   }

   @Override
   public int layout() {
      return R.layout.item_comment_detail_loadmore_layout;
   }
}
