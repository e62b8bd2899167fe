/*
 * Builds UserReviesActivity straight from an Intent, first for a project and then for a shop with
 * one impression tag, and reaches UserCommentActivity from a project's detail screen. open fills
 * the extras the screen reads. rowView builds a fresh view for one list position. row reads one
 * text from a row and returns null while the list is unloaded or too short, so it can sit inside a
 * waitFor condition.
 */
package com.weldedex.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weldedex.TestSupport;
import com.weldedex.model.ImpressModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reviews of a project or a shop: UserReviesActivity (nothing links to it) with impressions and likes, and UserCommentActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserReviesActivityTest extends TestSupport {

	@Test
	public void listsTheReviewsOfAProjectAndAShop() {
		// Signs in through ProjectdetailActivityTest's helper before any screen is built.
		ProjectdetailActivityTest.signIn();
		// 项目的点评，点“有用”后数字跟着变
		UserReviesActivity project = open("0", "1", new ArrayList<ImpressModel>());
		AdapterView<?> list = pullList(project, R.id.pull_sd_comment);
		// row returns null until the first review loads, so this comparison stays false instead of
		// throwing.
		waitFor(() -> "有用(0)".equals(row(list, 0, R.id.tv_youyon)));
		assertEquals("法式美甲做得很精致", row(list, 0, R.id.tv_comment_neiron));
		// rowView builds a new view on every call, so the 有用 count is read again from a fresh view
		// after the tap.
		rowView(list, 0).findViewById(R.id.rl_dianzang).performClick();
		waitFor(() -> "有用(1)".equals(row(list, 0, R.id.tv_youyon)));

		// 商铺的点评（店的和店里项目的）及印象
		ImpressModel tag = new ImpressModel();
		tag.setSname("服务好");
		tag.setCnt(2);
		ArrayList<ImpressModel> tags = new ArrayList<ImpressModel>();
		tags.add(tag);
		// isshop "1" with id 1 lists the shop's reviews. tags holds a single impression, so the
		// impression grid should show exactly 1 entry.
		UserReviesActivity shop = open("1", "1", tags);
		AdapterView<?> shopList = pullList(shop, R.id.pull_sd_comment);
		// The null check on rows comes first because the adapter may not be set yet when the list
		// first shows.
		waitFor(() -> rows(shopList) != null && rows(shopList).getCount() == 2);
		assertEquals("法式美甲做得很精致", row(shopList, 0, R.id.tv_comment_neiron));
		assertEquals("环境很好，服务周到", row(shopList, 1, R.id.tv_comment_neiron));
		assertEquals(1, ((AdapterView<?>) shop.findViewById(R.id.gv_impress)).getCount());

		// 项目详情的“用户点评”
		ProjectdetailActivity detail = Robolectric.buildActivity(ProjectdetailActivity.class, new Intent().putExtra("productId", "1"))
				.setup().get();
		waitFor(() -> "法式美甲".equals(text(detail, R.id.tv_pd_shop)));
		detail.findViewById(R.id.rel_user_list).performClick();
		UserCommentActivity comments = next(detail, UserCommentActivity.class);
		AdapterView<?> commentList = pullList(comments, R.id.list_user_comment);
		waitFor(() -> rows(commentList) != null && rows(commentList).getCount() == 1);
	}

	private static UserReviesActivity open(String isshop, String id, ArrayList<ImpressModel> impress) {
		Intent intent = new Intent().putExtra("isshop", isshop).putExtra("productId", id).putExtra("is_show", "0")
				.putExtra("impressModels", impress);
		return Robolectric.buildActivity(UserReviesActivity.class, intent).setup().get();
	}

	private static View rowView(AdapterView<?> list, int i) {
		return rows(list).getView(i, null, list);
	}

	private static String row(AdapterView<?> list, int i, int text) {
		// Guarding on the count lets callers wait for a position that is not there yet. For i = 0
		// on an empty list, getCount() is 0 <= 0, so null comes back.
		if (rows(list) == null || rows(list).getCount() <= i) {
			return null;
		}
		TextView t = (TextView) rowView(list, i).findViewById(text);
		// A row layout without the requested view also yields null instead of failing.
		return t == null ? null : t.getText().toString();
	}
}
