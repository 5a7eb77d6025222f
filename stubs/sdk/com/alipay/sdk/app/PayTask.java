// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). pay() hands an order to Alipay and
// answers "resultStatus={code};memo={...};result={...}" (9000 paid, 8000 being confirmed, 4000
// failed, 6001 cancelled by the user). Alipay is billing, so every payment answers 6001 unless a
// test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** resultStatus every payment answers with: 6001, cancelled by the user. */
	private static String resultStatus = "6001";

	/** For tests only: the resultStatus payments answer with from now on ("9000" paid, "8000", "4000", "6001"). */
	public static void setResultStatusForTest(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK's call, so it must run off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String result = "9000".equals(resultStatus) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
	}
}
