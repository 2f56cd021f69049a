/*
 * Feeds a view pager with one fragment per submitted post, kept in an append-only list. The
 * fragment type is chosen from the post's media flags, and getItemData gives callers
 * bounds-checked access to the same list.
 */
package com.drararel.www.activity.auditpost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drararel.www.bean.TouGaoItem;

import java.util.ArrayList;

public class AuditPostsPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<TouGaoItem> arrayList = new ArrayList<TouGaoItem>();

	public AuditPostsPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * Null input is ignored; otherwise the posts are added at the end and the pager is told to
	 * recount its pages.
	 */
	public void appendData(ArrayList<TouGaoItem> statefulPosts) {
		if (statefulPosts != null) {
			arrayList.addAll(statefulPosts);
			notifyDataSetChanged();
		}
			
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Fragment getItem(int position) {
		TouGaoItem item = arrayList.get(position);
		if(item.isVoice()){
			return SoundFragment.newInstance(item);
		}else if(item.getIsGif()){
			return GifFragment.newInstance(item);
		}else if(item.isImg()){
			return GifFragment.newInstance(item);
		}
		return PostsItemFragment.newInstance(item);
	}

	public TouGaoItem getItemData(int position) {
		if (position >= 0 && position < arrayList.size()) {
			return arrayList.get(position);
		}
		return null;
	}

	public void clear() {
		arrayList.clear();
	}
}
