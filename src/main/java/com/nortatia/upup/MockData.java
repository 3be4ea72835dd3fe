/*
 * Supplies fixed sample tags and mail for screens to show; useMockData switches GeniusApplication
 * to a mock user. Each getter clears and refills one static list, so a list returned earlier
 * changes in place on the next call.
 */
package com.nortatia.upup;

import com.nortatia.upup.bean.Mail;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;

import java.util.ArrayList;
import java.util.List;

public class MockData {
	public static boolean useMockData = false;


	private static List<String> tags;

	public static List<String> getTags() {
		if (tags == null)
			tags = new ArrayList<String>();
		tags.clear();
		for (int i = 0; i < 9; i++)
			tags.add("标签" + i);
		return tags;
	}

	private static List<Mail> mails;

	public static List<Mail> getMails() {
		if (mails == null)
			mails = new ArrayList<Mail>();
		mails.clear();
		mails.add(new Mail(new UserMeta("0", "Top", EnumData.Sex.FEMALE,
				"http://img4.imgtn.bdimg.com/it/u=876624546,4010974646&fm=21&gp=0.jpg",
				EnumData.Relation.FRIEND), "Hello!", EnumData.MediaType.NULL, ""));
		return mails;
	}


}
