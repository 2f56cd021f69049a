/*
 * Base for list rows that reuse Android convert views: getView inflates a new view through
 * createConvertView only when none is passed in, then passes the view's tag handler to
 * freshConvertView to bind the current data.
 */
package com.drararel.www.adapter;

import android.view.View;

import com.drararel.www.activity.view.Constants;

abstract public class BaseRow implements Row,Constants {

	@Override
	abstract public int getViewType();

	@Override
	public View getView(View convertView) {
		if (convertView == null) {
			convertView = createConvertView();
		}

		BaseViewHandler viewHandler = (BaseViewHandler) convertView.getTag();
		freshConvertView(viewHandler);

		return convertView;
	}

	abstract protected View createConvertView();

	abstract protected void setTheme(BaseViewHandler viewHandler);

	abstract protected void freshConvertView(BaseViewHandler baseViewHandler);

}
