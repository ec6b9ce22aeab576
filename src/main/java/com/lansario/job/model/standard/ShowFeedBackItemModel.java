/*
 * Keeps one feedback history entry and can split its multi-line content text into title and value
 * pairs stored in lisContent.
 */
package com.lansario.job.model.standard;

import android.text.TextUtils;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class ShowFeedBackItemModel extends BaseDataProvider {
	public String action = "";
	public String title = "";
	public String time = "";
	public String content = "";
	public ArrayList<ShowFeedBackItemContentModel> lisContent = new ArrayList<ShowFeedBackItemContentModel>();

	/**
	 * Leaves lisContent untouched when content is empty; otherwise it clears the list and rebuilds
	 * it, one entry per line. Any exception stops the parsing and keeps the entries already added.
	 */
	public void resetContent() {
		if (!TextUtils.isEmpty(content)) {
			try {
				lisContent.clear();
				String[] arrContent = content.split("\\n");
				for (int i = 0; i < arrContent.length; i++) {
					ShowFeedBackItemContentModel model = new ShowFeedBackItemContentModel();
					// A line without a full-width colon becomes a title only, with empty content.
					if (arrContent[i].indexOf("：") == -1) {
						model.title = arrContent[i].trim();
						lisContent.add(model);
					} else {
						model.title = arrContent[i].split("：")[0].trim();
						String tempTitle = "";
						for (int j = 0; j < model.title.length(); j++) {
							if ("　".equals(model.title.substring(j, j + 1)) && tempTitle.indexOf("：") == -1) {
								tempTitle += "：" + model.title.substring(j, j + 1);
							} else {
								tempTitle += model.title.substring(j, j + 1);
							}
						}
						if (tempTitle.indexOf("：") == -1) {
							tempTitle += "：";
						}
						model.title = tempTitle;
						// Split at the first "：" only: the value is the rest of the line, later "：" included.
						if(arrContent[i].split("：", 2).length > 1){
							model.content = arrContent[i].split("：", 2)[1].trim();
						}
						lisContent.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
