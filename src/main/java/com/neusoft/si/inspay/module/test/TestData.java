/*
 * Builds in-memory sample orders for the payment screens and holds them in static state behind a
 * lazily created instance. The first getInstance call runs init once. That creates six orders one
 * calendar year apart, which share one organisation record and one insurance record, files them in
 * the map under ORDER_LIST_TYPE_ALL or ORDER_LIST_TYPE_UNPAY, and picks one as the detail order.
 * The same first call clears the paid flag. Later calls return the same instance, so setPayed
 * stays in effect for the rest of the process. getMaskedIdNo is a standalone static helper.
 */
package com.neusoft.si.inspay.module.test;

import com.neusoft.si.base.core.utils.RegexUtil;
import com.neusoft.si.inspay.bean.PaymentDTO;
import com.neusoft.si.inspay.bean.SiOrgDTO;
import com.neusoft.si.inspay.bean.SiOrgInsDTO;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.global.StatusVar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TestData {

	public static final int ORDER_LIST_TYPE_ALL = 0;

	public static final int ORDER_LIST_TYPE_UNPAY = 1;

	/**
	 * The map is keyed by the two ORDER_LIST_TYPE constants. The unpaid list ends up with exactly
	 * one order.
	 */
	private static Map<Integer, List<SimpleOrderDTO>> map;

	private static SimpleOrderDTO orderDTO;

	private static boolean payed;

	private static TestData testData;

	/**
	 * The method is synchronized so that two threads calling it first at the same time can't run
	 * init twice and replace the static map.
	 */
	public static synchronized TestData getInstance() {
		if(testData == null) {
			testData = new TestData();
			init();
			payed = false;
		}

		return testData;
	}

	public Map<Integer, List<SimpleOrderDTO>> getMap() {
		return map;
	}

	public SimpleOrderDTO getOrderDTO() {
		return orderDTO;
	}

	public void setPayed() {
		payed = true;
	}

	public boolean isPayed() {
		return payed;
	}

	private static void init() {
		List<SimpleOrderDTO> allList = new ArrayList<SimpleOrderDTO>();
		List<SimpleOrderDTO> unpaylist = new ArrayList<SimpleOrderDTO>();
		List<SimpleOrderDTO> initlist = new ArrayList<SimpleOrderDTO>();

		map = new HashMap<Integer, List<SimpleOrderDTO>>();

		// 机构信息
		SiOrgDTO siOrg = new SiOrgDTO();
		siOrg.setCitycode("210100");
		siOrg.setCityname("铁岭市");
		siOrg.setName("铁岭市养老保险事业管理局");

		// 险种参保
		SiOrgInsDTO siOrgIns = new SiOrgInsDTO();
		siOrgIns.setWxacc("2123821734321894");
		siOrgIns.setZfbacc("437438901274893210");
		siOrgIns.setOrginsname("城乡居民养老保险");

		for (int i = 0; i < 6; i++) {
			Calendar c = Calendar.getInstance(Locale.getDefault());
			// The year becomes current + 1 - i: i = 0 gives next year, i = 1 the current year, and
			// i = 5 four years back. Month, day and time stay as now.
			c.set(Calendar.YEAR, c.get(Calendar.YEAR)-i+1);
			Date temp = new Date();
			temp.setTime(c.getTimeInMillis());

			SimpleOrderDTO item = new SimpleOrderDTO();
			item.setCreateDate(temp);
			item.setOpenid("431546754358439");
			// The name and ID number are copied from Singleton at the moment TestData is first
			// created. Later changes to Singleton do not reach these orders.
			item.setName(Singleton.getInstance().getName());
			item.setIdno(Singleton.getInstance().getIdcard());
			item.setInstime(String.valueOf(c.get(Calendar.YEAR)));
			item.setMoney(new BigDecimal("550.35"));

			// 支付信息
			PaymentDTO payment = new PaymentDTO();
			payment.setCreateDate(temp);
			payment.setFromAcc("43432814783214");
			payment.setToAcc(siOrgIns.getWxacc());
			payment.setMoney(new BigDecimal("550.35"));
			payment.setPaytype(StatusVar.PAY_WX);

			item.setSiOrg(siOrg);
			item.setSiOrgIn(siOrgIns);
			item.setPayment(payment);

			// The detail order is the i = 0 item, which gets WHOLE_SUCCESS below.
			if (i == 0) {
				orderDTO = item;
			}

			// Only the current-year item is WHOLE_UNPAID and goes into the unpaid list. Every item
			// goes into the all list, and all items share one siOrg and one siOrgIns.
			if (i == 1) {
				item.setStatus(StatusVar.WHOLE_UNPAID);
				initlist.add(item);
				unpaylist.add(item);
				allList.add(item);
			} else {
				item.setStatus(StatusVar.WHOLE_SUCCESS);
				allList.add(item);
			}

		}

		map.put(ORDER_LIST_TYPE_ALL, allList);
		map.put(ORDER_LIST_TYPE_UNPAY, unpaylist);
	}

	/**
	 * 被保人身份证号脱敏：保留前3位和第16位起的末尾部分
	 */
	public static String getMaskedIdNo(String str) {
		StringBuilder sb = new StringBuilder();

		if (RegexUtil.isIDNum(str)) {
			// For an ID number that passes the check, the result is the first 3 characters, then
			// 11 asterisks, then everything from index 15 on. Input that fails the check is
			// returned unchanged.
			String prefix = str.substring(0, 3);
			String postfix = str.substring(15);
			sb.append(prefix).append("***********").append(postfix);
		} else {
			sb.append(str);
		}

		return sb.toString();
	}
}
