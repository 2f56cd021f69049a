/*
 * Opens the comment list of the item's topic when clicked. Both package-visible fields must be set
 * before a click happens.
 */
package com.drararel.www.module.my.ui;

import android.content.Context;
import android.view.View;

import com.drararel.www.bean.MyCommentData;
import com.drararel.www.utils.PostUtil;

final class MyCommentTopicClickListener implements View.OnClickListener {

    Context context;

    MyCommentData.MyCommentItem item;

    @Override
    public void onClick(View view) {
        String id = item.topic.id;
        PostUtil.openPostCommentsById(context, id);
    }


}
