/*
 * Binds one image comment row. convert calls bindHint, bindUser and bindContent in that order on
 * one view holder. The user part sets the avatar, name, profile tap and votes. The content part
 * shows the comment text and the image cover, prefixing the reply target's name when it differs
 * from the first name in userList. Taps on the text or on the row layout post a ReplyEvent through
 * EventBus. bindHint uses the adapter's mData size to detect the last row.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.ChildrenUserInfo;
import com.drararel.www.eventbus.ReplyEvent;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailsImageItemProvider extends BaseItemProvider<ChildrenInfo,BaseViewHolder> {

   private int itemType;
   /**
    * Shared with the adapter. Its first entry's username must be readable whenever content is
    * bound, so an empty list throws in bindContent.
    */
   private List<ChildrenUserInfo> userList;


   public CommentDetailsImageItemProvider(int itemType,List<ChildrenUserInfo> userList) {
      this.itemType=itemType;
      this.userList=userList;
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
      bindHint(helper,item,position);
      bindUser(helper,item,position);
      bindContent(helper,item,position);
   }

   /**
    *  绑定用户相关信息
    */
   public void bindUser(final BaseViewHolder helper, final ChildrenInfo item, final int position) {
      if(helper==null||item==null){
         return;
      }

      // An exception from any user-binding step is printed and dropped, leaving the rest of the
      // row's user views unset for this bind.
      try {
         final ChildrenUserInfo user = item.user;
         if (user == null) {
            return;
         }
         final ImageView iv_comment_head = helper.getView(R.id.iv_comment_head);
         GlideUtil.loadAvatar(mContext,user.profile_image,iv_comment_head);
         helper.setText(R.id.tv_comment_username,TextUtils.isEmpty(user.username)?"":user.username);
         // Setting the listener on every bind overwrites the one from the row's earlier use, so
         // the captured user always matches the item shown.
         helper.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (user == null || TextUtils.isEmpty(user.id)) {
                  return;
               }
               PostUtil.openUserProfile(mContext, user.id);
            }
         });
         PostUtil.bindChildVotes(item,helper);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 绑定评论内容
    */
   public void bindContent(final BaseViewHolder helper, final ChildrenInfo item, final int position) {
      if(helper==null||item==null){
         return;
      }

      TextView tv_comment_content = helper.getView(R.id.tv_comment_content);
      final ChildrenUserInfo to_user = item.to_user;
      // Compared against the reply target's name to choose between plain content and a prefixed
      // reply line.
      String reply_username = userList.get(0).username;
      if (to_user != null && to_user.username != null && reply_username != null) {
         // Replying to the user in userList's first entry needs no prefix, so only the content is
         // shown.
         if(to_user.username.equals(reply_username)){
            tv_comment_content.setText(item.content);
         }else {
            // Format arguments are the reply target's name followed by the content.
            String  comment = String.format(mContext.getResources().getString(R.string.str_reply_comment), to_user.username, item.content);
            SpannableString spannableString=new SpannableString(comment);
            if (!TextUtils.isEmpty(comment) && comment.contains(to_user.username)) {
               // indexOf finds the first occurrence of the name. For example, "Li" at index 5
               // colors indices 5 to 7. With SPAN_EXCLUSIVE_INCLUSIVE, characters added right
               // after the name also get the color.
               int startContent = comment.indexOf(to_user.username);
               if (startContent!= -1){
                  spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_4373A9)), startContent, startContent + to_user.username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
               }
               // LinkMovementMethod lets the text view handle touches on spans in the text.
               tv_comment_content.setMovementMethod(LinkMovementMethod.getInstance());
               tv_comment_content.setText(spannableString);
            }
         }
      } else {
         tv_comment_content.setText(TextUtils.isEmpty(item.content) ? "" : item.content);
      }
      // The text view is hidden for empty content, whatever text the branches above set.
      tv_comment_content.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
      tv_comment_content.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            postReplyEvent(helper,item,position);

         }
      });
      helper.getView(R.id.ll_item_image_layout).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            postReplyEvent(helper,item,position);
         }
      });
      ImageView iv_image_cover = helper.getView(R.id.iv_image_cover);
      // The image cover is bound last, after both click listeners are in place.
      PostUtil.bindCommentImage(mContext,item,iv_image_cover);

   }


   /**
    * 根据位置设置提示和分割线的显示
    */
   public void bindHint(final BaseViewHolder helper, final ChildrenInfo item, final int position) {
      LogUtil.errorWithTag("CommentDetailsAdapter","postion ="+position+"size="+mData.size());
      TextView tv_hint = helper.getView(R.id.tv_hint);
      View v_match_line = helper.getView(R.id.v_match_line);
      View v_short_line = helper.getView(R.id.v_short_line);
      // Example with 4 rows: row 0 shows the full-width line, row 1 shows the hint, row 2 shows
      // nothing, and row 3, the last, shows nothing. With exactly 2 rows, row 1 matches the
      // last-row check first and shows no hint.
      if (position == 0) {
         tv_hint.setVisibility(View.GONE);
         v_match_line.setVisibility(View.VISIBLE);
         v_short_line.setVisibility(View.GONE);
      } else if (position == mData.size()-1) {
         tv_hint.setVisibility(View.GONE);
         v_match_line.setVisibility(View.GONE);
         v_short_line.setVisibility(View.GONE);
      } else if(position==1){
         tv_hint.setVisibility(View.VISIBLE);
         v_match_line.setVisibility(View.GONE);
         v_short_line.setVisibility(View.GONE);
      }else{
         tv_hint.setVisibility(View.GONE);
         v_match_line.setVisibility(View.GONE);
         v_short_line.setVisibility(View.GONE);
      }
   }

   /**
    * 发送回复事件
    */
   public void  postReplyEvent(final BaseViewHolder helper,final ChildrenInfo item,final int position){
      if(helper==null||item==null){
         return;
      }
      // Position 0 posts type 0 and every later position posts type 1, with the position and item
      // attached for the subscriber.
      if(position!=0){
         EventBus.getDefault().post(new ReplyEvent(1,position,item));
      }else{
         EventBus.getDefault().post(new ReplyEvent(0,position,item));
      }
   }

   @Override
   public int layout() {
      return R.layout.item_comment_details_image;
   }
}
