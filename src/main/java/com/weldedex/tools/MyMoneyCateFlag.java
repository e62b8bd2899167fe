/*
 * Both models go through one private routine. It collects the drawables whose flags are "1", then
 * shows only the row that has exactly that many icon slots and fills those slots in order. For
 * each flag, the drawable at the same index is used.
 */
package com.weldedex.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldedex.model.AvailableMoneyModel;
import com.weldedex.model.MineMoneyModel;

import java.util.ArrayList;

/**
 * 综合券可用的品类图标：cateflag1~5 为 "1" 的品类（美甲/美容/美发/彩妆/SPA，
 * 与 drawables 同序）有几个，就显示放几个图标的那一行，其余行隐藏。
 */
public class MyMoneyCateFlag {

	public static void setCateFlage1(MineMoneyModel m, RelativeLayout one, RelativeLayout two, RelativeLayout three,
			RelativeLayout four, RelativeLayout five, ImageView i11, ImageView i21, ImageView i22, ImageView i31,
			ImageView i32, ImageView i33, ImageView i44, ImageView i43, ImageView i42, ImageView i41, ImageView i55,
			ImageView i54, ImageView i53, ImageView i52, ImageView i51, int[] drawables) {
		show(new String[] { m.getCateflag1(), m.getCateflag2(), m.getCateflag3(), m.getCateflag4(), m.getCateflag5() },
				new RelativeLayout[] { one, two, three, four, five },
				new ImageView[][] { { i11 }, { i21, i22 }, { i31, i32, i33 }, { i44, i43, i42, i41 },
						{ i55, i54, i53, i52, i51 } }, drawables);
	}

	public static void setCateFlage2(AvailableMoneyModel m, RelativeLayout one, RelativeLayout two, RelativeLayout three,
			RelativeLayout four, RelativeLayout five, ImageView i11, ImageView i21, ImageView i22, ImageView i31,
			ImageView i32, ImageView i33, ImageView i44, ImageView i43, ImageView i42, ImageView i41, ImageView i55,
			ImageView i54, ImageView i53, ImageView i52, ImageView i51, int[] drawables) {
		show(new String[] { m.getCateflag1(), m.getCateflag2(), m.getCateflag3(), m.getCateflag4(), m.getCateflag5() },
				new RelativeLayout[] { one, two, three, four, five },
				new ImageView[][] { { i11 }, { i21, i22 }, { i31, i32, i33 }, { i44, i43, i42, i41 },
						{ i55, i54, i53, i52, i51 } }, drawables);
	}

	private static void show(String[] flags, RelativeLayout[] rows, ImageView[][] images, int[] drawables) {
		ArrayList<Integer> icons = new ArrayList<Integer>();
		// The loop is bounded by both arrays. The literal-first equals means a null flag is
		// skipped rather than throwing.
		for (int i = 0; i < flags.length && i < drawables.length; i++) {
			if ("1".equals(flags[i])) {
				icons.add(drawables[i]);
			}
		}
		for (int r = 0; r < rows.length; r++) {
			// With k icons, only row index k-1 is shown. When k is 0, no index matches, so all
			// five rows are hidden.
			rows[r].setVisibility(r == icons.size() - 1 ? View.VISIBLE : View.GONE);
		}
		for (int i = 0; i < icons.size(); i++) {
			// The images are filled in the order given for each row. For example, flags
			// {1,0,1,0,0} put drawables[0] in i21 and drawables[2] in i22. For the four-icon row,
			// i44 is filled first.
			images[icons.size() - 1][i].setImageResource(icons.get(i));
		}
	}
}
