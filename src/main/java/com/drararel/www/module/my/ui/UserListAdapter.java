/*
 * Renders the user list handed over by UserListAct. setUserList stores the list by reference and
 * redraws everything. Each bound row shows the avatar, the name, the introduction or a default
 * text, and a follow button whose state comes from the user's relationship value. The button keeps
 * that state in a view tag; its click listener reads the tag to choose between unfollowing and
 * following through CommonUtil. Tapping the row opens the user's profile.
 */
package com.drararel.www.module.my.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.UserData;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    /**
     * The same instance as UserListAct's list, so rows added there appear once setUserList calls
     * notifyDataSetChanged.
     */
    List<UserData> userList;
    private Context context;
    private String tag = "UserListAdapter";

    public UserListAdapter(Context context) {
        this.context = context;
    }

    public void setUserList(List<UserData> userList) {
        this.userList = userList;
        // Redraws the whole list on each call, even when only a page was appended.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        LogUtil.info(tag, "onBindViewHolder：" + i);
        final UserData user = userList.get(i);

        GlideUtil.loadAvatar(context, user.profile_image, holder.ivHead);

        holder.tvUsername.setText(user.username);
        holder.tvDesc.setText(TextUtils.isEmpty(user.introduction) ? context.getString(R.string.default_desc) : user.introduction);

        // Relationship values 2 and 4 both count as already followed. Any other value shows the
        // follow state.
        if (user.relationship == 2 || user.relationship == 4) {
            holder.tvAttention.setSelected(true);
            holder.tvAttention.setTextColor(context.getResources().getColor(R.color.color_929292));
            holder.tvAttention.setText(context.getString(R.string.has_follow));
            // The tag under R.id.has_follow decides what the next tap does. CommonUtil is given
            // tvAttention itself along with the user id.
            holder.tvAttention.setTag(R.id.has_follow, true);
        } else {
            holder.tvAttention.setSelected(false);
            holder.tvAttention.setTextColor(context.getResources().getColor(R.color.color_ff2d55));
            holder.tvAttention.setText(context.getString(R.string.attention));
            holder.tvAttention.setTag(R.id.has_follow, false);
        }
        // Each bind sets a new listener, so a recycled holder acts on the user it shows now, not
        // the one it showed before.
        holder.tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasFollow = (boolean) holder.tvAttention.getTag(R.id.has_follow);
                if (hasFollow) {
                    CommonUtil.unfollowUser(context, user.id, holder.tvAttention);
                } else {
                    CommonUtil.followUser(context, user.id, holder.tvAttention);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostUtil.openUserProfile(context, user.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(userList);
    }

    /**
     * Holds the four child views of item_user so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvUsername;
        TextView tvDesc;
        TextView tvAttention;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvAttention = itemView.findViewById(R.id.tv_attention);
        }
    }

}
